package io.zenrolin.android.util;

import android.net.Uri;
import android.text.TextUtils;

import io.zenrolin.android.content.model.ContentEntity;

/**
 * URLs for website content, whose provider id is the page's URL.
 */
public class WebsiteUtils {

    public static String getWebsiteUrl(ContentEntity contentEntity) {
        return contentEntity.providerId;
    }

    /**
     * The site's favicon.ico for a page URL, or null when the URL is empty or has no host.
     */
    public static String faviconUrl(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return null;
        }
        Uri uri = UrlUtils.ensureHttpScheme(Uri.parse(pageUrl));
        if (TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        return uri.getScheme() + "://" + uri.getHost() + "/favicon.ico";
    }
}
