package io.zenrolin.android.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.opengl.GLES20;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen metrics, unit conversion, platform version checks and small device facts.
 */
public class DisplayUtils {

    /**
     * Used as the largest picture side until the GL renderer has reported its texture limit.
     */
    private static final int DEFAULT_MAX_DIMENSION = 2048;

    private static int glMaxTextureSize;

    public static int dpToPx(Context context, float dp) {
        return Math.round(dpToPxFloat(context, dp));
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isJellyBeanMr1OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean hasJellyBeanMr2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    public static boolean isKitKatOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The status bar is drawn over the app's windows from KitKat on, so window content starts at
     * the top of the screen.
     */
    public static boolean isStatusBarTranslucent() {
        return isKitKatOrHigher();
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    /**
     * The real size of the default display in pixels, system bars included.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (isJellyBeanMr1OrHigher()) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isTablet() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Largest picture side that is downloaded and stored: the GL texture limit once the renderer
     * has read it, 2048 before.
     */
    public static int getMaxDimension() {
        return glMaxTextureSize > 0 ? glMaxTextureSize : DEFAULT_MAX_DIMENSION;
    }

    /**
     * Must run on a thread with a current GL context. The value read is kept for getMaxDimension.
     */
    public static int getGlMaxTextureSize() {
        int[] size = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        if (size[0] > 0) {
            glMaxTextureSize = size[0];
        }
        return size[0];
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String lineSeparator() {
        return System.getProperty("line.separator");
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getMemoryClass();
    }

    /**
     * {whether the platform can tell (KitKat on), whether it reports a low-RAM device}.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean[] getLowRamDeviceInfo(Context context) {
        boolean known = isKitKatOrHigher();
        boolean lowRam = false;
        if (known) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            lowRam = am.isLowRamDevice();
        }
        return new boolean[]{known, lowRam};
    }

    /**
     * True when the animator duration scale in the developer settings is 0.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean areAnimationsDisabled(Context context) {
        float scale;
        if (isJellyBeanMr1OrHigher()) {
            scale = Settings.Global.getFloat(context.getContentResolver(),
                    Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
        } else {
            scale = Settings.System.getFloat(context.getContentResolver(),
                    Settings.System.ANIMATOR_DURATION_SCALE, 1.0f);
        }
        return scale == 0.0f;
    }

    /**
     * With animations turned off an animator may end without its last frame, so the deck's end
     * position has to be set when it ends.
     */
    public static boolean shouldTrackDeckPosition(Context context) {
        return areAnimationsDisabled(context);
    }

    /**
     * Package name of the home screen app (the launcher) that opens on the home key, or null when
     * none resolves.
     */
    public static String getDisplayKey(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : null;
    }
}
