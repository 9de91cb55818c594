/*
 * Carries one image size as a URL with its pixel width and height. It is exposed through the app's
 * content Source interface and can be parcelled to pass between components.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of a picture's image.
 */
public class Source implements io.zenrolin.android.content.Source, Parcelable {

    public String url;
    public int width;
    public int height;

    public Source() {}

    /**
     * Reads url, width, height in the same order that writeToParcel writes them, so the two must
     * change together.
     */
    protected Source(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<Source> CREATOR = new Creator<Source>() {
        @Override
        public Source createFromParcel(Parcel in) {
            return new Source(in);
        }

        @Override
        public Source[] newArray(int size) {
            return new Source[size];
        }
    };

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
