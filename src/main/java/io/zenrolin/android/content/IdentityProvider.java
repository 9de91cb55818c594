/*
 * Sign-in identity providers, each mapped by Gson to the lowercase name used in JSON.
 */
package io.zenrolin.android.content;

import com.google.gson.annotations.SerializedName;

public enum IdentityProvider {

    @SerializedName("local")
    LOCAL,

    @SerializedName("google")
    GOOGLE,

    @SerializedName("facebook")
    FACEBOOK,

    @SerializedName("twitter")
    TWITTER
}
