/*
 * Runs the signed-in part of the app end to end: a first login against the backend that
 * StandInServer starts, the onboarding selection screens MainActivity routes through,
 * ActivateActivity's gesture spinners and its hand-off once the wallpaper is set, and the
 * tutorial's two gesture steps. Choreographer frames are paused, and until() moves the main looper
 * 20 ms at a time, so animations and layout advance only as a test drives them. API results arrive
 * as EventBus events in a list that await() takes from. Broadcasts to the wallpaper engine reach a
 * LocalBroadcastManager receiver. tearDown undoes what setUp and the tests register.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Authorize;
import io.zenrolin.android.api.Register;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.Provider;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.SourceEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.view.FollowUnfollowUserButton;
import io.zenrolin.android.view.collections.FollowUnfollowCollectionButton;
import io.zenrolin.android.view.collections.GroupedCollections;
import io.zenrolin.android.view.deck.TutorialDeckView;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stub.backend.StandInServer;

/** Onboarding after a first login, activating the live wallpaper, the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * API responses posted on the default EventBus, in arrival order. await() removes each one it
     * returns, so a second await of the same type needs a second event.
     */
    private final List<ApiManager.Response> events = new ArrayList<>();
    /**
     * ACTION_CHANGE_WALLPAPER intents the receiver caught. The tutorial test counts them to see
     * that the change gesture reached the engine.
     */
    private final List<Intent> changes = new ArrayList<>();
    /**
     * Set in setUp. Preferences, services and accounts are all reached through it.
     */
    private Application app;

    /** Stands in for the running wallpaper engine: keeps change requests, answers a request for its offsets. */
    private final BroadcastReceiver engine = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered for only two actions (see the tutorial test), so anything
            // that is not a change request is treated as an offsets request.
            if ("io.zenrolin.android.ACTION_CHANGE_WALLPAPER".equals(intent.getAction())) {
                changes.add(intent);
            } else {
                // The reply carries an x offset of -120, which the tutorial test then waits to see
                // in TutorialActivity.dragStartX.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("io.zenrolin.android.ACTION_WALLPAPER_OFFSETS_CHANGED")
                        .putExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_X", -120f)
                        .putExtra("io.zenrolin.android.EXTRA_WALLPAPER_OFFSET_Y", 0f));
            }
        }
    };

    @Before
    public void setUp() {
        // The backend must be running before firstLogin registers, fetches mail and signs in.
        StandInServer.ensureStarted(StandInServer.DEFAULT_PORT);
        app = RuntimeEnvironment.getApplication();
        // Subscribes onEvent, so every posted ApiManager.Response lands in events.
        EventBus.getDefault().register(this);
        // screens with endless animations (the clock, the hint tiles): frames come only as time passes
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() is shared by the whole process, so a subscriber left behind would
        // also collect the next test's events.
        EventBus.getDefault().unregister(this);
        // Only the tutorial test registers engine. The other tests reach this line without having
        // registered it.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(engine);
        // Only the activation test sets this property. Clearing it keeps later tests on
        // Robolectric's usual spinner behaviour.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * EventBus finds this method by its onEvent name and calls it for each posted response type,
     * such as RegisterResponse or AuthorizeResponse.
     */
    public void onEvent(ApiManager.Response event) {
        events.add(event);
    }

    /**
     * Polls the condition until it is true or ten seconds of wall-clock time have passed. Each
     * round first moves the looper clock by 20 ms, then sleeps 50 ms of real time so that work on
     * other threads (network, downloads) can go on.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // time passes, so frames (and with them layout) run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            // The deadline is checked only after the condition, so a condition that turns true in
            // the last round still passes.
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(50);
        }
    }

    /**
     * Waits for an event of the given type, removes the first such event from events and returns
     * it cast. Events of other types stay in the list for later awaits.
     */
    private <T extends ApiManager.Response> T await(Class<T> type) throws Exception {
        until(() -> events.stream().anyMatch(type::isInstance));
        ApiManager.Response event = events.stream().filter(type::isInstance).findFirst().get();
        events.remove(event);
        return type.cast(event);
    }

    /** A new user signs up, confirms the mail and signs in for the first time, as the local sign-in flow does. */
    private void firstLogin() throws Exception {
        ZenroLinApi api = ZenroLinApiUtils.getZenroLinService(app);
        // nanoTime makes the address new on each run, so the backend never sees the same sign-up
        // twice.
        String email = "o" + System.nanoTime() + "@example.com";
        ApiManager.register(api, new Register.Request("Newcomer", email, "secret99"));
        assertFalse(await(ApiManager.RegisterResponse.class).hasError());
        // Fetches the mails the backend recorded for that address as a JSON array, then opens the
        // link in the first one to confirm the account before sign-in.
        try (InputStream in = new URL("http://localhost:" + StandInServer.DEFAULT_PORT + "/mails?to=" + email).openStream()) {
            JsonArray mails = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
            new URL(mails.get(0).getAsJsonObject().get("link").getAsString()).openStream().close();
        }
        ApiManager.authorizeLocal(api, new Authorize.Request.Local(email, "secret99"));
        Authorize.Response signedIn = await(ApiManager.AuthorizeResponse.class).getAuthorizeResponse();
        // first_login must be true. The onboarding flags set below are only meant for that case.
        assertTrue(signedIn.first_login);
        // Stores the account and the user as a sign-in screen would, so MainActivity treats the
        // app as signed in.
        AccountHelper.addAccount(app, "accountTypeLocal", email, signedIn.code);
        AccountHelper.setUser(app, signedIn.user_object);
        // the flags BaseActivity.finishOnboarding sets on a first login
        PreferenceStore preferences = new PreferenceStore(app);
        // Each flag marks one selection screen as still pending. With all four set, MainActivity
        // routes to page selection first, as the test checks.
        for (int key : new int[] {R.string.preferences_keys_onboarding_collection_selection_required,
                R.string.preferences_keys_onboarding_page_selection_required,
                R.string.preferences_keys_onboarding_user_selection_required,
                R.string.preferences_keys_onboarding_recurring_wallpaper_changes_selection_required}) {
            preferences.putBoolean(app.getString(key), true);
        }
    }

    /**
     * Depth-first walk that adds each view of the type that isShown() reports as visible, in child
     * order. Hidden buttons are left out, so select() clicks only what a user could see.
     */
    private static <T extends View> void collect(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShown()) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collect(((ViewGroup) root).getChildAt(i), type, found);
        }
    }

    private static Intent route() {
        // Builds a fresh MainActivity each time and returns the intent it starts. The result
        // reflects the preferences as they stand at that moment.
        return shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
    }

    /** Follows buttons of the screen until `count` distinct follows went through; the done button shows only then. */
    private static <T extends View> Intent select(Intent start, Class<T> buttonType, int count) throws Exception {
        // Builds the activity named by the previous step's intent, with that intent, so its extras
        // arrive as they would on a device.
        Activity activity = Robolectric.buildActivity(
                Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class), start).setup().get();
        FloatingActionButton done = activity.findViewById(R.id.done);
        List<T> buttons = new ArrayList<>();
        // Re-collects on every round until at least count buttons are shown, because the lists
        // fill in from the backend over time.
        until(() -> {
            buttons.clear();
            collect(activity.getWindow().getDecorView(), buttonType, buttons);
            return buttons.size() >= count;
        });
        int followed = 0;
        for (T button : buttons) {
            // a page listed in two groups is followed once
            if (followed == count || button.isActivated()) continue;
            // The done button must stay hidden until the required number of follows is reached.
            // This fails if it shows earlier.
            assertFalse(done.isShown());
            button.performClick();
            // Waits for this follow to take effect before the next click, so follows are counted
            // one at a time.
            until(button::isActivated);
            followed++;
        }
        // Done appears only after the last required follow. Clicking it finishes the screen and
        // starts the next step.
        until(done::isShown);
        done.performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void onboardingFromFirstLoginToActivate() throws Exception {
        firstLogin();
        Intent next = route();
        // With every flag set after a first login, page selection comes first.
        assertEquals(PageSelectionActivity.class.getName(), next.getComponent().getClassName());

        next = select(next, FollowUnfollowCollectionButton.class, 3);
        assertEquals(CollectionSelectionActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity now also routes to collection selection, which shows the page flag was
        // cleared when that screen finished.
        assertEquals(CollectionSelectionActivity.class.getName(), route().getComponent().getClassName());

        next = select(next, FollowUnfollowCollectionButton.class, 3);
        assertEquals(UserSelectionActivity.class.getName(), next.getComponent().getClassName());

        // One user follow is enough to finish the user screen.
        next = select(next, FollowUnfollowUserButton.class, 1);
        assertEquals(RecurringWallpaperChangesSelectionActivity.class.getName(), next.getComponent().getClassName());

        // The list row click stores the interval and schedules the alarm. The screen then starts
        // activation.
        Activity recurring = Robolectric.buildActivity(RecurringWallpaperChangesSelectionActivity.class, next).setup().get();
        ListView list = recurring.findViewById(R.id.list);
        // "Every hour", the third row below the headers
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 2);
        // The hourly row stores "3600" under the recurring-changes key, and exactly one alarm is
        // scheduled.
        assertEquals("3600", new PreferenceStore(app).getString(app.getString(R.string.preferences_keys_wallpaper_recurring_wallpaper_changes), null));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        next = shadowOf(recurring).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), next.getComponent().getClassName());
        // Activation names TutorialActivity as the screen to forward to once the wallpaper is set.
        assertEquals(TutorialActivity.class.getName(), next.getStringExtra("io.zenrolin.android.extra.FORWARD_TO"));

        // every step is done: MainActivity goes on to activation
        assertEquals(ActivateActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void activateSavesGesturesAndForwardsOnceActive() throws Exception {
        // An account exists, but the live wallpaper is not set yet.
        AccountHelper.addAccount(app, "accountTypeLocal", "ada@example.com", "token");
        // the device's home screen app is one the launcher hints know (Nova: two-finger tap, two-finger swipe up, harmony mode)
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.teslacoilsw.launcher";
        home.activityInfo.name = "com.teslacoilsw.launcher.NovaLauncher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        // spinners tell their listener of a selection at layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // a grouped collection opened while the live wallpaper is off goes through activation
        GroupedCollections photography = new GroupedCollections("Photography", new ArrayList<>());
        // Only create() runs. With the wallpaper off, GroupedCollectionsActivity already starts
        // activation there, and the intent carries the grouped collection along, as checked at the
        // end.
        Intent start = shadowOf(Robolectric.buildActivity(GroupedCollectionsActivity.class, new Intent(app, GroupedCollectionsActivity.class)
                .putExtra("io.zenrolin.android.extra.GROUPED_COLLECTIONS", photography)).create().get()).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), start.getComponent().getClassName());
        ActivityController<ActivateActivity> controller = Robolectric.buildActivity(ActivateActivity.class, start).setup();
        ActivateActivity activity = controller.get();
        Spinner change = activity.findViewById(R.id.change_wallpaper_spinner);
        Spinner deck = activity.findViewById(R.id.show_deck_spinner);
        // Each spinner starts on the defaults for that home app and leaves out the other spinner's
        // current choice, so the two gestures cannot be the same.
        assertEquals("Tap with two fingers", change.getSelectedItem());
        assertEquals("Swipe up with two fingers", deck.getSelectedItem());
        assertFalse(entries(change).contains("Swipe up with two fingers"));
        assertFalse(entries(deck).contains("Tap with two fingers"));

        // another change gesture frees the old one for the deck and takes the new one from it
        change.setSelection(entries(change).indexOf("Double tap"));
        // The deck list updates only after the change spinner's listener runs during layout, hence
        // until().
        until(() -> entries(deck).contains("Tap with two fingers"));
        assertEquals("Double tap", change.getSelectedItem());
        assertFalse(entries(deck).contains("Double tap"));
        assertEquals("Swipe up with two fingers", deck.getSelectedItem());

        Switch harmony = activity.findViewById(R.id.harmony_mode_switch);
        assertTrue(harmony.isChecked());
        // Harmony mode starts on for this home app. Turning it off should be saved as
        // compat=false.
        harmony.setChecked(false);
        // Activate writes the gesture choices to preferences and starts the system live wallpaper
        // picker for ZenroLinWallpaperService.
        activity.findViewById(R.id.activate).performClick();
        PreferenceStore preferences = new PreferenceStore(app);
        assertEquals("double_tap", preferences.getString(app.getString(R.string.preferences_keys_interactions_change_wallpaper), null));
        assertEquals("two_finger_swipe_up", preferences.getString(app.getString(R.string.preferences_keys_interactions_show_deck), null));
        // The default passed to getBoolean is true, so the check fails if no value was stored.
        assertFalse(preferences.getBoolean(app.getString(R.string.preferences_keys_interactions_compat), true));

        Intent setWallpaper = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, setWallpaper.getAction());
        assertEquals(new ComponentName(app, ZenroLinWallpaperService.class),
                setWallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The activity stays open while the picker is shown. It forwards only once the wallpaper
        // is actually set.
        assertFalse(activity.isFinishing());

        // what the system does once the user picks the live wallpaper; then the user comes back
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        // Pausing and resuming acts as the return from the picker. The resumed activity sees the
        // wallpaper active, finishes, and forwards to the screen that asked for activation, with
        // its extras.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        Intent forward = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupedCollectionsActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(photography, forward.getParcelableExtra("io.zenrolin.android.extra.GROUPED_COLLECTIONS"));
    }

    /**
     * Labels of the spinner's adapter as strings. The list is read again on each call because each
     * spinner's entries change with the other one's choice.
     */
    private static List<String> entries(Spinner spinner) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) entries.add(spinner.getAdapter().getItem(i).toString());
        return entries;
    }

    @Test
    public void tutorialWalksThroughBothGestures() throws Exception {
        AccountHelper.addAccount(app, "accountTypeLocal", "ada@example.com", "token");
        // with the live wallpaper off, the tutorial goes through activation and back
        Intent activate = shadowOf(Robolectric.buildActivity(TutorialActivity.class).create().get()).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        assertEquals(TutorialActivity.class.getName(), activate.getStringExtra("io.zenrolin.android.extra.FORWARD_TO"));
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // The wallpaper is set now, so the TutorialActivity built later stays on its own screen.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        // the picture the live wallpaper shows
        PictureEntity picture = new PictureEntity("tutorial-picture", Provider.FLICKR, "session-tutorial");
        // The tutorial needs a current picture. This one has one source whose width and height are
        // given, and it is saved below.
        SourceEntity source = new SourceEntity("http://localhost:8750/images/tutorial/1080x1920.jpg");
        source.width = 1080;
        source.height = 1920;
        picture.sources = Collections.singletonList(source);
        picture.current = true;
        picture.save(ZenroLinApplication.getInstance(app).getWritableDb());
        // The image is downloaded into the bitmap cache. until() waits for the cache to report it,
        // because that can finish after the call returns.
        assertTrue(SyncUtils.downloadImageAndCache(app, "tutorial-picture", picture.sources));
        until(() -> ZenroLinApplication.getInstance(app).getBitmapCache().hasPicture("tutorial-picture"));
        // The engine receiver listens for exactly these two actions, the change request and the
        // offsets request.
        IntentFilter engineActions = new IntentFilter("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
        engineActions.addAction("io.zenrolin.android.ACTION_REQUEST_WALLPAPER_OFFSETS");
        LocalBroadcastManager.getInstance(app).registerReceiver(engine, engineActions);

        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(app, TutorialActivity.class).putExtra("io.zenrolin.android.extra.FORCE_RESTART", true)).setup().get();
        // The value -120 comes from the receiver's reply, so this wait shows that the activity
        // asked for offsets and received the answer.
        until(() -> activity.dragStartX == -120f);
        TextView hint = activity.findViewById(R.id.hint_text);
        assertTrue(hint.getText().toString().startsWith("Learn the gestures"));
        // The action button starts the first step. Progress is kept in preferences and read back
        // by progress().
        activity.findViewById(R.id.action_button).performClick();
        assertEquals(1, progress());
        assertEquals(View.GONE, activity.findViewById(R.id.button_bar).getVisibility());

        // step 1: the change gesture (double tap) on a tile of the grid
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 100 ms idle lets the grid lay out its tiles first. The taps below go to the centre
        // of the first tile.
        View tile = activity.gridView.gestureTiles.get(0);
        int x = (tile.getLeft() + tile.getRight()) / 2, y = (tile.getTop() + tile.getBottom()) / 2;
        // Two down/up pairs at one point make the double tap used as the change gesture here.
        for (int tap = 0; tap < 2; tap++) {
            activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        }
        // Progress moves to 2 as soon as the taps are handled. The change broadcast reaches the
        // receiver later, hence the wait.
        assertEquals(2, progress());
        until(() -> changes.size() == 1);

        // step 2: the show-deck gesture (swipe up) asks for the overlay permission first
        swipeUp(activity);
        // Without overlay permission, the swipe leaves progress at 2 and starts
        // SystemAlertPermissionActivity instead.
        assertEquals(2, progress());
        Intent permission = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemAlertPermissionActivity.class.getName(), permission.getComponent().getClassName());
        Activity permissionScreen = Robolectric.buildActivity(SystemAlertPermissionActivity.class, permission).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the overlay permission settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the settings page opens; the dialog goes, and with it the screen
        until(permissionScreen::isFinishing);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(permissionScreen).getNextStartedActivity().getAction());

        // With overlay drawing allowed, the same swipe counts. The deck view is then added as a
        // window, which windows() can see.
        ShadowSettings.setCanDrawOverlays(true);
        swipeUp(activity);
        assertEquals(3, progress());
        until(() -> windows().stream().anyMatch(TutorialDeckView.class::isInstance));
        until(() -> hint.getText().toString().startsWith("Well done"));
        activity.findViewById(R.id.action_button).performClick();
        assertTrue(activity.isFinishing());
        // Closing the finished tutorial starts the home screen.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private int progress() {
        // Returns -1 when no progress has been stored yet.
        return new PreferenceStore(app).getInt(app.getString(R.string.preferences_keys_tutorial_progress), -1);
    }

    private List<View> windows() {
        // Views added directly to the window manager, where the tutorial's deck overlay is added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Swipes up inside the first tile: down one pixel above its bottom edge and up one pixel below
     * its top edge, both at the tile's horizontal centre, with no move events between them.
     */
    private static void swipeUp(TutorialActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tile = activity.gridView.gestureTiles.get(0);
        int x = (tile.getLeft() + tile.getRight()) / 2;
        activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, tile.getBottom() - 1, 0));
        activity.gridView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, tile.getTop() + 1, 0));
    }
}
