package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Two optional link strings for a website entry; either or both may be null.
 */
public class Picture$Content$Data$Website$ArticleLinks implements Parcelable {

    public String amp_html;
    public String canonical;

    /**
     * Read order must match writeToParcel: amp_html first, then canonical.
     */
    protected Picture$Content$Data$Website$ArticleLinks(Parcel in) {
        amp_html = in.readString();
        canonical = in.readString();
    }

    public static final Creator<Picture$Content$Data$Website$ArticleLinks> CREATOR = new Creator<Picture$Content$Data$Website$ArticleLinks>() {
        @Override
        public Picture$Content$Data$Website$ArticleLinks createFromParcel(Parcel in) {
            return new Picture$Content$Data$Website$ArticleLinks(in);
        }

        @Override
        public Picture$Content$Data$Website$ArticleLinks[] newArray(int size) {
            return new Picture$Content$Data$Website$ArticleLinks[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amp_html);
        dest.writeString(canonical);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Content$Data$Website$ArticleLinks that =
                (Picture$Content$Data$Website$ArticleLinks) o;

        if (amp_html != null ? !amp_html.equals(that.amp_html) : that.amp_html != null)
            return false;
        return canonical != null ? canonical.equals(that.canonical) : that.canonical == null;

    }

    /**
     * 31-based combination in which a null field adds 0, so two null fields give a hash of 0.
     */
    @Override
    public int hashCode() {
        int result = amp_html != null ? amp_html.hashCode() : 0;
        result = 31 * result + (canonical != null ? canonical.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ArticleLinks{" +
                "amp_html='" + amp_html + '\'' +
                ", canonical='" + canonical + '\'' +
                '}';
    }

}
