/*
 * Request body for a report with a type, picture, content and reason, each stored as given with no
 * checks.
 */
package io.zenrolin.android.api;

public class Report {

    public static class Request {
        public String type;
        public String picture;
        public String content;
        public String reason;

        public Request(String type, String picture, String content, String reason) {
            this.type = type;
            this.picture = picture;
            this.content = content;
            this.reason = reason;
        }
    }
}
