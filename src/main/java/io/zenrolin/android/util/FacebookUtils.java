package io.zenrolin.android.util;

import android.text.TextUtils;

import com.facebook.AccessToken;

import io.zenrolin.android.content.model.FacebookEntity;
import io.zenrolin.android.content.model.FacebookLinkPostEntity;
import io.zenrolin.android.content.model.PictureEntity;

import java.util.Set;

public class FacebookUtils {

    public static String linkifyMentions(String s) {
        // Turns the mention form @[id:x:name] into a link to the id with the name as its text. For
        // example, @[123:1:Ann] gives group 1 = 123, group 2 = :1: and group 3 = Ann.
        return s.replaceAll("@\\[(.+?)(:.*?:)(.+?)\\]", "<a href=\"http://facebook.com/$1\">$3</a>");
    }

    public static String stripMentions(String s) {
        // Same pattern, but keeps only the name, so @[123:1:Ann] becomes Ann.
        return s.replaceAll("@\\[(.+?)(:.*?:)(.+?)\\]", "$3");
    }

    public static boolean isDefaultAlbumName(String name) {
        boolean isDefault = false;
        if (!TextUtils.isEmpty(name)) {
            // Lower-casing makes the check case-insensitive for the four fixed album names; a null
            // or empty name is never a default one.
            name = name.toLowerCase();
            isDefault = "timeline photos".equals(name)
                    || "profile pictures".equals(name)
                    || "mobile uploads".equals(name)
                    || "cover photos".equals(name);
        }
        return isDefault;
    }

    private static String buildFacebookUrl(String paramId) {
        return TextUtils.isEmpty(paramId) ? null : "http://facebook.com/" + paramId;
    }

    public static String postUri(FacebookLinkPostEntity linkPostEntity) {
        return linkPostEntity != null && !TextUtils.isEmpty(linkPostEntity.postId)
                ? "fb://post/" + linkPostEntity.postId : null;
    }

    public static String postUrl(FacebookLinkPostEntity linkPostEntity) {
        return linkPostEntity == null ? null : buildFacebookUrl(linkPostEntity.postId);
    }

    public static String photoUri(PictureEntity pictureEntity) {
        return pictureEntity != null && !TextUtils.isEmpty(pictureEntity.pictureId)
                ? "fb://photo/" + pictureEntity.pictureId : null;
    }

    public static String entityId(FacebookEntity entity) {
        // Returns the entity's link field as is, without checking it.
        return entity == null ? null : entity.link;
    }

    public static String profilePhotosUri(FacebookEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.pageId)) return null;
        return "fb://profile/{page-id}/photos".replace("{page-id}", entity.pageId);
    }

    public static String placeholderUri(FacebookEntity entity) {
        // Always null, whatever the entity.
        return null;
    }

    public static String pageUri(FacebookEntity entity) {
        return entity == null ? null : buildPageUri(entity.pageId);
    }

    public static String linkPostPageUri(FacebookLinkPostEntity linkPostEntity) {
        return linkPostEntity == null ? null : buildPageUri(linkPostEntity.pageId);
    }

    private static String buildPageUri(String paramId) {
        return TextUtils.isEmpty(paramId) ? null : "fb://page/" + paramId;
    }

    public static String profileUrl(FacebookEntity entity) {
        return entity == null ? null : buildFacebookUrl(entity.pageId);
    }

    public static String linkPostProfileUrl(FacebookLinkPostEntity linkPostEntity) {
        return linkPostEntity == null ? null : buildFacebookUrl(linkPostEntity.pageId);
    }

    public static boolean isPermissionGranted(String permission) {
        // Without a current access token, or when the token has no permission set, the answer is
        // false.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token != null) {
            Set<String> p = token.getPermissions();
            return p != null && p.contains(permission);
        }
        return false;
    }
}
