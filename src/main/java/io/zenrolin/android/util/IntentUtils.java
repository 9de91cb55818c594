package io.zenrolin.android.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.AnimRes;
import android.support.annotation.StringRes;

public class IntentUtils {

    /**
     * Starts the activity and replaces the window transition with the given animations; 0 means no
     * animation for that side.
     */
    public static void startActivityWithTransition(Activity activity, Intent intent,
                                                   @AnimRes int enterAnim, @AnimRes int exitAnim) {
        activity.startActivity(intent);
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * An intent that brings up the home screen (the launcher).
     */
    public static Intent createLauncherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void openLauncher(Context context) {
        context.startActivity(createLauncherIntent());
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is
     * installed.
     */
    public static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            startView(context, Uri.parse("market://details?id=" + packageName));
        } catch (ActivityNotFoundException e) {
            startView(context, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
    }

    /**
     * Opens the URL (http is added when it has no scheme) in the app that handles it. Throws
     * ActivityNotFoundException when no app does.
     */
    public static void openUrl(Context context, String url) {
        startView(context, UrlUtils.ensureHttpScheme(Uri.parse(url)));
    }

    /**
     * Opens the URL like openUrl and returns true, or shows the given message and returns false
     * when no app handles it.
     */
    public static boolean openUrlOrToast(Context context, String url, @StringRes int messageResId) {
        try {
            openUrl(context, url);
            return true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, messageResId);
            return false;
        }
    }

    /**
     * Opens the URL like openUrl when an app handles it. Returns whether it was opened.
     */
    public static boolean canHandleUrl(Context context, String url) {
        try {
            openUrl(context, url);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static void startView(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Outside an activity there is no task to start the viewer in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
