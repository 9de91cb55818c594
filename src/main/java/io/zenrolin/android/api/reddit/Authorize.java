package io.zenrolin.android.api.reddit;

public class Authorize {

    /**
     * Response of the /access_token call.
     */
    public static class Response {

        /**
         * An empty or missing token is returned but never stored.
         */
        public String access_token;

    }

}
