/*
 * Pairs a Picture with its session id, read from the JSON key sessionid.
 */
package io.zenrolin.android.api;

import com.google.gson.annotations.SerializedName;

public class SessionedPicture {

    public Picture picture;

    @SerializedName("sessionid")
    public String sessionId;
}
