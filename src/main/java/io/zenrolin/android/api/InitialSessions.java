package io.zenrolin.android.api;

import java.util.ArrayList;
import java.util.List;

/**
 * POST /pictures/initial-sessions: sessions for pictures the app ships with.
 */
public class InitialSessions {

    public static class Request {
        public List<String> pictures = new ArrayList<>();

        public Request(String pictureId) {
            this.pictures.add(pictureId);
        }
    }

    public static class Response {
        public List<SessionedPicture> sessions;
    }
}
