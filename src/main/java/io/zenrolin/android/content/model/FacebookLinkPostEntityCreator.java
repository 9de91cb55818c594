/*
 * Rebuilds FacebookLinkPostEntity objects from a Parcel: createFromParcel passes the Parcel to
 * FacebookLinkPostEntity's Parcel constructor, and newArray returns a FacebookLinkPostEntity array
 * of the requested size whose slots all start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookLinkPostEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public FacebookLinkPostEntity createEntity(Parcel source) {
        return new FacebookLinkPostEntity(source);
    }

    public FacebookLinkPostEntity[] createArray(int size) {
        return new FacebookLinkPostEntity[size];
    }

}
