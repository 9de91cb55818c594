/*
 * Picture content providers, each bound by Gson's SerializedName to the lowercase string used in
 * JSON.
 */
package io.zenrolin.android.content;

import com.google.gson.annotations.SerializedName;

public enum Provider {

    @SerializedName("flickr")
    FLICKR,

    @SerializedName("imgur")
    IMGUR,

    @SerializedName("themoviedb")
    THE_MOVIE_DB,

    @SerializedName("facebook")
    FACEBOOK,

    @SerializedName("website")
    WEBSITE
}
