/*
 * Rebuilds UserFeedbackEntity objects from a Parcel: createFromParcel passes the Parcel to
 * UserFeedbackEntity's Parcel constructor, and newArray returns a UserFeedbackEntity array of the
 * requested size whose slots start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserFeedbackEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public UserFeedbackEntity createEntity(Parcel source) {
        return new UserFeedbackEntity(source);
    }

    public UserFeedbackEntity[] createArray(int size) {
        return new UserFeedbackEntity[size];
    }

}
