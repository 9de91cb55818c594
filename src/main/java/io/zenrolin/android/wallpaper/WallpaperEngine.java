package io.zenrolin.android.wallpaper;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.R;
import io.zenrolin.android.SystemAlertPermissionActivity;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.DropUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.NotificationUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.LauncherDeckView;
import io.zenrolin.android.view.deck.LayoutSettledEvent;
import io.zenrolin.android.wallpaper.gesture.BaseGestureDetector;
import io.zenrolin.android.wallpaper.gesture.DoubleTapDetector;
import io.zenrolin.android.wallpaper.gesture.GestureListener;
import io.zenrolin.android.wallpaper.gesture.MultiTouchDetector;
import io.zenrolin.android.wallpaper.gesture.SwipeDownDetector;
import io.zenrolin.android.wallpaper.gesture.SwipeUpDetector;

/**
 * ZenroLin wallpaper engine. Public so that EventBus may call its onEvent by reflection on any VM.
 */
public class WallpaperEngine extends GLWallpaperEngine {

    /**
     * Kept as ZenroLinWallpaperService to reach its state field, which holds the scrolling mode
     * read in onOffsetsChanged.
     */
    final ZenroLinWallpaperService wallpaperService;

    WallpaperEngine(ZenroLinWallpaperService s) {
        super(s);

        this.wallpaperService = s;

    }

    /**
     * Preference store
     */
    PreferenceStore preferences;

    /**
     * Currently displayed wallpaper.
     */
    LoadedWallpaper currentWallpaperInfo;

    /**
     * Type of the wallpaper: 2 for portrait, 3 for landscape, -1 while unknown.
     */
    int wallpaperType = -1;

    /**
     * Current scroll offset. Used when scrolling is enabled or disabled.<p/>
     * 0.0 means container left border touches wallpaper left border. 1.0 means container right border touches wallpaper right border.
     */
    float scrollOffset;

    /**
     * Loads the current wallpaper for the device in a background thread.
     */
    CurrentWallpaperTask loadCurrentWallpaperTask;

    /**
     * Loads the next wallpaper in a background thread.
     */
    NonCurrentWallpaperTask loadNextWallpaperTask;

    /**
     * Gesture detector for changing the wallpaper.
     */
    private BaseGestureDetector tapGestureDetector;

    /**
     * Gesture detector for showing the deck.
     */
    private BaseGestureDetector swipeGestureDetector;

    /**
     * Renderer callback interface implementation.
     */
    private SurfaceReadyListener rendererCallback = new WallpaperSurfaceListener(this);

    /**
     * Wallpaper renderer instance.
     */
    WallpaperRenderer wallpaperRenderer;

    /**
     * View used to display contextual menu.
     */
    private LauncherDeckView launcherDeckView;

    /**
     * Change request to handle when deck view is active.
     */
    private WallpaperChangeRequest pendingWallpaperChange;

    /**
     * Implementation of renderer callback interface.
     */
    private ViewportChangeListener rendererAnimationListener = new ReadyListener(this);

    /**
     * Implementation of {@link android.content.SharedPreferences.OnSharedPreferenceChangeListener} interface.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    /**
     * Implementation of {@link io.zenrolin.android.wallpaper.gesture.GestureListener} interface to handle change wallpaper gestures.
     */
    private GestureListener tapListener = new ChangeWallpaperGestureListener(this);

    /**
     * Implementation of {@link io.zenrolin.android.wallpaper.gesture.GestureListener} interface to handle show deck gestures.
     */
    private GestureListener swipeListener = new ShowDeckGestureListener(this);

    /**
     * Implementation of {@link android.content.BroadcastReceiver} to handle send signals to change wallpaper or show deck view.
     */
    private BroadcastReceiver actionReceiver = new ChangeWallpaperReceiver(this);

    /**
     * Whether the wallpaper is visible or not.
     */
    boolean visible;

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {

        // Order matters: preferences must exist before the gesture and scrolling setup read them,
        // and initWallpaperScrolling must run before the renderer is built because scrollOffset is
        // passed to its constructor.
        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onCreate] ########");

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperEngine", "[onCreate] ");
        }

        super.onCreate(surfaceHolder);

        setDebugFlags(2);

        // Set RGBA depth to 8bit
        setEGLConfigChooser(8, 8, 8, 0, 0, 0);

        // Initialize preferences
        preferences = new PreferenceStore(wallpaperService.getApplicationContext());

        // Initialize detectors
        initGestureDetectors();

        // Initialize wallpaper scrolling
        initWallpaperScrolling();

        // Register preference change listener
        preferences.registerListener(preferenceListener);

        // Create renderer
        wallpaperRenderer = new WallpaperRenderer(wallpaperService.getApplicationContext(), rendererAnimationListener, rendererCallback, scrollOffset, getWallpaperBrightness());
        setRenderer(wallpaperRenderer);
        setRenderMode(0);

        // Preview engines get no touch events; onTouchEvent and onCommand also return early for
        // previews.
        setTouchEventsEnabled(!isPreview());

        // Register local broadcast receivers
        IntentFilter localIntentFilter = new IntentFilter();
        // Only in-process broadcasts through LocalBroadcastManager reach actionReceiver. It is
        // unregistered in onDestroy.
        localIntentFilter.addAction("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
        localIntentFilter.addAction("io.zenrolin.android.ACTION_SHOW_DECK");
        localIntentFilter.addAction("io.zenrolin.android.ACTION_DEFAULT_WALLPAPER");
        localIntentFilter.addAction("io.zenrolin.android.ACTION_REQUEST_WALLPAPER_OFFSETS");

        LocalBroadcastManager.getInstance(wallpaperService.getApplicationContext()).registerReceiver(actionReceiver, localIntentFilter);

    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onSurfaceChanged] ######## format=%d, width=%d, height=%d", format, width, height));

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperEngine", "[onSurfaceChanged] format=%d, width=%d, height=%d", format, width, height);
        }

        super.onSurfaceChanged(holder, format, width, height);

        // If the height is greater than the width, the
        // phone likely is in portrait mode.
        if (width <= height) {
            // A square surface counts as portrait. The type is passed to every wallpaper load
            // task, so it must be set before ensureRendererUnset below.
            wallpaperType = 2;

            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onSurfaceChanged] ######## wallpaperType=TYPE_PORTRAIT"));

        } else {
            wallpaperType = 3;

            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onSurfaceChanged] ######## wallpaperType=TYPE_LANDSCAPE"));

        }

        if (wallpaperRenderer != null) {

            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onSurfaceChanged] ######## wallpaperRenderer != null -> show current wallpaper");

            // Show the current wallpaper. A still running load task is cancelled first.
            ensureRendererUnset();
        }
        else {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onSurfaceChanged] ######## wallpaperRenderer == null");
        }

        if (launcherDeckView != null) {
            // On surface change always close the active contextual menu.

            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onSurfaceChanged] launcherDeckView != null -> remove deck view");

            WindowManager windowManager = (WindowManager) wallpaperService.getSystemService(Context.WINDOW_SERVICE);
            // The deck is removed synchronously. Clearing the field lets showDeckView open a new
            // one and stops changeAndAnimateWallpaper from queuing changes.
            windowManager.removeViewImmediate(launcherDeckView);

            launcherDeckView = null;
        }

    }

    /**
     * Shows the current wallpaper.
     */
    @SuppressWarnings("unchecked")
    private void ensureRendererUnset() {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[showCurrentWallpaper]");

        // Without a renderer there is no max texture size to hand to the task, so nothing is
        // loaded.
        if (wallpaperRenderer == null) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[showCurrentWallpaper] wallpaperRenderer == null");
            return;
        }

        // Cancel current task if it is still running.
        if (loadCurrentWallpaperTask != null) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[showCurrentWallpaper] loadCurrentWallpaperTask != null");
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[showCurrentWallpaper] ## cancel loadCurrentWallpaperTask");

            // A still running load is cancelled before a new one starts, so at most one
            // current-wallpaper task is referenced.
            loadCurrentWallpaperTask.cancel(true);
            loadCurrentWallpaperTask = null;
        }

        loadCurrentWallpaperTask = new LoadCurrentWallpaperTask(this, wallpaperType);
        loadCurrentWallpaperTask.execute(wallpaperService.getApplicationContext(), wallpaperRenderer.getMaxTextureSize());
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onSurfaceDestroyed]");

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperEngine", "[onSurfaceDestroyed] ");
        }

        super.onSurfaceDestroyed(holder);

        EventBus.getDefault().unregister(this);

        // Release the bitmap
        if (currentWallpaperInfo != null && currentWallpaperInfo.hasBitmap()) {
            // The bitmap is recycled and the reference dropped together, so nothing later draws a
            // recycled bitmap. An info without a bitmap is kept.
            currentWallpaperInfo.getBitmap().recycle();
            currentWallpaperInfo = null;
        }

    }

    @Override
    public void onDestroy() {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onDestroy]");

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperEngine", "[onDestroy] ");
        }

        super.onDestroy();

        if (launcherDeckView != null && launcherDeckView.getIsAttachedToWindow()) {
            WindowManager windowManager = (WindowManager) wallpaperService.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeViewImmediate(launcherDeckView);
            launcherDeckView = null;
        }

        if (wallpaperRenderer != null) {
            // Cleared after destroy so the null checks in loadNextWallpaper, ensureRendererUnset
            // and notifyWallpaperOffsetsChanged return early.
            wallpaperRenderer.destroy();
        }

        wallpaperRenderer = null;

        // Unregister local broadcast receivers
        LocalBroadcastManager.getInstance(wallpaperService.getApplicationContext()).unregisterReceiver(actionReceiver);

        // Unregister preference change listener
        preferences.unregisterListener(preferenceListener);

        // End the showtime session of the current picture
        if (!isPreview() && currentWallpaperInfo != null && currentWallpaperInfo.hasPictureEntity()) {
            // Like onVisibilityChanged, preview engines never start or end showtime sessions.
            ShowtimeTracker.getInstance().endSession(currentWallpaperInfo.getPictureEntity().sessionId);
        }

    }

    /**
     * Initialise gesture detectors.
     */
    final void initGestureDetectors() {

        // Load current preferences
        String tapGesture = preferences.getString(
                wallpaperService.getString(R.string.preferences_keys_interactions_change_wallpaper),
                wallpaperService.getString(R.string.preferences_interactions_value_double_tap));

        String swipeGesture = preferences.getString(
                wallpaperService.getString(R.string.preferences_keys_interactions_show_deck),
                wallpaperService.getString(R.string.preferences_interactions_value_swipe_up));

        // Fix to make sure we dont have the same gesture twice.
        if (tapGesture.equals(swipeGesture)) {
            // If both preferences name the same gesture, both fall back to their defaults, so one
            // touch sequence never fires both actions. For example, two-finger tap for both
            // becomes double tap plus swipe up.
            tapGesture = wallpaperService.getString(R.string.preferences_interactions_value_double_tap);
            swipeGesture = wallpaperService.getString(R.string.preferences_interactions_value_swipe_up);
        }

        // The compatibility flag is inverted into checkBounds: compat on passes false to both
        // detectors.
        boolean isCompatibilityModeActive = preferences.getBoolean(wallpaperService.getString(R.string.preferences_keys_interactions_compat), false);

        // Create detectors
        tapGestureDetector = createGestureDetector(tapGesture, !isCompatibilityModeActive, tapListener);
        swipeGestureDetector = createGestureDetector(swipeGesture, !isCompatibilityModeActive, swipeListener);

    }

    /**
     * Creates the given gesture detector based on <code>gestureName</code>.
     * @param gestureName Name of the gesture. See <code>R.string.preferences_interactions_value_xxx</code> values.
     * @param checkBounds Whether the detector checks bounds; true when the interactions compatibility
     * mode is off.
     * @param gestureListener A gesture listener that receiver gesture messages.
     * @return Returns an instance of <code>GestureDetector</code> implementation for the given <code>gestureName</code>. Returns null for no gesture.
     */
    private BaseGestureDetector createGestureDetector(CharSequence gestureName, boolean checkBounds, final GestureListener gestureListener) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[initGestureDetector]");

        final Context context = wallpaperService.getApplicationContext();

        BaseGestureDetector detector = null;

        // The last MultiTouch/Swipe argument is the finger count. An unrecognised name yields
        // null, and the null checks in onTouchEvent and onCommand then disable that gesture.
        if (wallpaperService.getString(R.string.preferences_interactions_value_double_tap).equals(gestureName)) {

            detector = new DoubleTapDetector(context, checkBounds, gestureListener);

        }  else if (wallpaperService.getString(R.string.preferences_interactions_value_two_finger_tap).equals(gestureName)) {

            detector = new MultiTouchDetector(context, checkBounds, gestureListener, 2);

        } else if (wallpaperService.getString(R.string.preferences_interactions_value_three_finger_tap).equals(gestureName)) {

            detector = new MultiTouchDetector(context, checkBounds, gestureListener, 3);

        } else if (wallpaperService.getString(R.string.preferences_interactions_value_swipe_up).equals(gestureName)) {

            detector = new SwipeUpDetector(context, checkBounds, gestureListener, 1);

        } else if (wallpaperService.getString(R.string.preferences_interactions_value_swipe_down).equals(gestureName)) {

            detector = new SwipeDownDetector(context, checkBounds, gestureListener, 1);

        } else if (wallpaperService.getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(gestureName)) {

            detector = new SwipeUpDetector(context, checkBounds, gestureListener, 2);

        } else if (wallpaperService.getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(gestureName)) {

            detector = new SwipeDownDetector(context, checkBounds, gestureListener, 2);

        }
        // Else -> Not used, return null

        return detector;
    }

    /**
     * Gets the wallpaper brightness preference value.
     * @return Returns 1.0 (100%) if the value does not exist.
     */
    final float getWallpaperBrightness() {
        // Stored as an integer percent and not clamped. For example, 75 gives 0.75f and the
        // default 100 gives 1.0f.
        int brightness = preferences.getInt(wallpaperService.getString(R.string.preferences_keys_wallpaper_brightness), 100);
        float ratio = 1f * brightness / 100f;

        return ratio;
    }

    /**
     * Applies the wallpaper scrolling preference value. Scrolling stays on if the value does not exist.
     */
    final void initWallpaperScrolling() {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[initWallpaperScrolling]");

        String scrollingId = preferences.getString(
                wallpaperService.getString(R.string.preferences_keys_wallpaper_scrolling),
                wallpaperService.getString(R.string.preferences_wallpaper_scrolling_value_on));

        // Modes 1 to 3 pin the offset to 0.0, 0.5 or 1.0 and turn offset notifications off. Any
        // other value, including the default "on", is state 0. Then scrollOffset keeps its
        // previous value (initially 0) until onOffsetsChanged updates it.
        if (wallpaperService.getString(R.string.preferences_wallpaper_scrolling_value_off_left_aligned).equals(scrollingId)) {
            wallpaperService.state = 1;
            this.setOffsetNotificationsEnabled(false);
            scrollOffset = 0.0f;
        }
        else if (wallpaperService.getString(R.string.preferences_wallpaper_scrolling_value_off_centered).equals(scrollingId)) {
            wallpaperService.state = 2;
            this.setOffsetNotificationsEnabled(false);
            scrollOffset = 0.5f;
        }
        else if (wallpaperService.getString(R.string.preferences_wallpaper_scrolling_value_off_right_aligned).equals(scrollingId)) {
            wallpaperService.state = 3;
            this.setOffsetNotificationsEnabled(false);
            scrollOffset = 1.0f;
        }
        else {
            wallpaperService.state = 0;
            this.setOffsetNotificationsEnabled(true);
        }
    }

    /**
     * Shows the deck view for the current wallpaper.
     * @param entityId Value handed on to the deck view.
     */
    final void showDeckView(int entityId) {

        // Guards run in order, and each returns without opening the deck: signed in, no deck
        // already open, a current picture, overlay permission, a stored entity, an idle renderer,
        // viewport info.
        if (!AccountHelper.hasAccount(wallpaperService.getApplicationContext())) {
            NotificationUtils.showSignInRequiredNotification(wallpaperService.getApplicationContext());
            return;
        }

        if (launcherDeckView != null) {
            return;
        }

        if (currentWallpaperInfo == null || currentWallpaperInfo.getPictureEntity() == null) {
            NotificationUtils.showChangeWallpaperGestureNotification(wallpaperService.getApplicationContext(), preferences);
            return;
        }

        // Test for permission to draw on top of other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(wallpaperService.getApplicationContext())) {

            if(Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("WallpaperEngine", "[showDeckView] SYSTEM_ALERT_WINDOW permission is missing");
            }

            Intent intent = new Intent(wallpaperService.getApplicationContext(), SystemAlertPermissionActivity.class);

            // This is required, as we are no activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            wallpaperService.startActivity(intent);

            return;
        }

        // Reload the picture entity from the database.
        SQLiteDatabase database = ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).getWritableDb();
        // Reloaded so the deck gets the stored row rather than the copy held in
        // currentWallpaperInfo. Null means the row is gone.
        PictureEntity pictureEntity = PictureEntity.findById(database, currentWallpaperInfo.getPictureEntity().id());
        if (pictureEntity == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperEngine", "[showDeckView] Unable to find picture entity to current wallpaper info");
            }
            return;
        }

        // Do nothing while the renderer is missing or animating a wallpaper change.
        if (wallpaperRenderer == null || wallpaperRenderer.isAnimating()) {
            return;
        }

        FloatPoint viewport = wallpaperRenderer.getViewportInfo();
        if (viewport == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperEngine", "[showDeckView] WallpaperRenderer.getViewportInfo() returned null");
            }
            return;
        }

        if (!DisplayUtils.isTablet()) {
            // Account for the status bar height on non-tablet devices.
            viewport.y += (float) DisplayUtils.getStatusBarHeight(wallpaperService.getApplicationContext());
        }

        // Check user feedback (hasFeedbackSince compares milliseconds, parseTimestamp gives seconds)
        if (EntityUtils.hasFeedbackSince(database, pictureEntity.pictureId, EntityUtils.parseTimestamp(pictureEntity.createdAt) * 1000)) {
            // Load user feedback
            pictureEntity.liked = EntityUtils.isPictureLiked(database, pictureEntity.pictureId);
        }

        // Load cached explanations, if any
        GsonDiskCache cache = ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).getGsonCache();

        String requestUri = DeepLinkUris.explanationsUri(pictureEntity.pictureId);
        // Null when not cached, and the deck then receives no explanation.
        Explanation explanation = cache.contains(requestUri) ? cache.getObject(requestUri, Explanation.class) : null;

        launcherDeckView = new LauncherDeckView(new ContextThemeWrapper(wallpaperService.getApplicationContext(), R.style.AppTheme)
                , pictureEntity
                , explanation
                , currentWallpaperInfo.getBitmap()
                , entityId
                , -viewport.x // Horizontal wallpaper offset
                , -viewport.y); // Vertical wallpaper offset

        // Id 4 is the same notification cancelled in changeAndAnimateWallpaper when a flagged
        // picture stops being current.
        NotificationUtils.cancelNotification(wallpaperService.getApplicationContext(), 4);

        DropUtils.markDropsSeen(wallpaperService.getApplicationContext(), pictureEntity.id());

        EntityUtils.insertUserFeedback(ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).getWritableDb(), pictureEntity.pictureId, "wallpaper/open-context-view");
        AnalyticsUtils.trackEvent(wallpaperService.getApplicationContext(), "wallpaper", "open-context-view");

    }

    public void onEvent(LayoutSettledEvent event) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onEvent][LauncherDeckView.LauncherDeckViewClosedEvent]");

        // Clearing the field reopens showDeckView and direct wallpaper changes. Only the last
        // change requested while the deck was open is replayed.
        launcherDeckView = null;

        if (pendingWallpaperChange != null) {

            // Deck was open and there was a pending wallpaper change in queue. Animate change.
            changeAndAnimateWallpaper(pendingWallpaperChange.info, pendingWallpaperChange.animate);

            pendingWallpaperChange = null;
        }

    }

    /**
     * Called by the renderer whenever its picture, viewport, scale or opacity changes. The renderer
     * draws only when dirty, so this asks for the next frame.
     */
    final void onViewportChanged() {
        requestRender();
    }

    /**
     * Notifies other classes that wallpaper offset has been changed. Does nothing if {@link #wallpaperRenderer} is not set
     * or has no viewport info.
     */
    final void notifyWallpaperOffsetsChanged() {

        if (wallpaperRenderer == null) {
            if(Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WallpaperEngine", "[notifyWallpaperOffsetsChanged] wallpaperRenderer == null");
            }

            return;
        }

        FloatPoint viewport = wallpaperRenderer.getViewportInfo();
        if (viewport != null) {

            // Notify other classes that wallpaper offset has changed.
            Intent wallpaperOffsetIntent = new Intent("io.zenrolin.android.ACTION_WALLPAPER_OFFSETS_CHANGED");
            // Negated with the same sign convention used for the deck view's offsets.
            wallpaperOffsetIntent.putExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_X", -viewport.x);
            wallpaperOffsetIntent.putExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_Y", -viewport.y);

            LocalBroadcastManager.getInstance(wallpaperService.getApplicationContext()).sendBroadcast(wallpaperOffsetIntent);
        }

    }

    /**
     * Loads the next wallpaper.
     */
    @SuppressWarnings("unchecked")
    final void loadNextWallpaper() {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[loadNextWallpaper]");

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("WallpaperEngine", "[loadNextWallpaper] ");
        }

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[loadNextWallpaper] wallpaperType=%d", wallpaperType));
        if (wallpaperRenderer != null) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[loadNextWallpaper] surface: width=%d, height=%d", wallpaperRenderer.viewportWidth, wallpaperRenderer.viewportHeight));
        }

        // No new load starts while a change is animating.
        if (wallpaperRenderer == null || wallpaperRenderer.isAnimating()) {

            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[loadNextWallpaper] wallpaperRenderer == null || wallpaperRenderer.isAnimating()");

            return;
        }

        // Avoid running multiple LoadNextWallpaperTasks, if sending broadcasts quicker than it takes to load the previous wallpaper.
        if (loadNextWallpaperTask != null) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[loadNextWallpaper] loadNextWallpaperTask != null");
            return;
        }

        loadNextWallpaperTask = new LoadNextWallpaperTask(this, wallpaperType);
        loadNextWallpaperTask.execute(wallpaperService.getApplicationContext(), wallpaperRenderer.getMaxTextureSize());
    }

    /**
     * Changes the current wallpaper and animates the change.
     * @param wallpaperInfo Loaded wallpaper
     * @param animate Whether to animate the change or not.
     */
    @SuppressWarnings("unchecked")
    final void changeAndAnimateWallpaper(LoadedWallpaper wallpaperInfo, boolean animate) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[changeAndAnimateWallpaper]");

        if (wallpaperInfo == null) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[changeAndAnimateWallpaper] wallpaperInfo == null");

            // Should not happen.
            NotificationUtils.showNotification(wallpaperService.getApplicationContext(), 2, R.string.notification_set_wallpaper_generic_error_title, R.string.notification_set_wallpaper_generic_error_text, "err");
            return;
        }

        if (launcherDeckView != null) {
            // User request to change the wallpaper while deck is active, which is to be handled after user closes deck.
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[changeAndAnimateWallpaper] launcherDeckView != null");
            // Overwrites any earlier pending change, so only the latest request survives until
            // onEvent.
            pendingWallpaperChange = new WallpaperChangeRequest(this, wallpaperInfo, animate);
            return;
        }

        if (wallpaperInfo.hasPictureEntity()) {
            // If picture entity is given, update its current property so that it is the current wallpaper.
            if (!ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).getBitmapCache().changeWallpaper(wallpaperInfo.getPictureEntity().id(), wallpaperInfo.getPictureEntity().priority, animate)) {

                ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[changeAndAnimateWallpaper] unable to change current property of given picture entity with id=" + wallpaperInfo.getPictureEntity().id() + ", pictureId=" + wallpaperInfo.getPictureEntity().pictureId);
                Logger.logError("WallpaperEngine", new Exception("unable to change current property of given picture entity with id=" + wallpaperInfo.getPictureEntity().id() + ", pictureId=" + wallpaperInfo.getPictureEntity().pictureId));
                return;
            }

        }

        // The previous picture's drop notification is cancelled before the new picture's is shown.
        if(currentWallpaperInfo != null
                && currentWallpaperInfo.hasPictureEntity()
                && DropUtils.hasKnownPictureFlag(currentWallpaperInfo.getPictureEntity())) {

            // Remove previous drop notification
            NotificationUtils.cancelNotification(wallpaperService.getApplicationContext(), 4);
        }

        if(wallpaperInfo.hasPictureEntity() && DropUtils.hasKnownPictureFlag(wallpaperInfo.getPictureEntity())) {

            NotificationUtils.showCurrentDropNotification(wallpaperService.getApplicationContext(), wallpaperInfo.getPictureEntity());
        }

        // Update the notification about queued drops
        SQLiteDatabase database = ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).getReadableDb();

        NotificationUtils.showOrCancelQueuedDropsNotification(wallpaperService.getApplicationContext(), database, false, false, false);

        // Make current wallpaper change
        animateWallpaperChange(wallpaperInfo);

    }

    /**
     * Animates the wallpaper change based on the information given in <code>wallpaperInfo</code>.
     * @param wallpaperInfo Current wallpaper-
     */
    void animateWallpaperChange(LoadedWallpaper wallpaperInfo) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[animateWallpaperChange]");

        // Nothing is queued without a bitmap.
        if (wallpaperInfo == null || !wallpaperInfo.hasBitmap()) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[animateWallpaperChange] wallpaperInfo == null || !wallpaperInfo.hasBitmap()");

            return;
        }

        // Queue wallpaper update to be run in the GL thread.
        queueEvent(new AnimateWallpaperChangeRunnable(this, wallpaperInfo));

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] visible=%b", visible));
        ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] wallpaperType=%d", wallpaperType));

        if (wallpaperRenderer == null) {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] wallpaperRenderer == null"));
        }
        else {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] wallpaperRenderer.isSurfaceCreated=%b", wallpaperRenderer.isSurfaceCreated()));
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] wallpaperRenderer: mSurfaceWidth=%d, mSurfaceHeight=%d", wallpaperRenderer.viewportWidth, wallpaperRenderer.viewportHeight));
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] wallpaperRenderer.isAnimating=%b", wallpaperRenderer.isAnimating()));

            FloatPoint viewportInfoOnChange = wallpaperRenderer.getViewportInfo();

            if (viewportInfoOnChange == null) {
                ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] viewportInfo == null"));
            }
            else {
                ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", String.format("[onVisibilityChanged] viewportInfo: x=%f, y=%f", viewportInfoOnChange.x, viewportInfoOnChange.y));
            }
        }

        this.visible = visible;

        // Showtime sessions are keyed by sessionId and follow visibility; preview engines and
        // pictures without an entity are never tracked.
        if (!isPreview() && currentWallpaperInfo != null && currentWallpaperInfo.hasPictureEntity()) {

            PictureEntity picture = currentWallpaperInfo.getPictureEntity();

            if (visible) {
                ShowtimeTracker.getInstance().startSession(picture.pictureId, picture.sessionId);
            }
            else {
                ShowtimeTracker.getInstance().endSession(picture.sessionId);
            }
        }
        else {
            ZenroLinApplication.getInstance(wallpaperService.getApplicationContext()).trackEvent("WallpaperEngine", "[onVisibilityChanged] isPreview() || mCurrentWallpaperInfo == null || !mCurrentWallpaperInfo.hasPictureEntity()");
        }

    }

    @Override
    public void onTouchEvent(MotionEvent event) {

        if (isPreview()) {
            return;
        }

        // Both detectors see every event; initGestureDetectors ensures they never watch the same
        // gesture.
        if (tapGestureDetector != null) {
            tapGestureDetector.onTouchEvent(event);
        }

        if (swipeGestureDetector != null) {
            swipeGestureDetector.onTouchEvent(event);
        }

    }

    @Override
    public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {

        if (isPreview()) {
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        // Tap coordinates from the launcher seed the detectors' down position. The command is
        // always passed on to super.
        if (WallpaperManager.COMMAND_TAP.equals(action)) {
            if (tapGestureDetector != null) {
                tapGestureDetector.setDownPosition(x, y);
            }

            if (swipeGestureDetector != null) {
                swipeGestureDetector.setDownPosition(x, y);
            }
        }

        return super.onCommand(action, x, y, z, extras, resultRequested);
    }

    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);

        // Only follow the offsets while scrolling is enabled
        if (this.wallpaperService.state == 0) {

            scrollOffset = xOffset;
            if (wallpaperRenderer != null) {
                wallpaperRenderer.setScale(scrollOffset);
            }

        }

    }
}
