/*
 * Bodies and responses for the follow endpoints. AddUserConnection.Request is posted by
 * addUserConnection with one user id in to_follow. GetUserFollowers and GetFollowing map the lists
 * returned by getUserFollowers and getUserFollowing.
 */
package io.zenrolin.android.api;

import java.util.ArrayList;
import java.util.List;

public class UserConnections {

    public static class AddUserConnection {

        public static class Request {

            /**
             * Gson still serializes this private field, because it reads fields by reflection; it
             * goes out under the key to_follow as a one-element array.
             */
            private List<String> to_follow = new ArrayList<>();

            public Request(String userId) {
                this.to_follow.add(userId);
            }
        }
    }

    public static class GetUserFollowers {

        public static class Response {
            public List<UserNode> followers;

            @Override
            public String toString() {
                return "GetFollowers{" +
                        "followers=" + followers +
                        '}';
            }
        }
    }

    public static class GetFollowing {

        public static class Response {
            public List<UserNode> following;

            @Override
            public String toString() {
                return "GetFollowing{" +
                        "following=" + following +
                        '}';
            }
        }

    }
}
