/*
 * Whether an account is a user or a page, read by Gson from lowercase names.
 */
package io.zenrolin.android.content;

import com.google.gson.annotations.SerializedName;

public enum UserKind {

    @SerializedName("user")
    USER,

    @SerializedName("page")
    PAGE
}
