/*
 * Models a picture and everything attached to it: a location, an owner, a license, content
 * attributions, sources and an explanation, all held in public, nullable fields that a JSON mapper
 * can fill, with Gson annotations on the attribution enum. Each data class implements Parcelable
 * so a whole Picture can be passed between Android components, and each class's Parcel constructor
 * reads exactly what its writeToParcel writes, in the same order. Nested objects travel in one of
 * four ways: writeParcelable, writeTypedList, writeValue, or a presence byte followed by
 * writeList. The abstract Explanation is rebuilt from the class name that writeParcelable records,
 * while typed lists rebuild every element with one fixed CREATOR. Content, Data, TheMovieDb,
 * Wikipedia, Website, ArticleLinks and Explanation define value-based equals and hashCode; Picture
 * itself does not.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.google.gson.annotations.SerializedName;

import io.zenrolin.android.content.Provider;
import io.zenrolin.android.content.TheMovieDbVideoProvider;

/**
 * The top-level record. It does not override equals or hashCode, so two Picture objects are
 * distinct unless they are the same instance, even when their _id values match.
 */
public class Picture implements Parcelable {

    /**
     * Written first in the Parcel and printed by toString. Nothing here checks it for null or for
     * uniqueness.
     */
    public String _id;
    /**
     * Typed by io.zenrolin.android.content.Provider, not by the nested Content.Provider enum
     * declared further down. The two are separate types that share a simple name.
     */
    public Provider provider;
    /**
     * A plain string paired with provider. toString prints both, and a null value prints as the
     * text null inside quotes.
     */
    public String provider_id;
    /**
     * May be null. writeParcelable writes only a null marker for an absent object, and
     * readParcelable returns null for it.
     */
    public Picture.Location location;
    public Picture.Owner owner;
    /**
     * The License class declares its own nested Creator class, but Parcel still reaches it through
     * the static field named CREATOR.
     */
    public Picture.License license;
    /**
     * A primitive that defaults to false, so an instance cannot express an unknown like state. In
     * the Parcel it travels as a single byte.
     */
    public boolean liked;
    /**
     * Attribution entries. In the Parcel they form a typed list, so every element is rebuilt as a
     * plain Content through Content.CREATOR.
     */
    public List<Picture.Content> content;
    /**
     * Elements are restored with Source.CREATOR. A null list stays null after a round trip,
     * because writeTypedList writes a length of -1 for it and createTypedArrayList returns null.
     */
    public List<Source> sources;
    /**
     * Declared with the abstract base type. The concrete subclass survives a Parcel round trip
     * because writeParcelable records the runtime class name next to the fields.
     */
    public Picture.Explanation explanation;

    /**
     * Set by the app when a page of pictures arrives; not part of the backend's JSON.
     */
    public long __retrievedFromBackendMillis;

    /**
     * Leaves every field at its Java default (null, false or 0) so that a mapper or other code can
     * fill it in.
     */
    public Picture() {}

    /**
     * Reads the eleven fields in the order writeToParcel writes them. Inserting, removing or
     * reordering a field on only one side shifts every later read and corrupts the result.
     */
    protected Picture(Parcel in) {
        _id = in.readString();
        // readValue rebuilds whatever writeValue stored, null included. The Provider type must be
        // one that writeValue can encode, or writing fails before any reading happens.
        provider = (Provider) in.readValue(Provider.class.getClassLoader());
        provider_id = in.readString();
        // The class loader of the declared type is passed so that readParcelable can resolve the
        // class name stored with the object and find its CREATOR.
        location = in.readParcelable(Picture.Location.class.getClassLoader());
        owner = in.readParcelable(Picture.Owner.class.getClassLoader());
        license = in.readParcelable(Picture.License.class.getClassLoader());
        // Any nonzero byte counts as true. writeToParcel only ever writes 0 or 1.
        liked = in.readByte() != 0;
        // createTypedArrayList returns a new ArrayList when a list was written and null when the
        // writer stored null, so content and sources keep their nullness.
        content = in.createTypedArrayList(Picture.Content.CREATOR);
        sources = in.createTypedArrayList(Source.CREATOR);
        // Explanation is abstract, so reading works only when the stored class name belongs to a
        // subclass that declares its own CREATOR, such as CollectionExplanation or
        // LikeExplanation.
        explanation = in.readParcelable(Picture.Explanation.class.getClassLoader());
        // Read last because writeToParcel writes it last. This value is carried through the Parcel
        // as stored; it is not recomputed.
        __retrievedFromBackendMillis = in.readLong();
    }

    /**
     * Parcel finds this static field through reflection by its exact name. Renaming it breaks
     * unparcelling of Picture and of anything that reads a Picture.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            // Returns an array of the requested length filled with nulls, for Parcel code that
            // reads arrays of Picture.
            return new Picture[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence here defines the binary layout that the Parcel constructor expects.
        // Any change must be mirrored there field for field.
        dest.writeString(_id);
        // writeValue puts a type tag before the value, and readValue uses that tag to choose how
        // to rebuild it.
        dest.writeValue(provider);
        dest.writeString(provider_id);
        // The flags are passed on unchanged to each nested Parcelable's writeToParcel.
        dest.writeParcelable(location, flags);
        dest.writeParcelable(owner, flags);
        dest.writeParcelable(license, flags);
        // Encoded as 1 or 0, which the != 0 test on read turns back into the boolean.
        dest.writeByte((byte) (liked ? 1 : 0));
        // writeTypedList stores the element count, or -1 for null, and then each element behind a
        // null marker. It stores no class names, so a subclass of Content would come back as a
        // plain Content.
        dest.writeTypedList(content);
        dest.writeTypedList(sources);
        // Unlike the typed lists, writeParcelable stores the class name first. That name is what
        // lets an abstract field be restored as the right subclass.
        dest.writeParcelable(explanation, flags);
        dest.writeLong(__retrievedFromBackendMillis);
    }

    @Override
    public String toString() {
        // Prints only _id, provider and provider_id; location, owner, content and the other fields
        // do not appear. Example: with _id "a1" and both provider fields null the output is
        // Picture{_id='a1', provider=null, provider_id='null'}.
        return "Picture{" +
                "_id='" + _id + '\'' +
                ", provider=" + provider +
                ", provider_id='" + provider_id + '\'' +
                '}';
    }

    /**
     * A point given by latitude and longitude; either may be missing.
     */
    public static class Location implements Parcelable {

        /**
         * A boxed Double rather than a double, so null can mark a coordinate that is missing,
         * which the primitive 0.0 could not.
         */
        public Double latitude;
        public Double longitude;

        /**
         * True only when both coordinates are present. Example: latitude 48.1 with longitude null
         * gives false, and so does latitude null with longitude 11.5.
         */
        public boolean hasLocation() {
            return latitude != null && longitude != null;
        }

        /**
         * Returns the stored value, which may be null. Unboxing it without checking hasLocation
         * first throws a NullPointerException.
         */
        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        /**
         * Leaves both coordinates null, so hasLocation returns false until both are set.
         */
        public Location() {}

        /**
         * writeValue and readValue carry a type tag and a null marker for each Double, so a
         * missing coordinate comes back as null rather than 0.0.
         */
        protected Location(Parcel in) {
            latitude = (Double) in.readValue(Double.class.getClassLoader());
            longitude = (Double) in.readValue(Double.class.getClassLoader());
        }

        public static final Creator<Picture.Location> CREATOR = new Creator<Picture.Location>() {
            @Override
            public Picture.Location createFromParcel(Parcel in) {
                return new Picture.Location(in);
            }

            @Override
            public Picture.Location[] newArray(int size) {
                return new Picture.Location[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Latitude is written before longitude, matching the read order. Swapping them on one
            // side would quietly exchange the two coordinates.
            dest.writeValue(latitude);
            dest.writeValue(longitude);
        }
    }

    /**
     * The picture's author at its provider.
     */
    public static class Owner implements Parcelable {

        /**
         * All five fields are strings, and any of them may be null. writeString and readString
         * preserve null.
         */
        public String id;
        public String nickname;
        public String name;
        public String url;
        /**
         * A plain string, not a Picture object.
         */
        public String picture;

        public Owner() {}

        /**
         * Reads id, nickname, name, url and picture in the order writeToParcel writes them. All
         * five are strings, so a reordering raises no error and only moves values into the wrong
         * fields.
         */
        protected Owner(Parcel in) {
            id = in.readString();
            nickname = in.readString();
            name = in.readString();
            url = in.readString();
            picture = in.readString();
        }

        public static final Creator<Picture.Owner> CREATOR = new Creator<Picture.Owner>() {
            @Override
            public Picture.Owner createFromParcel(Parcel in) {
                return new Picture.Owner(in);
            }

            @Override
            public Picture.Owner[] newArray(int size) {
                return new Picture.Owner[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(nickname);
            dest.writeString(name);
            dest.writeString(url);
            dest.writeString(picture);
        }
    }

    /**
     * Explanation of type 2: the picture came through one or more collections.
     */
    public static class CollectionExplanation extends Picture.Explanation {

        /**
         * CollectionNode elements rebuilt with CollectionNode.CREATOR; a null list round-trips as
         * null. equals and hashCode are inherited from Explanation, so they look only at type and
         * created, and this list does not take part.
         */
        public List<CollectionNode> collections;

        /**
         * Sets type to 2 for instances built in code or by a mapper. The Parcel constructor does
         * not apply this and takes type from the Parcel instead.
         */
        public CollectionExplanation() {
            type = TYPE_COLLECTION;
        }

        protected CollectionExplanation(Parcel in) {
            // super(in) must run first, because the base fields type and created sit before the
            // list in the Parcel.
            super(in);
            collections = in.createTypedArrayList(CollectionNode.CREATOR);
        }

        /**
         * Each concrete Explanation subclass needs its own CREATOR. Without one, readParcelable
         * cannot rebuild an explanation of that class from its recorded name.
         */
        public static final Creator<Picture.CollectionExplanation> CREATOR = new Creator<Picture.CollectionExplanation>() {
            @Override
            public Picture.CollectionExplanation createFromParcel(Parcel in) {
                return new Picture.CollectionExplanation(in);
            }

            @Override
            public Picture.CollectionExplanation[] newArray(int size) {
                return new Picture.CollectionExplanation[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base fields go first, matching the read order in the Parcel constructor.
            super.writeToParcel(dest, flags);
            dest.writeTypedList(collections);
        }
    }

    /**
     * Explanation of type 3: people the user follows liked the picture.
     */
    public static class LikeExplanation extends Picture.Explanation {

        /**
         * Each entry pairs a UserNode with a Date. As in CollectionExplanation, the inherited
         * equals and hashCode compare only type and created, so two objects with different
         * activities can still be equal.
         */
        public List<Picture.LikeExplanation.LikeActivity> activities;

        /**
         * type is set to 3 here. A Parcel-built instance keeps whatever int was stored in the
         * Parcel instead.
         */
        public LikeExplanation() {
            type = TYPE_LIKE;
        }

        protected LikeExplanation(Parcel in) {
            // Base fields are read first through super(in), then the activity list, the reverse of
            // nothing: it is the same order writeToParcel uses.
            super(in);
            activities = in.createTypedArrayList(Picture.LikeExplanation.LikeActivity.CREATOR);
        }

        public static final Creator<Picture.LikeExplanation> CREATOR = new Creator<Picture.LikeExplanation>() {
            @Override
            public Picture.LikeExplanation createFromParcel(Parcel in) {
                return new Picture.LikeExplanation(in);
            }

            @Override
            public Picture.LikeExplanation[] newArray(int size) {
                return new Picture.LikeExplanation[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeTypedList(activities);
        }

        /**
         * One like by one user. It has no equals or hashCode of its own.
         */
        public static class LikeActivity implements Parcelable {

            public UserNode user;
            /**
             * Sent as a Serializable through writeValue, which keeps null.
             */
            public Date created;

            public LikeActivity() {}

            protected LikeActivity(Parcel in) {
                // readParcelable needs UserNode to be a Parcelable with a CREATOR that can be
                // found from the recorded class name. A null user comes back as null.
                user = in.readParcelable(UserNode.class.getClassLoader());
                created = (Date) in.readValue(Date.class.getClassLoader());
            }

            public static final Creator<Picture.LikeExplanation.LikeActivity> CREATOR = new Creator<Picture.LikeExplanation.LikeActivity>() {
                @Override
                public Picture.LikeExplanation.LikeActivity createFromParcel(Parcel in) {
                    return new Picture.LikeExplanation.LikeActivity(in);
                }

                @Override
                public Picture.LikeExplanation.LikeActivity[] newArray(int size) {
                    return new Picture.LikeExplanation.LikeActivity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(user, flags);
                dest.writeValue(created);
            }
        }
    }

    /**
     * A content attribution
     */
    public static class Content implements Parcelable {

        public String _id;
        /**
         * This is the nested enum declared below, not the io.zenrolin.android.content.Provider
         * type used by Picture.provider.
         */
        public Picture.Content.Provider
                provider;
        public String provider_id;
        /**
         * May be null. equals and hashCode treat a null data as a distinct value that matches only
         * another null.
         */
        public Picture.Content.Data
                data;

        /**
         * Arguments are stored as given with no checks, so provider and data may be null.
         */
        public Content(String _id, Picture.Content.Provider provider,
                               String provider_id,
                               Picture.Content.Data data) {
            this._id = _id;
            this.provider = provider;
            this.provider_id = provider_id;
            this.data = data;
        }

        /**
         * Reads _id, provider, provider_id, data in that order, matching writeToParcel.
         */
        protected Content(Parcel in) {
            _id = in.readString();
            // The enum travels through writeValue and readValue as a Serializable. This keeps the
            // constant's name and also restores null.
            provider = (Picture.Content.Provider) in.readValue(Picture.Content.Provider.class.getClassLoader());
            provider_id = in.readString();
            data = (Picture.Content.Data) in.readParcelable(Picture.Content.Data.class.getClassLoader());
        }

        public static final Creator<Picture.Content> CREATOR = new Creator<Picture.Content>() {
            @Override
            public Picture.Content createFromParcel(Parcel in) {
                return new Content(in);
            }

            @Override
            public Picture.Content[] newArray(int size) {
                return new Picture.Content[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(_id);
            dest.writeValue(provider);
            dest.writeString(provider_id);
            dest.writeParcelable(data, flags);
        }

        /**
         * Compares all four fields: the strings and data with equals, and provider by identity.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Picture.Content content = (Picture.Content) o;

            if (_id != null ? !_id.equals(content._id) : content._id != null)
                return false;
            // Enum constants are singletons, so identity comparison is exact and handles null on
            // either side.
            if (provider != content.provider) return false;
            if (provider_id != null ? !provider_id.equals(content.provider_id) : content.provider_id != null)
                return false;
            return data != null ? data.equals(content.data) : content.data == null;

        }

        @Override
        public int hashCode() {
            // Folds the four fields with the multiplier 31, where a null field adds 0. Example:
            // with every field null the result is 0. provider contributes the enum constant's
            // identity hash, which can differ from one process to another, so the value should not
            // be stored or compared across runs.
            int result = _id != null ? _id.hashCode() : 0;
            result = 31 * result + (provider != null ? provider.hashCode() : 0);
            result = 31 * result + (provider_id != null ? provider_id.hashCode() : 0);
            result = 31 * result + (data != null ? data.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            // Leaves data out. provider prints as the constant's name, for example REDDIT, not as
            // its JSON string reddit.
            return "Content{" +
                    "_id='" + _id + '\'' +
                    ", provider='" + provider + '\'' +
                    ", provider_id='" + provider_id + '\'' +
                    '}';
        }


        /**
         * Holds per-source details for one attribution. Every slot is optional, so zero, one or several
         * may be set.
         */
        public static class Data implements Parcelable {

            /**
             * Each slot holds details from one kind of source. Nothing in this class links which
             * slot is set to Content.provider.
             */
            public Picture.Content.Data.Reddit reddit;
            public Picture.Content.Data.Wikipedia wikipedia;
            public Picture.Content.Data.TheMovieDb themoviedb;
            public Picture.Content.Data.Facebook facebook;
            public Picture.Content.Data.Website website;
            public Picture.Content.Data.FacebookLinkPost facebook_link_post;

            /**
             * Each slot is read with its own class's loader, in the order writeToParcel wrote them.
             * Reordering either side corrupts every slot after the change.
             */
            protected Data(Parcel in) {
                reddit = (Picture.Content.Data.Reddit) in.readParcelable(Picture.Content.Data.Reddit.class.getClassLoader());
                wikipedia = (Picture.Content.Data.Wikipedia) in.readParcelable(Picture.Content.Data.Wikipedia.class.getClassLoader());
                themoviedb = (Picture.Content.Data.TheMovieDb) in.readParcelable(Picture.Content.Data.TheMovieDb.class.getClassLoader());
                facebook = (Picture.Content.Data.Facebook) in.readParcelable(Picture.Content.Data.Facebook.class.getClassLoader());
                website = (Picture.Content.Data.Website) in.readParcelable(Picture.Content.Data.Website.class.getClassLoader());
                facebook_link_post = (Picture.Content.Data.FacebookLinkPost) in.readParcelable(Picture.Content.Data.FacebookLinkPost.class.getClassLoader());
            }

            public static final Creator<Picture.Content.Data> CREATOR = new Creator<Picture.Content.Data>() {
                @Override
                public Picture.Content.Data createFromParcel(Parcel in) {
                    return new Data(in);
                }

                @Override
                public Picture.Content.Data[] newArray(int size) {
                    return new Picture.Content.Data[size];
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

                Picture.Content.Data data = (Picture.Content.Data) o;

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
                // Uses the same 31-based folding over all six slots that equals compares, so two
                // Data objects with every slot null both hash to 0.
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
                // Each slot prints through its own toString. Reddit, Facebook and FacebookLinkPost
                // do not override toString, so those slots print as a class name and a hash.
                return "Data{" +
                        "reddit=" + reddit +
                        ", wikipedia=" + wikipedia +
                        ", themoviedb=" + themoviedb +
                        ", facebook=" + facebook +
                        ", website=" + website +
                        ", facebook_link_post=" + facebook_link_post +
                        '}';
            }


            /**
             * Movie details for one content attribution, passed between Android components as a Parcelable.
             * Fields go into the Parcel in one fixed order, so the Parcel constructor and writeToParcel must
             * always change together.
             */
            public static class TheMovieDb implements Parcelable {

                /**
                 * A nullable string, written first. It needs no presence byte because writeString
                 * records null itself.
                 */
                public String imdb_id;
                /**
                 * A primitive float, so a missing value is 0.0f. equals compares it with
                 * Float.compare.
                 */
                public float popularity;
                public int runtime;
                public int revenue;
                /**
                 * A Date, so writeValue sends it as a Serializable.
                 */
                public Date release_date;
                /**
                 * A null list and an empty list are different values for equals too, because a
                 * null list matches only another null.
                 */
                public List<String> genres;
                public String tagline;
                public String original_title;
                public String original_language;
                public String overview;
                /**
                 * Each element passes through writeValue inside writeList, which stores the
                 * Director as a Parcelable along with its class name.
                 */
                public List<Picture.Content.Data.TheMovieDb.Director> directors;
                public List<Picture.Content.Data.TheMovieDb.Cast> cast;
                public String title;
                public List<Picture.Content.Data.TheMovieDb.Video> videos;
                /**
                 * A primitive count that is written near the end with writeInt.
                 */
                public int vote_count;
                public float vote_average;

                /**
                 * Reads fields in exactly the order writeToParcel writes them. A mismatch shifts every later
                 * field and yields wrong values or an exception.
                 */
                protected TheMovieDb(Parcel in) {
                    imdb_id = in.readString();
                    popularity = in.readFloat();
                    // The two ints need no marker. They are read back in the fixed slots where
                    // writeToParcel put them.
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
                    // Four strings follow in a row. Swapping two of them on only one side would
                    // raise no error at runtime and would simply exchange their values.
                    tagline = in.readString();
                    original_title = in.readString();
                    original_language = in.readString();
                    overview = in.readString();
                    if (in.readByte() == 0x01) {
                        directors = new ArrayList<Picture.Content.Data.TheMovieDb.Director>();
                        // Elements must be of a type Parcel.writeValue can write, such as a Parcelable;
                        // otherwise writeList fails while writing.
                        in.readList(directors, Picture.Content.Data.TheMovieDb.Director.class.getClassLoader());
                    } else {
                        directors = null;
                    }
                    if (in.readByte() == 0x01) {
                        cast = new ArrayList<Picture.Content.Data.TheMovieDb.Cast>();
                        in.readList(cast, Picture.Content.Data.TheMovieDb.Cast.class.getClassLoader());
                    } else {
                        cast = null;
                    }
                    title = in.readString();
                    if (in.readByte() == 0x01) {
                        videos = new ArrayList<Picture.Content.Data.TheMovieDb.Video>();
                        in.readList(videos, Picture.Content.Data.TheMovieDb.Video.class.getClassLoader());
                    } else {
                        videos = null;
                    }
                    // The two numeric fields come last. A misalignment earlier in the read shows
                    // up here as nonsense numbers or as an exception from the Parcel.
                    vote_count = in.readInt();
                    vote_average = in.readFloat();
                }

                public static final Creator<Picture.Content.Data.TheMovieDb> CREATOR = new Creator<Picture.Content.Data.TheMovieDb>() {
                    @Override
                    public Picture.Content.Data.TheMovieDb createFromParcel(Parcel in) {
                        return new TheMovieDb(in);
                    }

                    @Override
                    public Picture.Content.Data.TheMovieDb[] newArray(int size) {
                        return new Picture.Content.Data.TheMovieDb[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The primitive fields popularity, runtime, revenue, vote_count and
                    // vote_average carry no null marker, because they cannot be null.
                    dest.writeString(imdb_id);
                    dest.writeFloat(popularity);
                    dest.writeInt(runtime);
                    dest.writeInt(revenue);
                    // Strings and the date carry their own null marker. The lists rely on the presence byte
                    // written just before each one.
                    dest.writeValue(release_date);
                    if (genres == null) {
                        // 0x00 marks a null list. No list data follows it, so the reader must skip
                        // readList in that case.
                        dest.writeByte((byte) (0x00));
                    } else {
                        dest.writeByte((byte) (0x01));
                        // writeList stores the size and then passes each element through
                        // writeValue.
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
                        // Each Director is written as a Parcelable through writeValue, which
                        // records its class name for readList.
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
                    // All sixteen fields take part in the comparison. The primitives are compared
                    // first and the object fields after them.
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    Picture.Content.Data.TheMovieDb theMovieDb = (Picture.Content.Data.TheMovieDb) o;

                    // Float.compare is used rather than ==, so NaN equals NaN and 0.0f differs from -0.0f.
                    if (Float.compare(theMovieDb.popularity, popularity) != 0) return false;
                    if (runtime != theMovieDb.runtime) return false;
                    if (revenue != theMovieDb.revenue) return false;
                    if (vote_count != theMovieDb.vote_count) return false;
                    if (Float.compare(theMovieDb.vote_average, vote_average) != 0) return false;
                    if (imdb_id != null ? !imdb_id.equals(theMovieDb.imdb_id) : theMovieDb.imdb_id != null)
                        return false;
                    // Date.equals compares millisecond values, so two Date objects for the same
                    // instant are equal.
                    if (release_date != null ? !release_date.equals(theMovieDb.release_date) : theMovieDb.release_date != null)
                        return false;
                    // List.equals checks the size and then compares the elements pairwise with
                    // their own equals.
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
                    // Prints all sixteen fields. Director, Cast and Video do not override
                    // toString, so list entries print in Object's default form.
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


                /**
                 * A director entry, parcelled as name, profile_path and then provider_id.
                 */
                public static class Director implements Parcelable {

                    public String name;
                    public String profile_path;
                    /**
                     * An int here, unlike the String provider_id on Picture and Content.
                     */
                    public int provider_id;

                    public Director() {}

                    /**
                     * Reads in the same order as writeToParcel, with the int last.
                     */
                    protected Director(Parcel in) {
                        name = in.readString();
                        profile_path = in.readString();
                        provider_id = in.readInt();
                    }

                    public static final Creator<Picture.Content.Data.TheMovieDb.Director> CREATOR = new Creator<Picture.Content.Data.TheMovieDb.Director>() {
                        @Override
                        public Picture.Content.Data.TheMovieDb.Director createFromParcel(Parcel in) {
                            return new Picture.Content.Data.TheMovieDb.Director(in);
                        }

                        @Override
                        public Picture.Content.Data.TheMovieDb.Director[] newArray(int size) {
                            return new Picture.Content.Data.TheMovieDb.Director[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(name);
                        dest.writeString(profile_path);
                        dest.writeInt(provider_id);
                    }
                }

                /**
                 * A cast entry parcelled in five fields, with two ints between strings.
                 */
                public static class Cast implements Parcelable {

                    public String name;
                    public String profile_path;
                    /**
                     * A primitive, so a cast entry without a rank reads 0.
                     */
                    public int rank;
                    public int provider_id;
                    public String character;

                    public Cast() {}

                    /**
                     * Reads name, profile_path, rank, provider_id and character. Dropping one of
                     * the int reads would shift character onto the wrong bytes.
                     */
                    protected Cast(Parcel in) {
                        name = in.readString();
                        profile_path = in.readString();
                        rank = in.readInt();
                        provider_id = in.readInt();
                        character = in.readString();
                    }

                    public static final Creator<Picture.Content.Data.TheMovieDb.Cast> CREATOR = new Creator<Picture.Content.Data.TheMovieDb.Cast>() {
                        @Override
                        public Picture.Content.Data.TheMovieDb.Cast createFromParcel(Parcel in) {
                            return new Picture.Content.Data.TheMovieDb.Cast(in);
                        }

                        @Override
                        public Picture.Content.Data.TheMovieDb.Cast[] newArray(int size) {
                            return new Picture.Content.Data.TheMovieDb.Cast[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(name);
                        dest.writeString(profile_path);
                        dest.writeInt(rank);
                        dest.writeInt(provider_id);
                        dest.writeString(character);
                    }
                }

                public static class Video implements Parcelable {

                    public String name;
                    /**
                     * Read with readValue and the class loader of TheMovieDbVideoProvider, so a
                     * null provider survives a round trip.
                     */
                    public TheMovieDbVideoProvider provider;
                    public String kind;
                    /**
                     * A primitive int, so 0 when it is unset.
                     */
                    public int size;
                    public String key;

                    public Video() {}

                    /**
                     * Reads name, provider, kind, size and key, mirroring writeToParcel.
                     */
                    protected Video(Parcel in) {
                        name = in.readString();
                        provider = (TheMovieDbVideoProvider) in.readValue(TheMovieDbVideoProvider.class.getClassLoader());
                        kind = in.readString();
                        size = in.readInt();
                        key = in.readString();
                    }

                    public static final Creator<Picture.Content.Data.TheMovieDb.Video> CREATOR = new Creator<Picture.Content.Data.TheMovieDb.Video>() {
                        @Override
                        public Picture.Content.Data.TheMovieDb.Video createFromParcel(Parcel in) {
                            return new Picture.Content.Data.TheMovieDb.Video(in);
                        }

                        @Override
                        public Picture.Content.Data.TheMovieDb.Video[] newArray(int size) {
                            return new Picture.Content.Data.TheMovieDb.Video[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(name);
                        dest.writeValue(provider);
                        dest.writeString(kind);
                        dest.writeInt(size);
                        dest.writeString(key);
                    }
                }
            }

            /**
             * A Reddit link that a picture was posted in.
             */
            public static class Reddit implements Parcelable {

                public String fullname;
                public String subreddit;
                public String subreddit_id;
                public String url;
                public String permalink;
                public String title;
                public String author;
                /**
                 * A Date written last with writeValue. readValue returns null when it was never
                 * set.
                 */
                public Date created_reddit;

                public Reddit() {}

                /**
                 * Reads seven strings and then the date, in writeToParcel's order.
                 */
                protected Reddit(Parcel in) {
                    fullname = in.readString();
                    subreddit = in.readString();
                    subreddit_id = in.readString();
                    url = in.readString();
                    permalink = in.readString();
                    title = in.readString();
                    author = in.readString();
                    created_reddit = (Date) in.readValue(Date.class.getClassLoader());
                }

                public static final Creator<Picture.Content.Data.Reddit> CREATOR = new Creator<Picture.Content.Data.Reddit>() {
                    @Override
                    public Picture.Content.Data.Reddit createFromParcel(Parcel in) {
                        return new Picture.Content.Data.Reddit(in);
                    }

                    @Override
                    public Picture.Content.Data.Reddit[] newArray(int size) {
                        return new Picture.Content.Data.Reddit[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(fullname);
                    dest.writeString(subreddit);
                    dest.writeString(subreddit_id);
                    dest.writeString(url);
                    dest.writeString(permalink);
                    dest.writeString(title);
                    dest.writeString(author);
                    dest.writeValue(created_reddit);
                }
            }

            /**
             * A Facebook photo with its album and page.
             */
            public static class Facebook implements Parcelable {

                public String name;
                public String link;
                public Date created_facebook;
                public Date updated_facebook;
                /**
                 * A nested Parcelable written with writeParcelable, so it may be null.
                 */
                public Picture.Content.Data.Facebook.Album album;
                public Picture.Content.Data.Facebook.Page page;

                public Facebook() {}

                /**
                 * Reads name, link, the two dates, and then album and page, in write order. Both
                 * nested objects are restored through their own CREATORs.
                 */
                protected Facebook(Parcel in) {
                    name = in.readString();
                    link = in.readString();
                    created_facebook = (Date) in.readValue(Date.class.getClassLoader());
                    updated_facebook = (Date) in.readValue(Date.class.getClassLoader());
                    album = in.readParcelable(Picture.Content.Data.Facebook.Album.class.getClassLoader());
                    page = in.readParcelable(Picture.Content.Data.Facebook.Page.class.getClassLoader());
                }

                public static final Creator<Picture.Content.Data.Facebook> CREATOR = new Creator<Picture.Content.Data.Facebook>() {
                    @Override
                    public Picture.Content.Data.Facebook createFromParcel(Parcel in) {
                        return new Picture.Content.Data.Facebook(in);
                    }

                    @Override
                    public Picture.Content.Data.Facebook[] newArray(int size) {
                        return new Picture.Content.Data.Facebook[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(link);
                    dest.writeValue(created_facebook);
                    dest.writeValue(updated_facebook);
                    dest.writeParcelable(album, flags);
                    dest.writeParcelable(page, flags);
                }

                public static class Album implements Parcelable {

                    public String id;
                    public String name;
                    public String description;
                    /**
                     * Reuses Picture.Location, so hasLocation also applies to album places.
                     */
                    public Picture.Location location;
                    public String type;
                    /**
                     * The only primitive in Album, so a missing value reads as 0.
                     */
                    public int picture_count;
                    public String link;
                    public Date created_facebook;
                    public Date updated_facebook;

                    public Album() {}

                    /**
                     * Reads nine fields in write order. location sits between two strings, and its
                     * class name is stored with it.
                     */
                    protected Album(Parcel in) {
                        id = in.readString();
                        name = in.readString();
                        description = in.readString();
                        location = in.readParcelable(Picture.Location.class.getClassLoader());
                        type = in.readString();
                        picture_count = in.readInt();
                        link = in.readString();
                        created_facebook = (Date) in.readValue(Date.class.getClassLoader());
                        updated_facebook = (Date) in.readValue(Date.class.getClassLoader());
                    }

                    public static final Creator<Picture.Content.Data.Facebook.Album> CREATOR = new Creator<Picture.Content.Data.Facebook.Album>() {
                        @Override
                        public Picture.Content.Data.Facebook.Album createFromParcel(Parcel in) {
                            return new Picture.Content.Data.Facebook.Album(in);
                        }

                        @Override
                        public Picture.Content.Data.Facebook.Album[] newArray(int size) {
                            return new Picture.Content.Data.Facebook.Album[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(id);
                        dest.writeString(name);
                        dest.writeString(description);
                        dest.writeParcelable(location, flags);
                        dest.writeString(type);
                        dest.writeInt(picture_count);
                        dest.writeString(link);
                        dest.writeValue(created_facebook);
                        dest.writeValue(updated_facebook);
                    }
                }

                /**
                 * The Facebook page that published a photo or a link post.
                 */
                public static class Page implements Parcelable {

                    public String id;
                    public String name;
                    public String about;
                    public String category;
                    /**
                     * The same Location type used by Picture and Album. It may be null.
                     */
                    public Picture.Location location;
                    /**
                     * A plain string, unrelated to the Data.Website class.
                     */
                    public String website;

                    public Page() {}

                    /**
                     * Reads id, name, about, category, location and website in the order
                     * writeToParcel writes them.
                     */
                    protected Page(Parcel in) {
                        id = in.readString();
                        name = in.readString();
                        about = in.readString();
                        category = in.readString();
                        location = in.readParcelable(Picture.Location.class.getClassLoader());
                        website = in.readString();
                    }

                    public static final Creator<Picture.Content.Data.Facebook.Page> CREATOR = new Creator<Picture.Content.Data.Facebook.Page>() {
                        @Override
                        public Picture.Content.Data.Facebook.Page createFromParcel(Parcel in) {
                            return new Picture.Content.Data.Facebook.Page(in);
                        }

                        @Override
                        public Picture.Content.Data.Facebook.Page[] newArray(int size) {
                            return new Picture.Content.Data.Facebook.Page[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(id);
                        dest.writeString(name);
                        dest.writeString(about);
                        dest.writeString(category);
                        dest.writeParcelable(location, flags);
                        dest.writeString(website);
                    }
                }
            }

            /**
             * A link post on a Facebook page.
             */
            public static class FacebookLinkPost implements Parcelable {

                public String name;
                public String link;
                public Date created_facebook;
                public Date updated_facebook;
                public Picture.Content.Data.FacebookLinkPost.Post post;
                /**
                 * Shares the Facebook.Page type, so a page here is parcelled and restored through
                 * Facebook.Page.CREATOR.
                 */
                public Picture.Content.Data.Facebook.Page page;

                public FacebookLinkPost() {}

                /**
                 * Same layout as Facebook, except post takes the place of album.
                 */
                protected FacebookLinkPost(Parcel in) {
                    name = in.readString();
                    link = in.readString();
                    created_facebook = (Date) in.readValue(Date.class.getClassLoader());
                    updated_facebook = (Date) in.readValue(Date.class.getClassLoader());
                    post = in.readParcelable(Picture.Content.Data.FacebookLinkPost.Post.class.getClassLoader());
                    page = in.readParcelable(Picture.Content.Data.Facebook.Page.class.getClassLoader());
                }

                public static final Creator<Picture.Content.Data.FacebookLinkPost> CREATOR = new Creator<Picture.Content.Data.FacebookLinkPost>() {
                    @Override
                    public Picture.Content.Data.FacebookLinkPost createFromParcel(Parcel in) {
                        return new Picture.Content.Data.FacebookLinkPost(in);
                    }

                    @Override
                    public Picture.Content.Data.FacebookLinkPost[] newArray(int size) {
                        return new Picture.Content.Data.FacebookLinkPost[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(link);
                    dest.writeValue(created_facebook);
                    dest.writeValue(updated_facebook);
                    dest.writeParcelable(post, flags);
                    dest.writeParcelable(page, flags);
                }

                public static class Post implements Parcelable {

                    /**
                     * Three nullable strings with no equals override.
                     */
                    public String id;
                    public String description;
                    public String message;

                    public Post() {}

                    /**
                     * Reads id, description and message in write order.
                     */
                    protected Post(Parcel in) {
                        id = in.readString();
                        description = in.readString();
                        message = in.readString();
                    }

                    public static final Creator<Picture.Content.Data.FacebookLinkPost.Post> CREATOR = new Creator<Picture.Content.Data.FacebookLinkPost.Post>() {
                        @Override
                        public Picture.Content.Data.FacebookLinkPost.Post createFromParcel(Parcel in) {
                            return new Picture.Content.Data.FacebookLinkPost.Post(in);
                        }

                        @Override
                        public Picture.Content.Data.FacebookLinkPost.Post[] newArray(int size) {
                            return new Picture.Content.Data.FacebookLinkPost.Post[size];
                        }
                    };

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeString(id);
                        dest.writeString(description);
                        dest.writeString(message);
                    }
                }
            }
            /**
             * Identifies a Wikipedia page for a content attribution.
             */
            public static class Wikipedia implements Parcelable {

                public String title;
                /**
                 * A primitive, so 0 is its default when no value is given.
                 */
                public int page_id;
                public String lang;
                public String url;

                /**
                 * Values are stored as given and nothing is checked. Any string may be null, and page_id may
                 * be any int.
                 */
                public Wikipedia(String title, int page_id, String lang, String url) {
                    this.title = title;
                    this.page_id = page_id;
                    this.lang = lang;
                    this.url = url;
                }

                /**
                 * Read order is title, page_id, lang, url, matching writeToParcel. page_id is a primitive, so
                 * it needs no null marker.
                 */
                protected Wikipedia(Parcel in) {
                    title = in.readString();
                    page_id = in.readInt();
                    lang = in.readString();
                    url = in.readString();
                }

                public static final Creator<Picture.Content.Data.Wikipedia> CREATOR = new Creator<Picture.Content.Data.Wikipedia>() {
                    @Override
                    public Picture.Content.Data.Wikipedia createFromParcel(Parcel in) {
                        return new Wikipedia(in);
                    }

                    @Override
                    public Picture.Content.Data.Wikipedia[] newArray(int size) {
                        return new Picture.Content.Data.Wikipedia[size];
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

                    Picture.Content.Data.Wikipedia wikipedia =
                            (Picture.Content.Data.Wikipedia) o;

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
                    // Prints all four fields. Strings are quoted, so a null string appears as
                    // 'null'.
                    return "Wikipedia{" +
                            "title='" + title + '\'' +
                            ", page_id=" + page_id +
                            ", lang='" + lang + '\'' +
                            ", url='" + url + '\'' +
                            '}';
                }

            }

            /**
             * Page metadata for a website content attribution. The Parcel order follows the field order below,
             * so keep the constructor and writeToParcel in step.
             */
            public static class Website implements Parcelable {

                public String name;
                public String title;
                public String description;
                public String author;
                public Date published;
                /**
                 * A plain string, not a nested object.
                 */
                public String video;
                public String icon;
                /**
                 * May be null. equals and hashCode treat null as its own value.
                 */
                public Picture.Content.Data.Website.ArticleLinks article_links;

                /**
                 * Only this Parcel constructor is declared, so outside this package a Website
                 * comes from a Parcel or from reflection-based creation.
                 */
                protected Website(Parcel in) {
                    name = in.readString();
                    title = in.readString();
                    description = in.readString();
                    author = in.readString();
                    // published goes through writeValue and readValue, which preserve null; a Date is written
                    // as a Serializable.
                    published = (Date) in.readValue(Date.class.getClassLoader());
                    video = in.readString();
                    icon = in.readString();
                    // readParcelable returns null when null was written, so article_links is optional on both
                    // sides.
                    article_links = (Picture.Content.Data.Website.ArticleLinks) in.readParcelable(Picture.Content.Data.Website.ArticleLinks.class.getClassLoader());
                }

                public static final Creator<Picture.Content.Data.Website> CREATOR = new Creator<Picture.Content.Data.Website>() {
                    @Override
                    public Picture.Content.Data.Website createFromParcel(Parcel in) {
                        return new Website(in);
                    }

                    @Override
                    public Picture.Content.Data.Website[] newArray(int size) {
                        return new Picture.Content.Data.Website[size];
                    }
                };

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(name);
                    dest.writeString(title);
                    dest.writeString(description);
                    dest.writeString(author);
                    dest.writeValue(published);
                    dest.writeString(video);
                    dest.writeString(icon);
                    // writeParcelable records the class name before the fields. readParcelable needs that name
                    // to find the CREATOR.
                    dest.writeParcelable(article_links, flags);
                }

                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    Picture.Content.Data.Website
                            website = (Picture.Content.Data.Website) o;

                    // Strings and the Date are compared with their own equals, and a null field
                    // matches only another null.
                    if (name != null ? !name.equals(website.name) : website.name != null)
                        return false;
                    if (title != null ? !title.equals(website.title) : website.title != null)
                        return false;
                    if (description != null ? !description.equals(website.description) : website.description != null)
                        return false;
                    if (author != null ? !author.equals(website.author) : website.author != null)
                        return false;
                    if (published != null ? !published.equals(website.published) : website.published != null)
                        return false;
                    if (video != null ? !video.equals(website.video) : website.video != null) return false;
                    if (icon != null ? !icon.equals(website.icon) : website.icon != null) return false;
                    // All eight fields take part in the comparison. Two instances with every field null are
                    // equal.
                    return article_links != null ? article_links.equals(website.article_links) : website.article_links == null;

                }

                @Override
                public int hashCode() {
                    // Mirrors equals over all eight fields, with each null field adding 0.
                    int result = name != null ? name.hashCode() : 0;
                    result = 31 * result + (title != null ? title.hashCode() : 0);
                    result = 31 * result + (description != null ? description.hashCode() : 0);
                    result = 31 * result + (author != null ? author.hashCode() : 0);
                    result = 31 * result + (published != null ? published.hashCode() : 0);
                    result = 31 * result + (video != null ? video.hashCode() : 0);
                    result = 31 * result + (icon != null ? icon.hashCode() : 0);
                    result = 31 * result + (article_links != null ? article_links.hashCode() : 0);
                    return result;
                }

                @Override
                public String toString() {
                    return "Website{" +
                            "name='" + name + '\'' +
                            ", title='" + title + '\'' +
                            ", description='" + description + '\'' +
                            ", author='" + author + '\'' +
                            ", published=" + published +
                            ", video='" + video + '\'' +
                            ", icon='" + icon + '\'' +
                            ", article_links=" + article_links +
                            '}';
                }


                /**
                 * Two optional link strings for a website entry; either or both may be null.
                 */
                public static class ArticleLinks implements Parcelable {

                    public String amp_html;
                    public String canonical;

                    /**
                     * Read order must match writeToParcel: amp_html first, then canonical.
                     */
                    protected ArticleLinks(Parcel in) {
                        amp_html = in.readString();
                        canonical = in.readString();
                    }

                    public static final Creator<Picture.Content.Data.Website.ArticleLinks> CREATOR = new Creator<Picture.Content.Data.Website.ArticleLinks>() {
                        @Override
                        public Picture.Content.Data.Website.ArticleLinks createFromParcel(Parcel in) {
                            return new ArticleLinks(in);
                        }

                        @Override
                        public Picture.Content.Data.Website.ArticleLinks[] newArray(int size) {
                            return new Picture.Content.Data.Website.ArticleLinks[size];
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

                        Picture.Content.Data.Website.ArticleLinks that =
                                (Picture.Content.Data.Website.ArticleLinks) o;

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
            }
        }

        /**
         * A content attribution provider
         */
        public enum Provider {
            /**
             * The JSON strings, not the constant names, are the wire values. Renaming a constant keeps
             * parsing intact, but changing a string does not.
             */
            @SerializedName("reddit")
            REDDIT,
            @SerializedName("wikipedia")
            WIKIPEDIA,
            /**
             * The JSON string themoviedb maps to THE_MOVIE_DB, so the constant name and the wire
             * value are spelled differently.
             */
            @SerializedName("themoviedb")
            THE_MOVIE_DB,
            @SerializedName("facebook")
            FACEBOOK,
            @SerializedName("website")
            WEBSITE,
            @SerializedName("facebook_link_post")
            FACEBOOK_LINK_POST
        }
    }

    /**
     * Base for explanation types. A subclass must call this Parcel constructor first and call
     * super.writeToParcel before writing its own fields, so that type and created keep their place in
     * the Parcel.
     */
    public static abstract class Explanation implements Parcelable {

        @Deprecated
        public static final int TYPE_RETAP = 1;
        public static final int TYPE_COLLECTION = 2;
        public static final int TYPE_LIKE = 3;

        /**
         * A plain int. Any value read from a Parcel is kept as it is, and nothing here checks it
         * against the TYPE_ constants.
         */
        public int type;
        /**
         * A long, compared and hashed along with type.
         */
        public long created;

        public Explanation() {}

        /**
         * Reads exactly two values, type and then created. Subclass fields follow directly after
         * them.
         */
        protected Explanation(Parcel in) {
            type = in.readInt();
            created = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeLong(created);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass is used rather than instanceof, so two different subclasses are never equal,
            // even with the same type and created.
            if (o == null || getClass() != o.getClass()) return false;

            Picture.Explanation
                    that = (Picture.Explanation) o;

            if (type != that.type) return false;
            return created == that.created;

        }

        @Override
        public int hashCode() {
            int result = type;
            // Folds the long into an int. Example: created = 4294967297 (2^32+1) folds to 0.
            result = 31 * result + (int) (created ^ (created >>> 32));
            return result;
        }

        @Override
        public String toString() {
            // Neither subclass overrides toString, so their lists never appear in this output.
            return "Explanation{" +
                    "type=" + type +
                    ", created=" + created +
                    '}';
        }

    }

    /**
     * The license terms for a picture, held in four nullable strings parcelled in declaration
     * order.
     */
    public static class License implements Parcelable {

        public String id;
        public String name;
        public String attribution;
        public String url;

        /**
         * Inside License, the simple name Creator means the nested class below, which implements
         * Parcelable.Creator<License>. The field must still be named CREATOR for Parcel to find
         * it.
         */
        public static final Creator CREATOR = new Creator();

        public License() {}

        /**
         * Reads id, name, attribution and url in the order writeToParcel writes them.
         */
        protected License(Parcel in) {
            id = in.readString();
            name = in.readString();
            attribution = in.readString();
            url = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(attribution);
            dest.writeString(url);
        }

        /**
         * Builds Picture.License from a Parcel through its Parcel constructor. newArray serves when Parcel
         * reads arrays of it.
         */
        static final class Creator implements Parcelable.Creator<Picture.License> {

            @Override
            public Picture.License createFromParcel(Parcel in) {
                // Reaches the protected Parcel constructor, which is accessible because this class
                // is nested in License.
                return new Picture.License(in);
            }

            @Override
            public Picture.License[] newArray(int size) {
                return new Picture.License[size];
            }
        }
    }
}
