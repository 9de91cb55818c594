/*
 * Rebuilds PictureFeedbackEntity objects from a Parcel: createFromParcel passes the Parcel to
 * PictureFeedbackEntity's Parcel constructor, and newArray returns a PictureFeedbackEntity array
 * of the requested size whose slots all start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureFeedbackEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PictureFeedbackEntity createEntity(Parcel source) {
        return new PictureFeedbackEntity(source);
    }

    public PictureFeedbackEntity[] createArray(int size) {
        return new PictureFeedbackEntity[size];
    }

}
