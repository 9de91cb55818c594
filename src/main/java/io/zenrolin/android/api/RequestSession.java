package io.zenrolin.android.api;

/**
 * POST /pictures/{id}/sessions: a session for a picture given by id.
 */
public class RequestSession {

    public static class Response {
        public Picture picture;
        public String sessionid;
    }
}
