package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds per-source details for one attribution. Every slot is optional, so zero, one or several
 * may be set.
 */
public class Picture$Content$Data implements Parcelable {

    public Picture$Content$Data$Reddit reddit;
    public Picture$Content$Data$Wikipedia wikipedia;
    public Picture$Content$Data$TheMovieDb themoviedb;
    public Picture$Content$Data$Facebook facebook;
    public Picture$Content$Data$Website website;
    public Picture$Content$Data$FacebookLinkPost facebook_link_post;

    /**
     * Each slot is read with its own class's loader, in the order writeToParcel wrote them.
     * Reordering either side corrupts every slot after the change.
     */
    protected Picture$Content$Data(Parcel in) {
        reddit = (Picture$Content$Data$Reddit) in.readParcelable(Picture$Content$Data$Reddit.class.getClassLoader());
        wikipedia = (Picture$Content$Data$Wikipedia) in.readParcelable(Picture$Content$Data$Wikipedia.class.getClassLoader());
        themoviedb = (Picture$Content$Data$TheMovieDb) in.readParcelable(Picture$Content$Data$TheMovieDb.class.getClassLoader());
        facebook = (Picture$Content$Data$Facebook) in.readParcelable(Picture$Content$Data$Facebook.class.getClassLoader());
        website = (Picture$Content$Data$Website) in.readParcelable(Picture$Content$Data$Website.class.getClassLoader());
        facebook_link_post = (Picture$Content$Data$FacebookLinkPost) in.readParcelable(Picture$Content$Data$FacebookLinkPost.class.getClassLoader());
    }

    public static final Creator<Picture$Content$Data> CREATOR = new Creator<Picture$Content$Data>() {
        @Override
        public Picture$Content$Data createFromParcel(Parcel in) {
            return new Picture$Content$Data(in);
        }

        @Override
        public Picture$Content$Data[] newArray(int size) {
            return new Picture$Content$Data[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For an absent slot, writeParcelable writes only a null marker, and that slot reads back
        // as null.
        dest.writeParcelable(reddit, flags);
        dest.writeParcelable(wikipedia, flags);
        dest.writeParcelable(themoviedb, flags);
        dest.writeParcelable(facebook, flags);
        dest.writeParcelable(website, flags);
        dest.writeParcelable(facebook_link_post, flags);
    }

    /**
     * Compares all six slots, with two nulls counting as equal. For present slots, the nested
     * equals decides.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Content$Data data = (Picture$Content$Data) o;

        if (reddit != null ? !reddit.equals(data.reddit) : data.reddit != null)
            return false;
        if (wikipedia != null ? !wikipedia.equals(data.wikipedia) : data.wikipedia != null)
            return false;
        if (themoviedb != null ? !themoviedb.equals(data.themoviedb) : data.themoviedb != null)
            return false;
        if (facebook != null ? !facebook.equals(data.facebook) : data.facebook != null)
            return false;
        if (website != null ? !website.equals(data.website) : data.website != null)
            return false;
        return facebook_link_post != null ? facebook_link_post.equals(data.facebook_link_post) : data.facebook_link_post == null;

    }

    @Override
    public int hashCode() {
        int result = reddit != null ? reddit.hashCode() : 0;
        result = 31 * result + (wikipedia != null ? wikipedia.hashCode() : 0);
        result = 31 * result + (themoviedb != null ? themoviedb.hashCode() : 0);
        result = 31 * result + (facebook != null ? facebook.hashCode() : 0);
        result = 31 * result + (website != null ? website.hashCode() : 0);
        result = 31 * result + (facebook_link_post != null ? facebook_link_post.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Data{" +
                "reddit=" + reddit +
                ", wikipedia=" + wikipedia +
                ", themoviedb=" + themoviedb +
                ", facebook=" + facebook +
                ", website=" + website +
                ", facebook_link_post=" + facebook_link_post +
                '}';
    }

}
