package io.zenrolin.android.util;

import android.text.TextUtils;

import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.content.User;

/**
 * Image URLs for user and page avatars.
 */
public class AvatarUrls {

    private static final String FACEBOOK_PICTURE_URL = "https://graph.facebook.com/{id}/picture?type=large";

    /**
     * A profile picture that is already a URL is used as is. For Facebook it may be the user's id
     * instead, which is turned into that user's picture URL. Null or empty gives null.
     */
    public static String getProfilePictureUrl(IdentityProvider mainProvider, String profilePicture) {
        if (TextUtils.isEmpty(profilePicture)) {
            return null;
        }
        if (mainProvider == IdentityProvider.FACEBOOK && !profilePicture.contains("://")) {
            return forFacebookPage(profilePicture);
        }
        return profilePicture;
    }

    public static String forUser(User user) {
        return user.identity == null ? null
                : getProfilePictureUrl(user.identity.provider, user.identity.profile_picture);
    }

    /**
     * Picture URL of a Facebook page or user by its id; null for a null or empty id.
     */
    public static String forFacebookPage(String id) {
        return TextUtils.isEmpty(id) ? null : FACEBOOK_PICTURE_URL.replace("{id}", id);
    }
}
