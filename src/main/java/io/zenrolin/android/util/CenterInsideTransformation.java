/*
 * Scales the image uniformly so it covers outWidth x outHeight and returns it whole, at that
 * scaled size, as an opaque RGB_565 bitmap.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class CenterInsideTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public CenterInsideTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                Bitmap toTransform,
                                                int outWidth, int outHeight) {

        Rect bounds = new Rect();
        // The fit rect may overhang the target, so the result can be larger than outWidth x
        // outHeight on one axis.
        BitmapUtils.computeFitRect(bounds, toTransform.getWidth(), toTransform.getHeight(), outWidth, outHeight);
        // getDirty may return old pixels, which the full-size draw below overwrites.
        Bitmap result = pool.getDirty(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
        if (result == null) {
            result = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(result);
        // The fit rect can start at a negative offset, and moving it to the origin makes it match
        // the result bitmap exactly.
        bounds.offsetTo(0, 0);
        canvas.drawBitmap(toTransform, null, bounds, BitmapUtils.antiAliasPaint);
        canvas.setBitmap(null);
        result.setHasAlpha(false);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName();
    }
}
