package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * An object which represents a divider used to separate feed events by the time
 * which passed since they were modified.
 */
public class ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider implements Parcelable {

    /**
     * Creator used to rebuild dividers from a Parcel.
     */
    public static final Creator<ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider> CREATOR = new FeedItemDividerCreator();

    Date date;
    String text;

    public ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider(Date date, String text) {
        this.date = date;
        this.text = text;
    }

    /**
     * Reads date and then text, the same order writeToParcel writes them. The two must stay in
     * step.
     */
    protected ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider(Parcel in) {
        date = (Date) in.readValue(Date.class.getClassLoader());
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(date);
        dest.writeString(text);
    }
}
