/*
 * Sets up process-wide services at app start and holds shared objects that other code reaches
 * through the application context: a database helper, a WallpaperController stored as the bitmap
 * cache, a lazily rebuilt Gson disk cache and a RefWatcher. onCreate runs in a fixed order: Fabric
 * kits, the Facebook SDK, the RefWatcher, the database helper, both caches, the ShowtimeTracker
 * (which needs the writable database, so it comes after the helper) and GCM registration.
 * resetAppData wipes the account, preferences, tables, Gson cache and notifications. getGsonCache
 * then rebuilds the cache on its next call.
 */
package io.zenrolin.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.squareup.leakcanary.RefWatcher;
import com.squareup.okhttp.OkHttpClient;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.DbHelper;
import io.zenrolin.android.gcm.GcmUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.util.cache.GsonDiskCacheBuilder;
import io.zenrolin.android.wallpaper.ShowtimeTracker;
import io.zenrolin.android.wallpaper.WallpaperController;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ZenroLinApplication extends MultiDexApplication {

    /**
     * closeGsonCache sets this to null and getGsonCache recreates it on demand, so reading it
     * through that getter avoids seeing null.
     */
    private GsonDiskCache gsonCache;
    private WallpaperController bitmapCache;
    private DbHelper databaseHelper;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();

        // setup Fabric
        List<Kit> kits = new ArrayList<>();
        // Both resource strings are Base64-decoded and read as UTF-8 before going to
        // TwitterAuthConfig; if UnsupportedEncodingException is thrown, the Twitter kit is skipped
        // while Crashlytics is still added below.
        try {
            // Create authentication config and add as a kit
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    new String(Base64.decode(getString(R.string.twitter_consumer_key), Base64.DEFAULT), "UTF-8"),
                    new String(Base64.decode(getString(R.string.twitter_consumer_secret), Base64.DEFAULT), "UTF-8"));
            kits.add(new Twitter(authConfig));
        } catch (UnsupportedEncodingException e) {
            Logger.logError("ZenroLinApplication", e);
        }
        kits.add(new Crashlytics());
        // The list is copied into an array sized to the kits actually added, one or two.
        Fabric.with(this, kits.toArray(new Kit[kits.size()]));

        // setup Facebook SDK
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());

        // createRefWatcher is protected, so a subclass can return an active watcher; here it is
        // disabled.
        refWatcher = createRefWatcher();

        databaseHelper = new DbHelper(this);

        bitmapCache = createBitmapCache();
        gsonCache = createGsonCache();

        // Depends on databaseHelper being set above, since getWritableDb dereferences it.
        ShowtimeTracker.initialize(getWritableDb());

        GcmUtils.registerIfRequired(getApplicationContext());
    }

    protected RefWatcher createRefWatcher() {
        return RefWatcher.DISABLED;
    }

    /**
     * Returns the field set in onCreate, which is null before that point.
     */
    public static RefWatcher getRefWatcher(Context context) {
        // Throws ClassCastException if the application context is not a ZenroLinApplication.
        ZenroLinApplication application = (ZenroLinApplication) context.getApplicationContext();
        return application.refWatcher;
    }

    public File getLogDir() {
        return new File(getCacheDir(), "logs");
    }

    public File getLogFile() {
        // The logs directory under the cache dir is created on first call; the returned file
        // itself is not created here.
        File logDir = getLogDir();
        if (!logDir.exists()) {
            logDir.mkdir();
        }
        return new File(getLogDir(), "black-bars-bug-file-log");
    }

    /**
     * Does nothing in this class; it and trackEvent are public, non-final hooks that a subclass
     * can override.
     */
    public void configureHttpClient(OkHttpClient okHttpClient) {
    }

    public void trackEvent(String category, String action) {
    }

    public SQLiteDatabase getReadableDb() {
        return databaseHelper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return databaseHelper.getWritableDatabase();
    }

    public WallpaperController getBitmapCache() {
        return bitmapCache;
    }

    private WallpaperController createBitmapCache() {
        File directory = getDir("bitmap", Context.MODE_PRIVATE);
        // Passes 320 * 1024 * 1024 = 335,544,320 as the size argument, with the private "bitmap"
        // app directory as storage.
        return new WallpaperController(this, directory, 320 * 1024 * 1024);
    }

    public GsonDiskCache getGsonCache() {
        // Null after closeGsonCache or before the first build; the rebuild is logged only when the
        // INFO level is enabled.
        if (gsonCache == null) {
            gsonCache = createGsonCache();

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("ZenroLinApplication", "[getGsonCache] gson cache built");
            }
        }
        return gsonCache;
    }

    private GsonDiskCache createGsonCache() {
        File gsonDirectory = new File(getCacheDir(), "gson");
        // mkdirs creates the gson folder and any missing parents; 20 * 1024 * 1024 = 20,971,520 is
        // the size given to the builder, along with the app's default Gson.
        gsonDirectory.mkdirs();
        return new GsonDiskCacheBuilder(gsonDirectory, 20 * 1024 * 1024)
                .withGson(ZenroLinApiUtils.getDefaultGson())
                .build();
    }

    private void closeGsonCache() {
        if (gsonCache != null) {
            // Clears the stored entries and drops the reference, so the next getGsonCache call
            // builds a fresh cache.
            gsonCache.clear();
            gsonCache = null;
        }
    }

    public void resetAppData(boolean appLevelDataOnly) {
        if (AccountHelper.hasAccount(this)) {
            // Account removal, like the table, Gson cache and notification cleanup at the end,
            // runs whatever appLevelDataOnly is.
            AccountHelper.removeAccount(this, null);
        }

        // When true, three settings survive the wipe: the server endpoint URL, the picture
        // provider set and the retrofit log level. They are read before clear() and written back
        // after it; an endpoint URL or log level that is null or empty is not written back.
        if (appLevelDataOnly) {
            // get the user saved endpoint url
            PreferenceStore prefsStore = new PreferenceStore(this);
            String serverEndpointUrl = prefsStore.getString(getString(R.string.preferences_keys_server_endpoint_url), null);

            // get the user saved picture provider choices
            Set<String> pictureProviders = prefsStore.getStringSet(getString(R.string.preferences_keys_picture_provider));

            // get the user retrofit log level
            String retrofitLog = prefsStore.getString(getString(R.string.preferences_keys_retrofit_log), null);

            // clear all user settings
            prefsStore.clear();

            // set back the endpoint url if needed
            if (!TextUtils.isEmpty(serverEndpointUrl)) {
                prefsStore.putString(getString(R.string.preferences_keys_server_endpoint_url), serverEndpointUrl);
            }

            // set back the user picture provider choices
            if (pictureProviders != null) {
                prefsStore.putStringSet(getString(R.string.preferences_keys_picture_provider), pictureProviders);
            }

            // set back retrofit log level
            if (!TextUtils.isEmpty(retrofitLog)) {
                prefsStore.putString(getString(R.string.preferences_keys_retrofit_log), retrofitLog);
            }
        }

        // Cleaning the database
        new DbHelper(this).clearTables();

        // Cleaning gson cache
        closeGsonCache();

        // Clears any notifications
        NotificationUtils.cancelAllNotifications(this);
    }

    /**
     * Retrieve the collection of supported picture provider from the resources
     *
     * @return The array of supported picture providers
     */
    public String[] getPictureProviderValues() {
        String[] pictureProviderValues = null;

        // by default, returns the full set of picture providers
        if (pictureProviderValues == null) {
            // Read from resources on every call; nothing is kept between calls.
            pictureProviderValues = getResources()
                    .getStringArray(R.array.preferences_picture_provider_values);
        }

        return pictureProviderValues;
    }

    public static ZenroLinApplication getInstance(Context context) {
        // Unlike getRefWatcher, a null context gives null instead of throwing; an application
        // context that is not a ZenroLinApplication still throws ClassCastException.
        if (context == null) {
            return null;
        }
        return (ZenroLinApplication) context.getApplicationContext();
    }

    @Override
    public void onLowMemory() {
        // Logs at INFO level, when enabled, before passing the callback on to the superclass.
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("ZenroLinApplication", "[onLowMemory] ");
        }
        super.onLowMemory();
    }

}
