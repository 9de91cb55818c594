package io.zenrolin.android.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Various utilities for URLs.
 */
public class UrlUtils {

    /**
     * Adds an <code>http</code> scheme to the given {@link Uri} if it doesn't
     * have one.
     */
    public static Uri ensureHttpScheme(Uri uri) {
        // Only a missing or empty scheme gets http. Existing schemes, https included, are kept.
        if (TextUtils.isEmpty(uri.getScheme())) {
            String text = uri.toString();
            return Uri.parse(text.startsWith("//") ? "http:" + text : "http://" + text);
        }
        return uri;
    }

    /**
     * Returns all URLs the given text contains.
     *
     * @param text text to parse for URLs.
     * @return a list of URLs parsed from the given text
     */
    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        // Null or empty text gives an empty list, never null.
        if (!TextUtils.isEmpty(text)) {
            // Matches come in text order, duplicates kept, and may lack a scheme.
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while(matcher.find()) {
                urls.add(matcher.group());
            }
        }
        return urls;
    }

}
