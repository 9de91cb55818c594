/*
 * Video hosts for movie data. Gson maps YOUTUBE to "youtube".
 */
package io.zenrolin.android.content;

import com.google.gson.annotations.SerializedName;

public enum TheMovieDbVideoProvider {

    @SerializedName("youtube")
    YOUTUBE
}
