/*
 * Request body for addShowtime, which is posted synchronously to /showtimes. Gson sends the three
 * fields under their own names, so hist_session keeps its underscore as the JSON key.
 */
package io.zenrolin.android.api;

public class Showtime {

    public static class Response {
    }

    public static class Request {
        public String picture;
        public int showtime;
        public String hist_session;

        public Request(final String picture, final int showtime, final String hist_session) {
            this.picture = picture;
            this.showtime = showtime;
            this.hist_session = hist_session;
        }

        @Override
        public String toString() {
            return "Request{" +
                    "picture='" + picture + '\'' +
                    ", showtime=" + showtime +
                    ", hist_session='" + hist_session + '\'' +
                    '}';
        }

    }
}
