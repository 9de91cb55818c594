/*
 * Wire shapes for drops, a picture sent from one user to others with a message: GetDrop reads one
 * back and AddDrop sends one.
 */
package io.zenrolin.android.api;

import java.util.Date;
import java.util.List;

public class Drop {

    public static class GetDrop {

        public static class Response {
            public UserNode from;
            public String picture;
            public String message;
            public Date created;

            /**
             * The picture field already holds what this getter calls the id, so it is returned
             * unchanged.
             */
            public String getPictureId() {
                return picture;
            }
        }
    }

    public static class AddDrop {

        /**
         * A picture sent to the users given by id, with a message.
         */
        public static class Request {
            public List<String> to;
            public String picture;
            public String message;

            public Request(List<String> to, String picture, String message) {
                this.to = to;
                this.picture = picture;
                this.message = message;
            }
        }
    }
}
