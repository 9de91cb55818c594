package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Identifies a Wikipedia page for a content attribution.
 */
public class Picture$Content$Data$Wikipedia implements Parcelable {

    public String title;
    public int page_id;
    public String lang;
    public String url;

    /**
     * Values are stored as given and nothing is checked. Any string may be null, and page_id may
     * be any int.
     */
    public Picture$Content$Data$Wikipedia(String title, int page_id, String lang, String url) {
        this.title = title;
        this.page_id = page_id;
        this.lang = lang;
        this.url = url;
    }

    /**
     * Read order is title, page_id, lang, url, matching writeToParcel. page_id is a primitive, so
     * it needs no null marker.
     */
    protected Picture$Content$Data$Wikipedia(Parcel in) {
        title = in.readString();
        page_id = in.readInt();
        lang = in.readString();
        url = in.readString();
    }

    public static final Creator<Picture$Content$Data$Wikipedia> CREATOR = new Creator<Picture$Content$Data$Wikipedia>() {
        @Override
        public Picture$Content$Data$Wikipedia createFromParcel(Parcel in) {
            return new Picture$Content$Data$Wikipedia(in);
        }

        @Override
        public Picture$Content$Data$Wikipedia[] newArray(int size) {
            return new Picture$Content$Data$Wikipedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(page_id);
        dest.writeString(lang);
        dest.writeString(url);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Content$Data$Wikipedia wikipedia =
                (Picture$Content$Data$Wikipedia) o;

        // The int field is compared first because it is the cheapest check.
        if (page_id != wikipedia.page_id) return false;
        if (title != null ? !title.equals(wikipedia.title) : wikipedia.title != null)
            return false;
        if (lang != null ? !lang.equals(wikipedia.lang) : wikipedia.lang != null)
            return false;
        return url != null ? url.equals(wikipedia.url) : wikipedia.url == null;

    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        // Example: with title null and page_id 7 this gives 31*0+7 = 7 before lang and url are
        // folded in.
        result = 31 * result + page_id;
        result = 31 * result + (lang != null ? lang.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Wikipedia{" +
                "title='" + title + '\'' +
                ", page_id=" + page_id +
                ", lang='" + lang + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

}
