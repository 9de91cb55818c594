/*
 * Crops the image into a circle centered on a detected face, for Glide. It runs FaceDetector on
 * the bitmap, or on an even-width copy when the width is odd. It then scales the image to cover
 * the target with BitmapUtils.computeFitRect and shifts that rect so the face's mid point sits at
 * the circle center, clamped so the circle stays over the image. Without a face, the fit rect is
 * used as computed.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

public class CircleFaceCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    private static FaceDetector.Face[] faces = new FaceDetector.Face[1];
    private static PointF midPoint = new PointF();

    public CircleFaceCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                Bitmap toTransform,
                                                int outWidth, int outHeight) {
        int squareSize = Math.min(outWidth, outHeight);
        // squareSize ends up as half the smaller target side and serves as both the circle's
        // radius and its center coordinate.
        squareSize /= 2;
        FaceDetector.Face face;
        // FaceDetector needs an even bitmap width
        if (toTransform.getWidth() % 2 == 0) {
            face = detectFace(toTransform);
        } else {
            // The copy drops the last column: drawing the wider source at 0,0 into the narrower
            // pooled bitmap clips it.
            Bitmap faceBitmap = pool.get(toTransform.getWidth() - 1, toTransform.getHeight(), Bitmap.Config.RGB_565);
            if (faceBitmap != null) {
                Canvas canvas = new Canvas(faceBitmap);
                canvas.drawBitmap(toTransform, 0, 0, BitmapUtils.antiAliasPaint);
                canvas.setBitmap(null);
            } else {
                faceBitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth() - 1, toTransform.getHeight());
            }
            face = detectFace(faceBitmap);
            pool.put(faceBitmap);
        }

        Rect rect = new Rect();
        BitmapUtils.computeFitRect(rect, toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight);

        if (face != null) {
            PointF midPoint = new PointF();
            face.getMidPoint(midPoint);
            // Maps the face mid point from source pixels into the scaled rect.
            float scaleX = 1.0f * rect.width() / toTransform.getWidth();
            float scaleY = 1.0f * rect.height() / toTransform.getHeight();
            // Clamps to [squareSize, rect width - squareSize] so the circle never leaves the
            // image. Example: rect width 300, squareSize 50 and a face at scaled x 280 give tx 250
            // and left -200, so the rect spans -200..100 and covers the circle's 0..100.
            int tx = Math.min(rect.width() - squareSize, Math.max(squareSize, (int) (scaleX * midPoint.x)));
            int ty = Math.min(rect.height() - squareSize, Math.max(squareSize, (int) (scaleY * midPoint.y)));
            rect.offsetTo(squareSize - tx, squareSize - ty);
        }

        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        canvas.drawCircle(squareSize, squareSize, squareSize, BitmapUtils.antiAliasPaint);
        canvas.drawBitmap(toTransform, null, rect, BitmapUtils.maskPaint);
        canvas.setBitmap(null);
        result.setHasAlpha(true);
        return result;
    }

    private FaceDetector.Face detectFace(Bitmap toTransform) {
        FaceDetector.Face[] faces = new FaceDetector.Face[1];
        FaceDetector detector = new FaceDetector(toTransform.getWidth(), toTransform.getHeight(), 1);
        // Searches for at most one face; a count below 1 yields null.
        return detector.findFaces(toTransform, faces) < 1 ? null : faces[0];
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
