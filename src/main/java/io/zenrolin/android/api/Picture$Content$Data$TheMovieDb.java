package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Movie details for one content attribution, passed between Android components as a Parcelable.
 * Fields go into the Parcel in one fixed order, so the Parcel constructor and writeToParcel must
 * always change together.
 */
public class Picture$Content$Data$TheMovieDb implements Parcelable {

    public String imdb_id;
    public float popularity;
    public int runtime;
    public int revenue;
    public Date release_date;
    public List<String> genres;
    public String tagline;
    public String original_title;
    public String original_language;
    public String overview;
    public List<Picture$Content$Data$TheMovieDb$Director> directors;
    public List<Picture$Content$Data$TheMovieDb$Cast> cast;
    public String title;
    public List<Picture$Content$Data$TheMovieDb$Video> videos;
    public int vote_count;
    public float vote_average;

    /**
     * Reads fields in exactly the order writeToParcel writes them. A mismatch shifts every later
     * field and yields wrong values or an exception.
     */
    protected Picture$Content$Data$TheMovieDb(Parcel in) {
        imdb_id = in.readString();
        popularity = in.readFloat();
        runtime = in.readInt();
        revenue = in.readInt();
        // readValue restores null as well, since writeValue records a null marker. That is why
        // release_date needs no presence byte.
        release_date = (Date) in.readValue(Date.class.getClassLoader());
        // A leading byte separates a null list (0x00) from a present one (0x01). An empty list
        // therefore comes back empty rather than null.
        if (in.readByte() == 0x01) {
            genres = new ArrayList<String>();
            // Elements are added to a fresh ArrayList, so the restored list is mutable whatever
            // list type was written.
            in.readList(genres, String.class.getClassLoader());
        } else {
            genres = null;
        }
        tagline = in.readString();
        original_title = in.readString();
        original_language = in.readString();
        overview = in.readString();
        if (in.readByte() == 0x01) {
            directors = new ArrayList<Picture$Content$Data$TheMovieDb$Director>();
            // Elements must be of a type Parcel.writeValue can write, such as a Parcelable;
            // otherwise writeList fails while writing.
            in.readList(directors, Picture$Content$Data$TheMovieDb$Director.class.getClassLoader());
        } else {
            directors = null;
        }
        if (in.readByte() == 0x01) {
            cast = new ArrayList<Picture$Content$Data$TheMovieDb$Cast>();
            in.readList(cast, Picture$Content$Data$TheMovieDb$Cast.class.getClassLoader());
        } else {
            cast = null;
        }
        title = in.readString();
        if (in.readByte() == 0x01) {
            videos = new ArrayList<Picture$Content$Data$TheMovieDb$Video>();
            in.readList(videos, Picture$Content$Data$TheMovieDb$Video.class.getClassLoader());
        } else {
            videos = null;
        }
        vote_count = in.readInt();
        vote_average = in.readFloat();
    }

    public static final Creator<Picture$Content$Data$TheMovieDb> CREATOR = new Creator<Picture$Content$Data$TheMovieDb>() {
        @Override
        public Picture$Content$Data$TheMovieDb createFromParcel(Parcel in) {
            return new Picture$Content$Data$TheMovieDb(in);
        }

        @Override
        public Picture$Content$Data$TheMovieDb[] newArray(int size) {
            return new Picture$Content$Data$TheMovieDb[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imdb_id);
        dest.writeFloat(popularity);
        dest.writeInt(runtime);
        dest.writeInt(revenue);
        // Strings and the date carry their own null marker. The lists rely on the presence byte
        // written just before each one.
        dest.writeValue(release_date);
        if (genres == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(genres);
        }
        dest.writeString(tagline);
        dest.writeString(original_title);
        dest.writeString(original_language);
        dest.writeString(overview);
        if (directors == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(directors);
        }
        if (cast == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(cast);
        }
        dest.writeString(title);
        if (videos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(videos);
        }
        dest.writeInt(vote_count);
        dest.writeFloat(vote_average);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Picture$Content$Data$TheMovieDb theMovieDb = (Picture$Content$Data$TheMovieDb) o;

        // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f.
        if (Float.compare(theMovieDb.popularity, popularity) != 0) return false;
        if (runtime != theMovieDb.runtime) return false;
        if (revenue != theMovieDb.revenue) return false;
        if (vote_count != theMovieDb.vote_count) return false;
        if (Float.compare(theMovieDb.vote_average, vote_average) != 0) return false;
        if (imdb_id != null ? !imdb_id.equals(theMovieDb.imdb_id) : theMovieDb.imdb_id != null)
            return false;
        if (release_date != null ? !release_date.equals(theMovieDb.release_date) : theMovieDb.release_date != null)
            return false;
        if (genres != null ? !genres.equals(theMovieDb.genres) : theMovieDb.genres != null)
            return false;
        if (tagline != null ? !tagline.equals(theMovieDb.tagline) : theMovieDb.tagline != null)
            return false;
        if (original_title != null ? !original_title.equals(theMovieDb.original_title) : theMovieDb.original_title != null)
            return false;
        if (original_language != null ? !original_language.equals(theMovieDb.original_language) : theMovieDb.original_language != null)
            return false;
        if (overview != null ? !overview.equals(theMovieDb.overview) : theMovieDb.overview != null)
            return false;
        if (directors != null ? !directors.equals(theMovieDb.directors) : theMovieDb.directors != null)
            return false;
        if (cast != null ? !cast.equals(theMovieDb.cast) : theMovieDb.cast != null) return false;
        if (title != null ? !title.equals(theMovieDb.title) : theMovieDb.title != null)
            return false;
        return videos != null ? videos.equals(theMovieDb.videos) : theMovieDb.videos == null;

    }

    @Override
    public int hashCode() {
        int result = imdb_id != null ? imdb_id.hashCode() : 0;
        // Both 0.0f and -0.0f add 0 here. equals treats them as different, and unequal objects may
        // share a hash. floatToIntBits maps every NaN to one value, which matches Float.compare.
        result = 31 * result + (popularity != +0.0f ? Float.floatToIntBits(popularity) : 0);
        // Multiplying by 31 wraps around on int overflow, which does no harm in a hash.
        result = 31 * result + runtime;
        result = 31 * result + revenue;
        result = 31 * result + (release_date != null ? release_date.hashCode() : 0);
        result = 31 * result + (genres != null ? genres.hashCode() : 0);
        result = 31 * result + (tagline != null ? tagline.hashCode() : 0);
        result = 31 * result + (original_title != null ? original_title.hashCode() : 0);
        result = 31 * result + (original_language != null ? original_language.hashCode() : 0);
        result = 31 * result + (overview != null ? overview.hashCode() : 0);
        result = 31 * result + (directors != null ? directors.hashCode() : 0);
        result = 31 * result + (cast != null ? cast.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (videos != null ? videos.hashCode() : 0);
        result = 31 * result + vote_count;
        result = 31 * result + (vote_average != +0.0f ? Float.floatToIntBits(vote_average) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TheMovieDb{" +
                "imdb_id='" + imdb_id + '\'' +
                ", popularity=" + popularity +
                ", runtime=" + runtime +
                ", revenue=" + revenue +
                ", release_date=" + release_date +
                ", genres=" + genres +
                ", tagline='" + tagline + '\'' +
                ", original_title='" + original_title + '\'' +
                ", original_language='" + original_language + '\'' +
                ", overview='" + overview + '\'' +
                ", directors=" + directors +
                ", cast=" + cast +
                ", title='" + title + '\'' +
                ", videos=" + videos +
                ", vote_count=" + vote_count +
                ", vote_average=" + vote_average +
                '}';
    }

}
