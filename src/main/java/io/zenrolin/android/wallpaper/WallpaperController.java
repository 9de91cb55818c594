/*
 * Keeps each picture's bitmaps in a disk cache under four keys per id (original, quadratic,
 * portrait, landscape), scaling the derived variants to fill the screen and to fit the GL texture
 * limit before storing them. A wallpaper change is first sent as a local broadcast to any running
 * engine; only when nothing receives it is the database's current picture switched here. The
 * recurring-change alarm is armed or cancelled from a preference string, with the BootReceiver
 * component enabled or disabled to match. Static helpers open the system live-wallpaper screen and
 * check whether this app's wallpaper is active.
 */
package io.zenrolin.android.wallpaper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.BitmapUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.util.cache.BitmapDiskCache;
import io.zenrolin.android.util.cache.BitmapDiskCacheBuilder;

import java.io.File;
import java.io.InputStream;

public class WallpaperController {

    /**
     * Disk cache holding every stored variant; all reads, writes and removals here go through the
     * key builders below, so a variant is found under the same key it was written with.
     */
    private BitmapDiskCache cache;

    /**
     * Application context used for tracking, resources and the local broadcast; taken from the
     * constructor argument so the controller does not keep an Activity alive.
     */
    private Context context;

    public WallpaperController(Context context, File diskCacheDir, long diskCacheSize) {
        this.context = context.getApplicationContext();
        cache = new BitmapDiskCacheBuilder(diskCacheDir, diskCacheSize)
                .build();
    }

    /**
     * Checks only the original (type 0) entry; derived variants are not consulted.
     */
    public boolean hasPicture(String pictureId) {
        return hasPictureOfType(pictureId, 0);
    }

    // Image types: 0 = original, 1 = quadratic, 2 = portrait, 3 = landscape
    boolean hasPictureOfType(String pictureId, int type) {
        // Each type maps to its own key; any value outside 0 to 3 throws IllegalArgumentException
        // instead of reporting absence.
        switch (type) {
            case 0:
                return cache.contains(originalKey(pictureId));
            case 1:
                return cache.contains(quadraticKey(pictureId));
            case 2:
                return cache.contains(portraitKey(pictureId));
            case 3:
                return cache.contains(landscapeKey(pictureId));
            default:
                throw new IllegalArgumentException("Unknown type=" + type);
        }
    }

    /**
     * Reads the original (type 0) variant.
     */
    public Bitmap getBitmap(String pictureId) {
        return getBitmapOfType(pictureId, 0);
    }

    /**
     * Uses the same key mapping as hasPictureOfType. Decoding as RGB_565 drops alpha: a 1080x1920
     * bitmap needs about 4.1 MB instead of about 8.3 MB with ARGB_8888.
     */
    final Bitmap getBitmapOfType(String pictureId, int type) {
        final String key;
        switch (type) {
            case 0:
                key = originalKey(pictureId);
                break;
            case 1:
                key = quadraticKey(pictureId);
                break;
            case 2:
                key = portraitKey(pictureId);
                break;
            case 3:
                key = landscapeKey(pictureId);
                break;
            default:
                throw new IllegalArgumentException("Unknown type=%d" + type);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reduces memory consumption to 2 bytes per pixel
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return cache.getBitmap(key, options);
    }

    /**
     * Decodes the stream as RGB_565 and stores it only as the original variant, queued through the
     * asynchronous put. Returns false when decodeStream yields null. Otherwise it returns true,
     * because the type 0 branch of resizeAndPut always returns the bitmap it was given. The stream
     * is neither closed nor reset here; the caller owns it.
     */
    public boolean putStream(String pictureId, InputStream in, int glMaxTextureSize) {
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[put] (with InputStream)"));
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Reduces memory consumption to 2 bytes per pixel
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        return bitmap != null && resizeAndPut(pictureId, bitmap, 0, glMaxTextureSize, false) != null;
    }

    /**
     * Stores the given bitmap as the original variant through the asynchronous cache path and
     * ignores the result of resizeAndPut.
     */
    public void put(String pictureId, Bitmap bitmap, int glMaxTextureSize) {
        ZenroLinApplication.getInstance(context)
                .trackEvent("put",
                        String.format("[with Bitmap]"));
        resizeAndPut(pictureId, bitmap, 0, glMaxTextureSize, false);
    }

    /**
     * Stores one variant and returns the bitmap that was cached, or null when no branch applies.
     * The branches are tested in order. Type 0 stores the bitmap unchanged. Otherwise a square
     * bitmap always goes to the quadratic key, scaled to portrait, whatever type was requested. A
     * non-square bitmap goes to portrait for type 2 and to landscape for type 3. So type 1 with a
     * non-square bitmap, or any other type, caches nothing. The synchronous flag chooses putSync
     * over put.
     */
    final Bitmap resizeAndPut(String pictureId, Bitmap bitmap, int type, int glMaxTextureSize, boolean synchronous) {
        // The input's dimensions, byte count and config are reported before branching, and each
        // scaling branch reports its result the same way.
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[resizeAndPut]"));
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[resizeAndPut] pictureId=%s", pictureId));
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[resizeAndPut] bitmap: width=%d, height=%d", bitmap.getWidth(),
                                bitmap.getHeight()));
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[resizeAndPut] bitmap: size=%s", Formatter.formatFileSize(context,
                                bitmap.getByteCount())));
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[resizeAndPut] bitmap: config=%s", bitmap.getConfig()));
        if (type == 0) {
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] ## ORIGINAL"));
            if (synchronous) {
                cache.putSync(originalKey(pictureId), bitmap);
            } else {
                cache.put(originalKey(pictureId), bitmap);
            }
        } else if (bitmap.getWidth() == bitmap.getHeight()) {
            // Example: a 2000x2000 bitmap requested as type 3 lands here, not in the landscape
            // branch, and is stored under the quadratic key after portrait scaling.
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] ## QUADRATIC"));
            bitmap = scaleToPortrait(context, bitmap, glMaxTextureSize);
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] quadraticBitmap: width=%d, height=%d", bitmap.getWidth(),
                                    bitmap.getHeight()));
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] quadraticBitmap: size=%s", Formatter.formatFileSize(context,
                                    bitmap.getByteCount())));
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] quadraticBitmap: config=%s", bitmap.getConfig()));
            if (synchronous) {
                cache.putSync(quadraticKey(pictureId), bitmap);
            } else {
                cache.put(quadraticKey(pictureId), bitmap);
            }
        } else if (type == 2) {
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] ## PORTRAIT"));
            bitmap = scaleToPortrait(context, bitmap, glMaxTextureSize);
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] portraitBitmap: width=%d, height=%d", bitmap.getWidth(),
                                    bitmap.getHeight()));
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] portraitBitmap: size=%s", Formatter.formatFileSize(context,
                                    bitmap.getByteCount())));
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] portraitBitmap: config=%s", bitmap.getConfig()));
            if (synchronous) {
                cache.putSync(portraitKey(pictureId), bitmap);
            } else {
                cache.put(portraitKey(pictureId), bitmap);
            }
        } else if (type == 3) {
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] ## LANDSCAPE"));
            bitmap = scaleToLandscape(context, bitmap, glMaxTextureSize);
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] landscapeBitmap: width=%d, height=%d", bitmap.getWidth(),
                                    bitmap.getHeight()));
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] landscapeBitmap: size=%s", Formatter.formatFileSize(context,
                                    bitmap.getByteCount())));
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[resizeAndPut] landscapeBitmap: config=%s", bitmap.getConfig()));
            if (synchronous) {
                cache.putSync(landscapeKey(pictureId), bitmap);
            } else {
                cache.put(landscapeKey(pictureId), bitmap);
            }
        } else {
            // No variant matched, so nothing is cached and null is returned.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Deletes all four variants for the id. A null or empty id is still tracked but removes
     * nothing.
     */
    public void removePicture(String pictureId) {
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[removeInBackground]" + " pictureId=%s", pictureId));
        if (!TextUtils.isEmpty(pictureId)) {
            cache.remove(originalKey(pictureId));
            cache.remove(quadraticKey(pictureId));
            cache.remove(portraitKey(pictureId));
            cache.remove(landscapeKey(pictureId));
        }
    }

    /**
     * Targets the screen in portrait whatever the current orientation: the shorter side becomes
     * the width and the longer side the height, so a 1920x1080 reading gives 1080x1920.
     */
    private static Bitmap scaleToPortrait(Context context, Bitmap bitmap, int glMaxTextureSize) {
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFillPortraitScreen]"));
        final Point screenSize = getScreenSize(context);
        final int desiredWidth = Math.min(screenSize.x, screenSize.y), desiredHeight = Math.max(screenSize.x, screenSize.y);
        return scaleToFill(context, bitmap, desiredWidth, desiredHeight, glMaxTextureSize);
    }

    /**
     * Mirror of scaleToPortrait: the longer screen side becomes the width, so a 1080x1920 reading
     * gives 1920x1080.
     */
    private static Bitmap scaleToLandscape(Context context, Bitmap bitmap, int glMaxTextureSize) {
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFillLandscapeScreen]"));
        final Point screenSize = getScreenSize(context);
        final int desiredWidth = Math.max(screenSize.x, screenSize.y), desiredHeight = Math.min(screenSize.x, screenSize.y);
        return scaleToFill(context, bitmap, desiredWidth, desiredHeight, glMaxTextureSize);
    }

    /**
     * Produces a bitmap covering desiredWidth by desiredHeight. It scales with
     * BitmapUtils.scaleToFill, then center-crops any side larger than a positive glMaxTextureSize
     * down to that limit. Sides within the limit keep their scaled size, so the result can differ
     * from the requested size. A glMaxTextureSize of zero or below disables the limit.
     * ScaledWallpaperLoadTask also calls this method.
     */
    static Bitmap scaleToFill(Context context, Bitmap bitmap, int desiredWidth, int desiredHeight, int
            glMaxTextureSize) {
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFill]" + " bitmap: width=%d, height=%d", bitmap.getWidth(),
                                bitmap
                                        .getHeight()));
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFill]" + " desiredWidth=%d, desiredHeight=%d", desiredWidth,
                                desiredHeight));
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFill]" + " glMaxTextureSize=%d", glMaxTextureSize));

        Bitmap scaledBitmap = BitmapUtils.scaleToFill(bitmap, desiredWidth, desiredHeight);
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFill]" + " result(scaled): width=%d, height=%d",
                                scaledBitmap.getWidth(),
                                scaledBitmap.getHeight()));

        // The size parameters are reused as crop targets. Example: a 1440x2560 scaled bitmap with
        // a limit of 2048 gives a 1440x2048 target; with a limit of 0 it stays 1440x2560.
        if (glMaxTextureSize > 0 && scaledBitmap.getWidth() > glMaxTextureSize) {
            desiredWidth = glMaxTextureSize;
        } else {
            desiredWidth = scaledBitmap.getWidth();
        }
        if (glMaxTextureSize > 0 && scaledBitmap.getHeight() > glMaxTextureSize) {
            desiredHeight = glMaxTextureSize;
        } else {
            desiredHeight = scaledBitmap.getHeight();
        }
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFill]" + "(consider glMaxTextureSize)" + " desiredWidth=%d, desiredHeight=%d",
                                desiredWidth, desiredHeight));

        // The bitmap parameter now holds the cropped result, and the input reference is no longer
        // used.
        bitmap = BitmapUtils.cropToCenter(scaledBitmap, desiredWidth, desiredHeight, true);
        ZenroLinApplication.getInstance(context)
                .trackEvent("WallpaperManager",
                        String.format("[scaleToFill]" + " centeredBitmap: width=%d, height=%d",
                                bitmap.getWidth(), bitmap
                                        .getHeight()));
        // Only a separate intermediate is recycled. If cropToCenter handed back the same object,
        // it is the result and must stay alive.
        if (bitmap != scaledBitmap) {
            ZenroLinApplication.getInstance(context)
                    .trackEvent("WallpaperManager",
                            String.format("[scaleToFill]" + " ## recycle"));
            scaledBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * Delegates to DisplayUtils; the portrait and landscape helpers take the min and max of its
     * sides, so its orientation does not matter to them.
     */
    public static Point getScreenSize(Context context) {
        return DisplayUtils.getScreenSize(context);
    }

    /**
     * The key builders share one fixed prefix. The original key has no type segment, while the
     * others insert quadratic, portrait or landscape before the id. Changing a prefix leaves
     * entries already on disk unreachable.
     */
    private static String originalKey(String pictureId) {
        return "http://android-cached-picture.zenrolin.io/" + pictureId;
    }

    private static String quadraticKey(String pictureId) {
        return "http://android-cached-picture.zenrolin.io/quadratic/" + pictureId;
    }

    private static String portraitKey(String pictureId) {
        return "http://android-cached-picture.zenrolin.io/portrait/" + pictureId;
    }

    private static String landscapeKey(String pictureId) {
        return "http://android-cached-picture.zenrolin.io/landscape/" + pictureId;
    }

    /**
     * Asks the database for the next picture's id and priority and requests the change without a
     * picture key, so the broadcast carries no extras and the current picture is not queued. The
     * context argument is used only for the database; the broadcast goes through the stored
     * application context.
     */
    public boolean changeToCurrentWallpaper(Context context) {
        final SQLiteDatabase db = ZenroLinApplication.getInstance(context).getReadableDb();
        final long nextPictureId = EntityUtils.getNextPictureId(db);
        final int nextPictureType = EntityUtils.getNextPicturePriority(db);
        return animateWallpaperChangeOrChangeImmediately(nextPictureId, null, nextPictureType, false);
    }

    /**
     * Returns true when the change was handed to a wallpaper engine through the local broadcast,
     * and false when it was applied directly here. False does not mean failure, because the result
     * of changeWallpaper is discarded.
     */
    public boolean animateWallpaperChangeOrChangeImmediately(long pictureId, String pictureKey, int type,
                                                             boolean queueCurrentWallpaper) {
        final Intent intent = new Intent("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
        // The picture key and queue flag are attached only for a non-empty key; otherwise a
        // receiver gets only the action.
        if (!TextUtils.isEmpty(pictureKey)) {
            intent.putExtra("io.zenrolin.android.EXTRA_PICTURE_ID", pictureKey);
            intent.putExtra("io.zenrolin.android.extra.QUEUE_CURRENT", queueCurrentWallpaper);
        }
        // LocalBroadcastManager.sendBroadcast returns true when at least one registered receiver
        // matched, and that is taken as the change being handled elsewhere.
        boolean wasHandledByEngine = LocalBroadcastManager.getInstance(
                context).sendBroadcast(intent);
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperManager", "[animateWallpaperChangeOrChangeImmediately]" +
                            " handledByWallpaperEngine=%b", wasHandledByEngine
            );
        }
        if (!wasHandledByEngine) {
            changeWallpaper(pictureId, type, queueCurrentWallpaper);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Makes a dropped picture the wallpaper: when downloadOriginal is set, its image is first
     * fetched from its sources unless it is cached already; then the wallpaper changes to it, with
     * the current picture kept in the queue. Returns true only when the image is there and the
     * wallpaper engine took the change (the engine then shows the picture's drop notification);
     * the caller shows it otherwise.
     */
    public boolean downloadPicture(long pictureId, String pictureKey, int type, boolean downloadOriginal) {
        // When downloadOriginal is set, any failure before the change returns false without
        // touching the wallpaper: a missing picture row, a failed download, or a
        // PictureNotAvailableException. When it is false, no lookup or download happens.
        if (downloadOriginal) {
            final PictureEntity pictureEntity = PictureEntity.findById(
                    ZenroLinApplication.getInstance(context).getReadableDb(), pictureId);
            if (pictureEntity == null) {
                return false;
            }
            try {
                if (!SyncUtils.downloadImageAndCache(context, pictureKey, pictureEntity.sources)) {
                    return false;
                }
            } catch (SyncUtils.PictureNotAvailableException e) {
                Logger.logError("WallpaperManager", e);
                return false;
            }
        }
        // Queues the current picture instead of dropping it, so changeWallpaper keeps its cached
        // variants if it runs.
        return animateWallpaperChangeOrChangeImmediately(pictureId, pictureKey, type, true);
    }

    /**
     * Makes pictureId current in the database. When queueCurrentWallpaper is false, the previous
     * picture's cached variants are deleted and its showtime tracking ends. For animatable types,
     * the recurring-change schedule is re-applied from preferences. If the database update fails,
     * it logs a warning, does nothing else and returns false.
     */
    boolean changeWallpaper(long pictureId, int type, boolean queueCurrentWallpaper) {
        final ZenroLinApplication zenroLinApplication = ZenroLinApplication.getInstance(context);
        // Read before setCurrentPicture, because afterwards the query would return the new picture
        // and the old key and session id would be lost. Index 0 is the key passed to
        // removePicture, and index 1 is the session id.
        final String[] pictureKeyAndSessionId = EntityUtils.getCurrentPictureIdAndSessionId(
                zenroLinApplication.getReadableDb());

        if (EntityUtils.setCurrentPicture(zenroLinApplication.getWritableDb(), pictureId, queueCurrentWallpaper)) {
            // A null result means there was no previous current picture, so there is nothing to
            // remove or stop.
            if (!queueCurrentWallpaper && pictureKeyAndSessionId != null) {
                removePicture(pictureKeyAndSessionId[0]);
                ShowtimeTracker.getInstance().endTracking(pictureKeyAndSessionId[1]);
            }
            // Types 10 to 13 skip this step; every other type re-applies the recurring schedule.
            if (isAnimatableType(type)) {
                disableRecurringChanges(context);
            }
            return true;
        } else {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperManager",
                        "[changeWallpaper] unable to set current picture");
            }
            return false;
        }
    }

    /**
     * Only types 10, 11, 12 and 13 return false; any other value, including negative or unknown
     * ones, counts as animatable.
     */
    public static boolean isAnimatableType(int type) {
        switch (type) {
            case 10:
            case 11:
            case 12:
            case 13:
                return false;
            default:
                return true;
        }
    }

    /**
     * Re-applies the stored recurring-change preference through scheduleWallpaperChanges, giving
     * the disabled value as the fallback. A stored interval therefore re-arms the alarm counted
     * from now, while a stored or fallback disabled value cancels it.
     */
    public static void disableRecurringChanges(Context context) {
        final PreferenceStore store = new PreferenceStore(context);
        scheduleWallpaperChanges(context, store.getString(context.getString(R.string
                .preferences_keys_wallpaper_recurring_wallpaper_changes), context.getString(R.string
                .preferences_wallpaper_recurring_wallpaper_changes_value_disabled)));
    }

    /**
     * Accepts either the disabled preference value or an interval in seconds as a decimal string.
     * Null, empty and unparsable input only log a warning and leave both the alarm and the
     * BootReceiver state unchanged.
     */
    public static void scheduleWallpaperChanges(Context context, String intervalInSecondsOrDisabled) {
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperManager",
                    "[scheduleWallpaperChanges]" + " intervalInSecondsOrDisabled=%s",
                    intervalInSecondsOrDisabled);
        }
        if (TextUtils.isEmpty(intervalInSecondsOrDisabled)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperManager",
                        "[scheduleWallpaperChanges]" + " Retrieved empty " +
                                "intervalInSecondsOrDisabled");
            }
            return;
        }

        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same explicit Intent give the same PendingIntent on every call,
        // which lets cancel below match an alarm set by an earlier call.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent
                (context, RecurringWallpaperChangeAlarmReceiver.class), 0);
        // The disabled value is matched against the string resource, so the stored preference must
        // hold exactly that resource text.
        if (context.getString(R.string.preferences_wallpaper_recurring_wallpaper_changes_value_disabled)
                .equals(intervalInSecondsOrDisabled)) {
            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("WallpaperManager",
                        "[scheduleWallpaperChanges]" + " Cancel alarm");
            }

            // Cancelling the alarm also disables BootReceiver; DONT_KILL_APP keeps the running
            // process alive through the component change.
            am.cancel(pendingIntent);
            context
                    .getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(context, BootReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
        } else {
            final int intervalInSeconds;
            try {
                // Example: "900" parses to 900, while a value such as "15m" throws and returns
                // early.
                intervalInSeconds = Integer.parseInt(intervalInSecondsOrDisabled);
            } catch (NumberFormatException e) {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("WallpaperManager",
                            "[scheduleWallpaperChanges]" + " unable to cast " +
                                    "intervalInSecondsOrDisabled to integer, intervalInSecondsOrDisabled=%s",
                            intervalInSecondsOrDisabled);
                }
                return;
            }

            if (Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("WallpaperManager",
                        "[scheduleWallpaperChanges]" + " set alarm with intervalInSeconds=%d",
                        intervalInSeconds);
            }
            // One-shot alarm on the elapsed-realtime clock, which does not wake the device. An
            // interval of 900 gives now plus 900000 ms. The product is computed in int, so it
            // stays exact only up to 2147483 seconds.
            am.set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + intervalInSeconds * 1000, pendingIntent);
            // BootReceiver is enabled whenever an interval is armed.
            context
                    .getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(context, BootReceiver.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Opens the system screen for this app's live wallpaper service. If that activity is missing,
     * it falls back to the generic live wallpaper chooser and shows a hint to pick this app. If
     * the chooser is missing too, it logs the error and shows an error message. Both launches use
     * request code 0, so onActivityResult sees the same code either way. containerView must be a
     * view that Snackbar can attach to.
     */
    public static void startSetWallpaperActivity(Activity activity, View containerView) {
        final Intent intent = new Intent();
        intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        String packageName = activity.getPackageName();
        String className = ZenroLinWallpaperService.class.getCanonicalName();
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(packageName, className));
        try {
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperManager",
                        "[startSetWallpaperActivity] Unable to start activity %s -" +
                                " starting activity %s instead",
                        WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                        WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            try {
                final Intent intentChooser = new Intent();
                intentChooser.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                activity.startActivityForResult(intentChooser, 0);
                Snackbar.make(containerView, R.string.activate_hint_wallpaper_chooser_choose_zenrolin,
                        Snackbar.LENGTH_LONG)
                        .show();
            } catch (ActivityNotFoundException x) {
                Logger.logError("WallpaperManager", x);
                Snackbar.make(containerView, R.string.error_system_set_live_wallpaper_activity_not_found,
                        Snackbar.LENGTH_LONG)
                        .show();
            }
        }
    }

    public static boolean isLiveWallpaperActive(Context context) {
        WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        // getWallpaperInfo returns null while a static image wallpaper is set; otherwise the
        // active live wallpaper counts only if it comes from this package.
        return wallpaperInfo != null && wallpaperInfo.getPackageName().equals(context.getPackageName());
    }
}
