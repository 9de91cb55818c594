/*
 * Glide transformation that masks the image into a circle: it takes an ARGB_8888 bitmap of the
 * requested size from the pool, or allocates one, and passes it to BitmapUtils.circleCrop.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.graphics.Bitmap;

public class CenterCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    public CenterCropTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool,
                                                Bitmap toTransform,
                                                int outWidth, int outHeight) {
        Bitmap result = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        }
        return BitmapUtils.circleCrop(toTransform, result, outWidth, outHeight);
    }

    @Override
    public String getId() {
        // Glide uses this id in its cache keys, so all instances count as one transformation.
        return getClass().getName();
    }
}
