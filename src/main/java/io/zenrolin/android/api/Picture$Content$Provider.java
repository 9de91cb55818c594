package io.zenrolin.android.api;

import com.google.gson.annotations.SerializedName;

/**
 * A content attribution provider
 */
public enum Picture$Content$Provider {
    /**
     * The JSON strings, not the constant names, are the wire values. Renaming a constant keeps
     * parsing intact, but changing a string does not.
     */
    @SerializedName("reddit")
    REDDIT,
    @SerializedName("wikipedia")
    WIKIPEDIA,
    @SerializedName("themoviedb")
    THE_MOVIE_DB,
    @SerializedName("facebook")
    FACEBOOK,
    @SerializedName("website")
    WEBSITE,
    @SerializedName("facebook_link_post")
    FACEBOOK_LINK_POST
}
