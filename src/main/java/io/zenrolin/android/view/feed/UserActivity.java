/*
 * Plain record of one activity: which user, which type, when it happened and in which collection.
 * ActivityComparator orders these records by created.
 */
package io.zenrolin.android.view.feed;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.UserNode;

import java.util.Date;

class UserActivity {
    UserNode user;
    int type;
    Date created;
    CollectionNode collection;

    public UserActivity() {
    }

    /**
     * Shallow copy: the new object refers to the same UserNode, Date and CollectionNode instances
     * as other.
     */
    public UserActivity(UserActivity other) {
        user = other.user;
        type = other.type;
        created = other.created;
        collection = other.collection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserActivity that = (UserActivity) o;

        if (type != that.type) return false;
        if (user != null ? !user.equals(that.user) : that.user != null) return false;
        return !(collection != null ? !collection.equals(that.collection) : that.collection != null);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals with a multiplier of 31; a null field contributes 0.
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + (collection != null ? collection.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserActivity{" +
                "userNode=" + user +
                ", type=" + type +
                ", created=" + created +
                ", collection=" + collection +
                '}';
    }
}
