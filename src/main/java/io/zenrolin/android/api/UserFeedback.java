/*
 * Body for addUserFeedback, which is posted synchronously to /users/me/feedback as an interaction
 * array of picture-and-kind items. The fields are private, but Gson still serializes them through
 * reflection.
 */
package io.zenrolin.android.api;

import java.util.List;

public class UserFeedback {

    public static class Request {

        public static class UserFeedbackItem {
            private String picture;
            private String kind;

            public UserFeedbackItem(String picture, String kind) {
                this.picture = picture;
                this.kind = kind;
            }

            @Override
            public String toString() {
                return "UserFeedbackItem{" +
                        "picture='" + picture + '\'' +
                        ", kind='" + kind + '\'' +
                        '}';
            }
        }


        private List<UserFeedbackItem> interaction;

        public Request(List<UserFeedbackItem> interaction) {
            // The caller's list is kept, not copied, so any change to it before serialization
            // shows up in the body that is sent.
            this.interaction = interaction;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "interaction=" + interaction +
                    '}';
        }
    }

    public static class Response {
    }
}
