package io.zenrolin.android.util;

import java.nio.charset.Charset;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

/**
 * Fixed request bodies. defaultSource is the body of POST /pictures/{id}/sessions: an empty JSON
 * object, so the server opens the session with its default settings.
 */
public class RequestConstants {

    public static final TypedOutput defaultSource = new TypedByteArray("application/json; charset=UTF-8",
            "{}".getBytes(Charset.forName("UTF-8")));
}
