/*
 * Static helpers that scale, crop, circle-mask and decode bitmaps. computeFitRect and scaleToFill
 * use the same rule: scale uniformly until the image covers the whole target, then center it, so
 * one axis may extend past the target. circleCrop draws an opaque circle with antiAliasPaint and
 * then the image with maskPaint. decodeSampledResource reads the bounds first, gets a power-of-two
 * factor from calculateInSampleSize, and then decodes.
 */
package io.zenrolin.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BitmapUtils {

    public static final Paint antiAliasPaint = new Paint();

    static {
        antiAliasPaint.setAntiAlias(true);
    }

    /**
     * SRC_IN keeps a source pixel only where the destination already has alpha, so whatever it
     * clips against must be drawn first.
     */
    public static final Paint maskPaint = new Paint();

    static {
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public static void computeFitRect(Rect outRect, int imgWidth, int imgHeight, int canvasWidth,
                                      int canvasHeight) {
        float scale;
        float dx = 0, dy = 0;

        // Compares aspect ratios by cross-multiplying instead of dividing; true when the image is
        // relatively wider, so height is matched and width overhangs. Example: image 200x100 on
        // canvas 100x100 gives scale 1 and dx -50; left is (int)(-49.5) = -49 and right is -49 +
        // 200 = 151.
        if (imgWidth * canvasHeight > canvasWidth * imgHeight) {
            scale = (float) canvasHeight / (float) imgHeight;
            dx = (canvasWidth - imgWidth * scale) * 0.5f;
        } else {
            scale = (float) canvasWidth / (float) imgWidth;
            dy = (canvasHeight - imgHeight * scale) * 0.5f;
        }

        outRect.setEmpty();
        outRect.left = (int) (dx + 0.5f);
        outRect.top = (int) (dy + 0.5f);
        outRect.right = outRect.left + (int) (imgWidth * scale);
        outRect.bottom = outRect.top + (int) (imgHeight * scale);
    }

    public static Bitmap scaleToFill(Bitmap bitmap,
                                     int maxWidth,
                                     int maxHeight) {
        // A non-positive target size returns the same instance, unscaled.
        if (maxWidth < 1 || maxHeight < 1) {
            return bitmap;
        }

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        float scale;
        float dx = 0, dy = 0;

        Matrix matrix = new Matrix();
        if (imgWidth * maxHeight > maxWidth * imgHeight) {
            scale = (float) maxHeight / (float) imgHeight;
            dx = (maxWidth - imgWidth * scale) * 0.5f;
        } else {
            scale = (float) maxWidth / (float) imgWidth;
            dy = (maxHeight - imgHeight * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // The whole source goes through the matrix with filtering, so the result has the scaled
        // size, not maxWidth x maxHeight.
        return Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);
    }

    public static Bitmap cropToCenter(Bitmap bitmap, int maxWidth, int maxHeight,
                                      boolean alignToEven) {
        // Each axis over its limit is cut around its center, and an axis within its limit stays
        // whole. Example: 101x80 with limits 200x50 and alignToEven gives width 100 at dx 0 and
        // height 50 at dy 15.
        int dx = 0, dy = 0;
        int newWidth = bitmap.getWidth();
        int newHeight = bitmap.getHeight();

        boolean crop = false;
        if (maxWidth < bitmap.getWidth()) {
            crop = true;
            newWidth = maxWidth;
            dx = (bitmap.getWidth() - maxWidth) / 2;
        }
        // An odd width loses its last column even when no crop was otherwise needed.
        if (alignToEven && newWidth % 2 != 0) {
            newWidth--;
            crop = true;
        }
        if (maxHeight < bitmap.getHeight()) {
            crop = true;
            newHeight = maxHeight;
            dy = (bitmap.getHeight() - maxHeight) / 2;
        }
        return crop ? Bitmap.createBitmap(bitmap, dx, dy, newWidth, newHeight) : bitmap;
    }

    public static Bitmap circleCrop(Bitmap imageToCrop,
                                    Bitmap output,
                                    int outputWidth,
                                    int outputHeight) {
        // Only the top-left square of side min(outputWidth, outputHeight) is drawn, and the
        // circle's radius is half that side.
        int outputSize = Math.min(outputWidth, outputHeight);
        float offsetX = outputSize / 2.0f;
        float offsetY = outputSize / 2.0f;
        final int width = imageToCrop.getWidth();
        final int height = imageToCrop.getHeight();
        float dstScale = Math.max(outputSize / (float) width, outputSize / (float) height);
        float dstWidth = width * dstScale;
        float dstHeight = height * dstScale;
        float dx = (outputSize - dstWidth) / 2.0f;
        float dy = (outputSize - dstHeight) / 2.0f;

        RectF dstRect = new RectF(dx, dy, dx + dstWidth, dy + dstHeight);
        output.setHasAlpha(true);

        Canvas canvas = new Canvas(output);
        canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
        // Must come before drawing the image, because maskPaint keeps image pixels only where this
        // circle has already put alpha.
        canvas.drawCircle(offsetX, offsetY, offsetX, antiAliasPaint);
        canvas.drawBitmap(imageToCrop, null, dstRect, maskPaint);
        canvas.setBitmap(null);
        return output;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight,
                                               Bitmap.Config inPreferredConfig) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = inPreferredConfig;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be reset, or the second decode would again return only bounds instead of a bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved sides still exceed the request. Example: 4000x3000 with
            // request 1000x1000 has halves 2000x1500, which gives 2; then 1000 > 1000 fails, so 2
            // is returned.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static int previousPowerOfTwo(int value) {
        int result = 1;
        // Finds the smallest power of two not below value, then halves it. For example, 100 gives
        // 128 and then 64, 64 gives 32, and a value of 1 or less gives 0.
        while (result < value) {
            result *= 2;
        }
        return result / 2;
    }
}
