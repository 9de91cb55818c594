/*
 * Picks the package of a browser that can host Custom Tabs: it checks the app that handles a plain
 * web link by default, then walks every app that handles such a link in the order the package
 * manager lists them; null means none has the service.
 */
package io.zenrolin.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.List;

/**
 * Finds the browser to open Custom Tabs in: the default browser when it offers the Custom Tabs
 * service, else the first browser that does, else none (null).
 */
class CustomTabsPackageResolver {

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    static String resolvePackageName(Context context) {
        PackageManager pm = context.getPackageManager();
        // Any http URL serves here, since it only asks which apps can view web links.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

        ResolveInfo defaultInfo = pm.resolveActivity(browserIntent, 0);
        String defaultPackage = defaultInfo != null && defaultInfo.activityInfo != null
                ? defaultInfo.activityInfo.packageName : null;
        if (defaultPackage != null && supportsCustomTabs(pm, defaultPackage)) {
            return defaultPackage;
        }

        // From M on, MATCH_ALL turns off the platform's filtering of the results, so every browser
        // is listed.
        int queryFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
        List<ResolveInfo> browsers = pm.queryIntentActivities(browserIntent, queryFlags);
        for (ResolveInfo info : browsers) {
            if (supportsCustomTabs(pm, info.activityInfo.packageName)) {
                return info.activityInfo.packageName;
            }
        }
        return null;
    }

    private static boolean supportsCustomTabs(PackageManager pm, String packageName) {
        Intent serviceIntent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(packageName);
        // An app supports Custom Tabs when it has a service answering that action.
        return pm.resolveService(serviceIntent, 0) != null;
    }
}
