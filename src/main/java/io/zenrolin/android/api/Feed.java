/*
 * Models one feed page and the item kinds it can hold, each a subclass of Item told apart by its
 * numeric type. The page as a whole parcels by writing itself to JSON with the default Gson and
 * parsing that back, so the item adapters run again on the way in and no item class needs its own
 * Parcel code for that path. Most nested activity and user classes also implement Parcelable field
 * by field, reading in exactly the order they write.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * One page of a feed. FeedTypeAdapter builds it and FeedItemTypeAdapter picks each item's class
 * from its numeric type. It travels in a Parcel as that same JSON.
 */
public class Feed implements Parcelable {

    public int limit;
    /**
     * Boxed, so it stays null when the reply has no next page key; limit is a primitive and reads
     * as 0 when absent.
     */
    public Long next_page;
    /**
     * Declared as the base Item; the concrete subclass of each element depends on its type value
     * when parsed.
     */
    public List<Feed.Item> feed;

    public Feed() {}

    public static final Creator<Feed> CREATOR = new Creator<Feed>() {
        @Override
        public Feed createFromParcel(Parcel in) {
            // Uses the same default Gson as writeToParcel, so whatever adapters it carries run on
            // both sides of the round trip.
            return ZenroLinApiUtils.getDefaultGson().fromJson(in.readString(), Feed.class);
        }

        @Override
        public Feed[] newArray(int size) {
            return new Feed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole page, items included, becomes one string, so a large page makes a
        // correspondingly large Parcel.
        dest.writeString(ZenroLinApiUtils.getDefaultGson().toJson(this));
    }

    public static class Item {
        /**
         * The discriminator the item adapter switches on; each subclass below notes the value it
         * stands for.
         */
        public int type;
    }

    /**
     * Type 1: a picture, with what the people the user follows did with it.
     */
    public static class PictureItem extends Feed.Item {

        /**
         * The picture the activity is about; it is parcelled only inside the page JSON, since
         * PictureItem itself is not Parcelable.
         */
        public Picture picture;
        public Feed.PictureItem.Activity activity;

        public static class Activity implements Parcelable {

            /**
             * For each kind of action, the people involved: drops carry a message, retaps a
             * collection, likes only user and time.
             */
            public List<Feed.UserDropActivity> drop;
            public List<Feed.RetapActivity> retap;
            public List<Feed.UserActivity> like;

            public Activity() {}

            /**
             * Reads the three lists in the order writeToParcel writes them, each with the CREATOR
             * of its exact element class so subclass fields are restored.
             */
            protected Activity(Parcel in) {
                drop = in.createTypedArrayList(Feed.UserDropActivity.CREATOR);
                retap = in.createTypedArrayList(Feed.RetapActivity.CREATOR);
                like = in.createTypedArrayList(Feed.UserActivity.CREATOR);
            }

            public static final Creator<Feed.PictureItem.Activity> CREATOR = new Creator<Feed.PictureItem.Activity>() {
                @Override
                public Feed.PictureItem.Activity createFromParcel(Parcel in) {
                    return new Feed.PictureItem.Activity(in);
                }

                @Override
                public Feed.PictureItem.Activity[] newArray(int size) {
                    return new Feed.PictureItem.Activity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // writeTypedList writes each element's fields without its class name, which is why
                // the reader must name the element CREATOR; a null list is written as a marker and
                // read back as null.
                dest.writeTypedList(drop);
                dest.writeTypedList(retap);
                dest.writeTypedList(like);
            }
        }
    }

    /**
     * Type 2: people who started following the user.
     */
    public static class NewFollowersItem extends Feed.Item {

        public Feed.NewFollowersItem.Activity activity;

        public static class Activity implements Parcelable {

            public List<Feed.UserActivity> follows;

            public Activity() {}

            protected Activity(Parcel in) {
                // Matches the single writeTypedList in writeToParcel.
                follows = in.createTypedArrayList(Feed.UserActivity.CREATOR);
            }

            public static final Creator<Feed.NewFollowersItem.Activity> CREATOR = new Creator<Feed.NewFollowersItem.Activity>() {
                @Override
                public Feed.NewFollowersItem.Activity createFromParcel(Parcel in) {
                    return new Feed.NewFollowersItem.Activity(in);
                }

                @Override
                public Feed.NewFollowersItem.Activity[] newArray(int size) {
                    return new Feed.NewFollowersItem.Activity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeTypedList(follows);
            }
        }
    }

    /**
     * Type 3: someone created a collection.
     */
    public static class CollectionCreatedItem extends Feed.Item {

        /**
         * The collection that was created; who created it and when is in activity.
         */
        public CollectionNode collection;
        public Feed.CollectionCreatedItem.Activity activity;

        public static class Activity implements Parcelable {

            public List<Feed.UserActivity> create_collection;

            public Activity() {}

            protected Activity(Parcel in) {
                create_collection = in.createTypedArrayList(Feed.UserActivity.CREATOR);
            }

            public static final Creator<Feed.CollectionCreatedItem.Activity> CREATOR = new Creator<Feed.CollectionCreatedItem.Activity>() {
                @Override
                public Feed.CollectionCreatedItem.Activity createFromParcel(Parcel in) {
                    return new Feed.CollectionCreatedItem.Activity(in);
                }

                @Override
                public Feed.CollectionCreatedItem.Activity[] newArray(int size) {
                    return new Feed.CollectionCreatedItem.Activity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeTypedList(create_collection);
            }
        }
    }

    /**
     * Type 4: new followers of one of the user's collections.
     */
    public static class NewCollectionSubscribersItem extends Feed.Item {

        public CollectionNode collection;
        /**
         * The collection's subscriber total as the reply gives it, separate from the size of the
         * subscriptions list.
         */
        public int no_subscribers;
        public Feed.NewCollectionSubscribersItem.Activity activity;

        /**
         * Unlike the other Activity classes this one is not Parcelable; it only crosses a Parcel
         * inside the page's JSON string.
         */
        public static class Activity {
            public List<Feed.UserActivity> subscriptions;
        }
    }

    /**
     * Type 5: pictures retapped into a collection, counted from first to latest.
     */
    public static class RetapsItem extends Feed.Item {

        public CollectionNode collection;
        public List<Feed.RetapsItem.Activity> retaps;
        /**
         * A count given by the reply; the code does not tie it to the length of retaps.
         */
        public int n;
        public Date first;
        public Date latest;

        public static class Activity implements Parcelable {

            public Picture picture;

            public Activity() {}

            protected Activity(Parcel in) {
                // The picture is read through its own CREATOR using its class loader; a null
                // picture written is read back as null.
                picture = in.readParcelable(Picture.class.getClassLoader());
            }

            public static final Creator<Feed.RetapsItem.Activity> CREATOR = new Creator<Feed.RetapsItem.Activity>() {
                @Override
                public Feed.RetapsItem.Activity createFromParcel(Parcel in) {
                    return new Feed.RetapsItem.Activity(in);
                }

                @Override
                public Feed.RetapsItem.Activity[] newArray(int size) {
                    return new Feed.RetapsItem.Activity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeParcelable(picture, flags);
            }
        }
    }

    /**
     * Who did something, and when.
     */
    public static class UserActivity implements Parcelable {

        public UserNode user;
        /**
         * Carried through the Parcel with writeValue, which stores a Date as a Serializable, and
         * restored with readValue.
         */
        public Date created;

        public UserActivity() {}

        /**
         * Subclasses call this first, so the user and date are always the first two values of any
         * UserActivity in a Parcel.
         */
        protected UserActivity(Parcel in) {
            user = in.readParcelable(UserNode.class.getClassLoader());
            created = (Date) in.readValue(Date.class.getClassLoader());
        }

        public static final Creator<Feed.UserActivity> CREATOR = new Creator<Feed.UserActivity>() {
            @Override
            public Feed.UserActivity createFromParcel(Parcel in) {
                return new Feed.UserActivity(in);
            }

            @Override
            public Feed.UserActivity[] newArray(int size) {
                return new Feed.UserActivity[size];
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

    /**
     * A drop of the picture to the user, with its message.
     */
    public static class UserDropActivity extends Feed.UserActivity {

        public String msg;

        public UserDropActivity() {}

        /**
         * Reads the parent's fields through super before msg, matching writeToParcel, which writes
         * them in the same order.
         */
        protected UserDropActivity(Parcel in) {
            super(in);
            msg = in.readString();
        }

        /**
         * Hides the parent's CREATOR; callers must name this one to get a UserDropActivity, since
         * a typed list stores no class names.
         */
        public static final Creator<Feed.UserDropActivity> CREATOR = new Creator<Feed.UserDropActivity>() {
            @Override
            public Feed.UserDropActivity createFromParcel(Parcel in) {
                return new Feed.UserDropActivity(in);
            }

            @Override
            public Feed.UserDropActivity[] newArray(int size) {
                return new Feed.UserDropActivity[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(msg);
        }
    }

    /**
     * A retap of the picture into a collection.
     */
    public static class RetapActivity extends Feed.UserActivity {

        public CollectionNode collection;

        public RetapActivity() {}

        /**
         * Same layout rule as the drop activity: user and date first, then the collection through
         * its own CREATOR.
         */
        protected RetapActivity(Parcel in) {
            super(in);
            collection = in.readParcelable(CollectionNode.class.getClassLoader());
        }

        public static final Creator<Feed.RetapActivity> CREATOR = new Creator<Feed.RetapActivity>() {
            @Override
            public Feed.RetapActivity createFromParcel(Parcel in) {
                return new Feed.RetapActivity(in);
            }

            @Override
            public Feed.RetapActivity[] newArray(int size) {
                return new Feed.RetapActivity[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(collection, flags);
        }
    }
}
