/*
 * Detects one device model by comparing build strings case-insensitively.
 */
package io.zenrolin.android.util;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceUtils {
    public static boolean isHuaweiP7() {
        return matchesIgnoreCase(Build.MANUFACTURER, "huawei")
                && matchesIgnoreCase(Build.PRODUCT, "p7-l10");
    }

    /**
     * Only the string is lowercased, using Locale.ROOT, so the pattern must already be lowercase.
     * Null or empty input returns false.
     */
    private static boolean matchesIgnoreCase(String string, String pattern) {
        if (TextUtils.isEmpty(string)) {
            return false;
        }

        return string.toLowerCase(Locale.ROOT).equals(pattern);
    }
}
