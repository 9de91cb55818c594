/*
 * Builds the JSON body for retapPictureIntoCollection. The constructor seeds the retaps list with
 * one picture-and-collection pair, which Gson sends as {"retaps":[{"picture":…,"collection":…}]}.
 */
package io.zenrolin.android.api;

import java.util.ArrayList;
import java.util.List;

public class RetapPictureIntoCollection {

    public static class Request {

        public List<Request.Retap> retaps = new ArrayList<>();

        public Request(String pictureId, String collectionId) {
            this.retaps.add(new Request.Retap(pictureId, collectionId));
        }

        public static class Retap {
            public String picture;
            public String collection;

            public Retap(String picture, String collection) {
                this.picture = picture;
                this.collection = collection;
            }
        }
    }
}
