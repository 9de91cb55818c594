/*
 * Pairs a picture entity with its loaded bitmap. Either may be null, which callers check with
 * hasPictureEntity and hasBitmap.
 */
package io.zenrolin.android.wallpaper;

import android.graphics.Bitmap;

import io.zenrolin.android.content.model.PictureEntity;

public class LoadedWallpaper {

    private PictureEntity pictureEntity;
    private Bitmap bitmap;

    public LoadedWallpaper(PictureEntity pictureEntity, Bitmap bitmap) {
        this.pictureEntity = pictureEntity;
        this.bitmap = bitmap;
    }

    public boolean hasPictureEntity() {
        return pictureEntity != null;
    }

    public boolean hasBitmap() {
        return bitmap != null;
    }

    public PictureEntity getPictureEntity() {
        return pictureEntity;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

}
