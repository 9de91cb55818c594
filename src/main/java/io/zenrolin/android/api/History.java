package io.zenrolin.android.api;

import java.util.Date;

/**
 * A picture the user was shown, with when it last changed.
 */
public class History {

    public static class Item {
        public Picture picture;
        public Date modified;
    }
}
