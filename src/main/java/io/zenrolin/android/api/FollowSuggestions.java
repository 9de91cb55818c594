/*
 * Reply listing people to follow, each Suggestion giving the user and why they are suggested. Only
 * Suggestion is parcelled, so a single suggestion can be passed on, and its reader must keep the
 * write order: user, mutual friends, providers, owned collections, rank.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import io.zenrolin.android.content.IdentityProvider;

public class FollowSuggestions {

    public List<FollowSuggestions.Suggestion> suggestions;

    /**
     * A user to follow, with the reasons: shared friends, shared identity providers, owned
     * collections, or a rank among the top users.
     */
    public static class Suggestion implements Parcelable {
        public UserNode user;
        public List<UserNode> mutual_friends;
        public List<IdentityProvider> social;
        public List<CollectionNode> owns_collection;
        /**
         * Boxed, so it is null when no rank is given.
         */
        public Integer top_n_user;

        public Suggestion() {}

        /**
         * readValue returns an Object, so the cast to List<IdentityProvider> is unchecked and the
         * warning is silenced.
         */
        @SuppressWarnings("unchecked")
        protected Suggestion(Parcel in) {
            user = in.readParcelable(UserNode.class.getClassLoader());
            mutual_friends = in.createTypedArrayList(UserNode.CREATOR);
            // The providers go through the generic writeValue and readValue path instead of a
            // typed list, since IdentityProvider is not read with a CREATOR here.
            social = (List<IdentityProvider>) in.readValue(List.class.getClassLoader());
            owns_collection = in.createTypedArrayList(CollectionNode.CREATOR);
            top_n_user = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        public static final Creator<FollowSuggestions.Suggestion> CREATOR = new Creator<FollowSuggestions.Suggestion>() {
            @Override
            public FollowSuggestions.Suggestion createFromParcel(Parcel in) {
                return new FollowSuggestions.Suggestion(in);
            }

            @Override
            public FollowSuggestions.Suggestion[] newArray(int size) {
                return new FollowSuggestions.Suggestion[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(user, flags);
            dest.writeTypedList(mutual_friends);
            dest.writeValue(social);
            dest.writeTypedList(owns_collection);
            dest.writeValue(top_n_user);
        }
    }
}
