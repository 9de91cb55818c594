package io.zenrolin.android.api;

/**
 * POST /pictures/next: the next picture for this user, with a session for its showtimes.
 */
public class NextPicture {

    public static class Request {
        public NextPicture.Request.Context context;

        public Request(NextPicture.Request.Context context) {
            this.context = context;
        }

        public static class Context {
            public boolean nsfw;
            public boolean nsfw_fallback;

            public Context(boolean nsfw, boolean nsfw_fallback) {
                this.nsfw = nsfw;
                this.nsfw_fallback = nsfw_fallback;
            }
        }
    }

    public static class Response extends SessionedPicture {
    }
}
