/*
 * Drives the live wallpaper end to end under Robolectric. Each test stores pictures in the app
 * database, has them downloaded into the bitmap cache from a local server on port 8750, attaches
 * an engine, and then feeds it touches, tap commands, alarms or broadcasts. Results are read from
 * outside: the bitmap last handed to LiveWallpaperSource (read by reflection), the views held by
 * the shadow window manager, the current picture id, scheduled alarms and posted notifications.
 * Work may finish off the main thread, so the helpers advance the paused main looper in bounded
 * steps and also sleep real time until a condition holds.
 */
package io.zenrolin.android.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperEngine;
import android.support.v4.content.LocalBroadcastManager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.actionlauncher.api.LiveWallpaperSource;

import io.zenrolin.android.AppStart;
import io.zenrolin.android.R;
import io.zenrolin.android.ShowDeckActivity;
import io.zenrolin.android.SystemAlertPermissionActivity;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.Provider;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.SourceEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.SyncUtils;
import io.zenrolin.android.view.deck.LauncherDeckView;
import io.zenrolin.android.wallpaper.gesture.MultiTouchDetector;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import stub.backend.StandInServer;

/**
 * The live wallpaper as the system's wallpaper host runs it: the service bound, an engine attached
 * through IWallpaperService, touches and launcher taps dispatched through IWallpaperEngine.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by attachEngine and kept in a field, so teardown can destroy the engine even after
     * a failed assertion; it stays null in tests that never attach.
     */
    private IWallpaperEngine attached;

    @After
    public void detachEngine() throws Exception {
        if (attached != null) {
            attached.destroy();
            // Destroying posts work to the main looper, so idling lets the engine finish tearing
            // down before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void changeGestureShowsNextStoredPicture() throws Exception {
        // An account is registered before attaching; withoutStoredPicturesTheDefaultWallpaperShows
        // attaches without one and expects the sign-in-required notification instead.
        AccountHelper.addAccount(app, "accountTypeLocal", "ada@example.com", "token");
        SQLiteDatabase db = ZenroLinApplication.getInstance(app).getWritableDb();
        // Only the first picture is flagged current, so the engine starts on it and the gesture is
        // expected to move to the other one.
        long first = storePicture(db, "wp-first", true);
        long next = storePicture(db, "wp-next", false);
        // The one-element array lets the anonymous receiver hand the last broadcast intent back to
        // the test.
        final Intent[] offsets = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { offsets[0] = intent; }
        }, new IntentFilter("io.zenrolin.android.ACTION_WALLPAPER_OFFSETS_CHANGED"));

        IWallpaperEngine engine = attachEngine();
        // Kept so that a later change can be detected by reference: any new Bitmap handed over
        // counts.
        Bitmap shown = launcherBitmap();
        assertNotNull(shown);

        // double tap; the launcher reports the tap position
        touch(engine, MotionEvent.ACTION_DOWN, 200, 300);
        touch(engine, MotionEvent.ACTION_UP, 200, 300);
        // Each touch idles 50 ms of looper time, so this second down comes about 100 ms after the
        // first.
        touch(engine, MotionEvent.ACTION_DOWN, 200, 300);
        engine.dispatchWallpaperCommand(WallpaperManager.COMMAND_TAP, 200, 300, 0, null);
        touch(engine, MotionEvent.ACTION_UP, 200, 300);
        settleUntil(() -> launcherBitmap() != shown);

        // After the change, the second picture is current, the first row is deleted, and a
        // showtime session is running under the session id that storePicture built from the
        // picture id.
        assertEquals(next, EntityUtils.getCurrentPictureId(db));
        assertNull(PictureEntity.findById(db, first));
        assertTrue(ShowtimeTracker.getInstance().isCurrentSession("session-wp-next"));
        assertNotNull(offsets[0]);
        assertTrue(launcherBitmap() != shown);
    }

    @Test
    public void showDeckGestureOpensLauncherDeck() throws Exception {
        AccountHelper.addAccount(app, "accountTypeLocal", "ada@example.com", "token");
        storePicture(ZenroLinApplication.getInstance(app).getWritableDb(), "wp-deck", true);
        IWallpaperEngine engine = attachEngine();

        swipeUp(engine);
        // Without the overlay permission, the swipe starts SystemAlertPermissionActivity and adds
        // no window.
        assertEquals(SystemAlertPermissionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(windows().isEmpty());

        // Once overlays are allowed, the same swipe adds the deck as a window.
        ShadowSettings.setCanDrawOverlays(true);
        swipeUp(engine);
        settleUntil(() -> !windows().isEmpty());
        View deck = windows().get(0);
        assertTrue(deck instanceof LauncherDeckView);
        // Read by reflection, because the check needs the deck's private open flag.
        assertTrue((Boolean) ReflectionHelpers.getField(deck, "deckOpen"));

        // home closes the deck; once it has left, the engine opens a new one, here from the shortcut
        deck.onCloseSystemDialogs("homekey");
        settleUntil(() -> windows().isEmpty());
        // Creating ShowDeckActivity asks for a deck. The null check below confirms that no further
        // activity, such as the permission screen, was started for it.
        Robolectric.buildActivity(ShowDeckActivity.class).create();
        settleUntil(() -> !windows().isEmpty());
        assertNotSame(deck, windows().get(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // the wallpaper goes away and takes its open deck with it
        engine.destroy();
        settleUntil(() -> windows().isEmpty());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void alarmChangesToNextPictureAndBootReArmsIt() throws Exception {
        SQLiteDatabase db = ZenroLinApplication.getInstance(app).getWritableDb();
        storePicture(db, "wp-alarm-first", true);
        long next = storePicture(db, "wp-alarm-next", false);
        // the wallpaper has shown the current picture
        ShowtimeTracker.getInstance().startSession("wp-alarm-first", "session-wp-alarm-first");

        // as the settings screen does on a new interval
        new PreferenceStore(app).putString(app.getString(R.string.preferences_keys_wallpaper_recurring_wallpaper_changes), "3600");
        // The interval string matches the one just stored in the preference. Scheduling also
        // enables BootReceiver, as the next assertion checks.
        WallpaperController.scheduleWallpaperChanges(app, "3600");
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // a reboot drops the alarm; BootReceiver sets it again
        alarmManager.cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling runs BootReceiver, which is expected to schedule a new alarm.
        shadowOf(Looper.getMainLooper()).idle();
        alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);

        // Sending the alarm's PendingIntent runs what the alarm would. Afterwards the next picture
        // is current and a following alarm is scheduled.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, EntityUtils.getCurrentPictureId(db));
        assertNotNull(shadowOf(alarmManager).getNextScheduledAlarm());
    }

    @Test
    public void withoutStoredPicturesTheDefaultWallpaperShows() throws Exception {
        // There is no account and no stored picture here, so only the default wallpaper can
        // appear.
        attachEngine();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sign-in-required notification is expected under id 3.
        assertEquals(app.getString(R.string.notification_sign_in_required_title),
                shadowOf(shadowOf(notifications).getNotification(3)).getContentTitle());
    }

    @Test
    public void harmonyTwoFingerTapIgnoresAMovedFinger() {
        final int[] taps = new int[1];
        MultiTouchDetector detector = new MultiTouchDetector(app, false, (x, y) -> taps[0]++, 2);
        // The same two-finger gesture runs twice. In the first round the first finger lifts where
        // it went down; in the second it lifts 100 px to the right. Only the first round may
        // count, so taps ends at 1.
        for (int slide : new int[] {0, 100}) {
            detector.onTouchEvent(pointers(MotionEvent.ACTION_DOWN, 100, 100));
            // The pointer index 1 is packed above ACTION_POINTER_INDEX_SHIFT (8), so this is the
            // second finger going down: 5 | 1 << 8 = 261.
            detector.onTouchEvent(pointers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
            detector.onTouchEvent(pointers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
            // The final up carries only the remaining finger, with the x moved by the slide.
            detector.onTouchEvent(pointers(MotionEvent.ACTION_UP, 100 + slide, 100));
        }
        assertEquals(1, taps[0]);
    }

    /** A touch event with one pointer (ids 0, 1, ...) per x, y pair. */
    private static MotionEvent pointers(int action, float... xy) {
        // One pointer per x, y pair: four floats give two pointers, and integer division drops an
        // odd trailing value.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time are both 0, precision is 1, and there are no meta, button, edge or
        // flag bits; the source is touchscreen, as the detector would see from a real screen.
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private List<View> windows() {
        // Views added through the window manager, read from its Robolectric shadow.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void swipeUp(IWallpaperEngine engine) throws Exception {
        // the launcher reports where the finger left
        touch(engine, MotionEvent.ACTION_DOWN, 160, 400);
        // The finger lifts 200 px above where it went down (y 400 to 200).
        touch(engine, MotionEvent.ACTION_UP, 160, 200);
        engine.dispatchWallpaperCommand(WallpaperManager.COMMAND_TAP, 160, 200, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long storePicture(SQLiteDatabase db, String pictureId, boolean current) throws Exception {
        // Brings up the local image server on port 8750 so that the source URL below can be
        // fetched.
        StandInServer.ensureStarted(8750);
        PictureEntity picture = new PictureEntity(pictureId, Provider.FLICKR, "session-" + pictureId);
        SourceEntity source = new SourceEntity("http://localhost:8750/images/" + pictureId + "/1080x1920.jpg");
        source.width = 1080;
        source.height = 1920;
        picture.sources = Collections.singletonList(source);
        picture.current = current;
        picture.save(db);
        // The download must report success before the cache is polled.
        assertTrue(SyncUtils.downloadImageAndCache(app, pictureId, picture.sources));
        // Caching may finish after the call returns, so this polls up to 50 times at 50 ms (about
        // 2.5 s). It then returns whether or not the picture arrived.
        for (int i = 0; i < 50 && !ZenroLinApplication.getInstance(app).getBitmapCache().hasPicture(pictureId); i++) {
            Thread.sleep(50);
        }
        // The database row id, compared against EntityUtils.getCurrentPictureId by the callers.
        return picture.id();
    }

    /** Attaches the engine as the wallpaper host does (the start's own steps) and waits for its first picture. */
    private IWallpaperEngine attachEngine() throws Exception {
        final Bitmap before = launcherBitmap();
        attached = AppStart.attachEngine();
        settleUntil(() -> launcherBitmap() != before);
        // settleUntil returns even on timeout, so this assertion turns a missing first picture
        // into a failure.
        assertTrue(launcherBitmap() != before);
        return attached;
    }

    private static void touch(IWallpaperEngine engine, int action, int x, int y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        engine.dispatchPointer(event);
        // Advancing the looper clock by 50 ms after each touch spaces consecutive events in
        // uptime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the clock until the loads, the renderer's cross-fade and the animations have brought the condition about (bounded). */
    private static void settleUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper clock by 100 ms and sleeping 50 ms of real
        // time: at most 20 s of looper time and about 10 s of waiting. It never fails on timeout;
        // callers assert afterwards.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // A final idle runs the tasks due at the reached time, even when the condition was already
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the Action Launcher stand-in was last handed. */
    private static Bitmap launcherBitmap() {
        // Written by LiveWallpaperSource.run(), so it holds the bitmap from the most recent
        // hand-over.
        return ReflectionHelpers.getStaticField(LiveWallpaperSource.class, "lastBitmap");
    }
}
