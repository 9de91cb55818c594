/*
 * Drives push messages end to end: a user is signed in and the device registered through the GCM
 * receiver and its intent service, another user acts on the backend through StandInAccounts so
 * that it sends a push, and the push's data fields are handed to DownstreamMessagesListenerService
 * as intent extras. The test then waits for the notification with the expected id (4 for a drop, 8
 * for followers) and starts its content intent to show which screen it opens. The last test builds
 * the push payload itself and checks that the new-follower preference suppresses the notification.
 */
package io.zenrolin.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.zenrolin.android.DropDeckActivity;
import io.zenrolin.android.FollowersFollowingsActivity;
import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.StandInAccounts;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.wallpaper.ZenroLinWallpaperService;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages the backend stand-in sends to the registered device, delivered as GCM would. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * Set before each test; every helper uses it as the context and for Robolectric's shadows.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Signs the app in as a new user and registers the device, as the sign-in screens do. */
    private JsonObject signInAndRegister(String name) throws Exception {
        // signUp returns the account JSON whose id and token later calls read through
        // StandInAccounts.
        JsonObject me = StandInAccounts.signUp(name);
        StandInAccounts.signIn(app, me);
        // The broadcast makes the receiver start the registration service, which runStartedService
        // then runs so the registration id gets stored.
        app.sendBroadcast(new Intent(app, RegisterAndUploadGcmBroadcastReceiver.class));
        runStartedService(RegisterAndUploadGcmIntentService.class);
        return me;
    }

    /** What the host does with a started service of this type. */
    private void runStartedService(Class<? extends IntentService> type) {
        // Idling the main looper first lets pending broadcasts reach their receivers and start
        // their services.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        // Pops started services until one of the requested class; others started meanwhile are
        // discarded, and running out yields null, which fails the assertion below.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertNotNull(type.getSimpleName() + " not started", intent);
        // handleIntent runs the service's work on the test thread, so it has finished when this
        // returns.
        Robolectric.buildIntentService(type, intent).create().handleIntent();
    }

    /** GCM hands the last message the backend sent to this device to the listener service. */
    private void deliverLastPush() throws Exception {
        // The registration id stored by RegisterAndUploadGcmIntentService is the address the
        // backend sends pushes to.
        String device = app.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE)
                .getString(app.getString(R.string.preferences_keys_gcm_registration_id), null);
        // The id is URL-encoded because it goes into a query string.
        JsonArray pushes = StandInAccounts.http("GET", "/pushes?to=" + URLEncoder.encode(device, "UTF-8"), null, null).getAsJsonArray();
        Intent intent = new Intent(app, DownstreamMessagesListenerService.class);
        // Uses only the newest push to this device and copies each "data" field as a string extra,
        // the form in which GCM delivers data.
        for (Map.Entry<String, JsonElement> e : pushes.get(pushes.size() - 1).getAsJsonObject().getAsJsonObject("data").entrySet()) {
            intent.putExtra(e.getKey(), e.getValue().getAsString());
        }
        // Delivers the intent through onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(DownstreamMessagesListenerService.class, intent).create().startCommand(0, 1);
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 100 times, about 5 s of sleep, idling the main looper each round so
        // callbacks from background work can post the notification.
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("no notification " + id, shadowOf(manager).getNotification(id));
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void dropMessageEndsInDropNotification() throws Exception {
        JsonObject me = signInAndRegister("Drop Receiver");
        JsonObject friend = StandInAccounts.signUp("Dora Dropper");
        // The receiver follows the friend first, then the friend drops a picture to the receiver;
        // the drop's message is what the notification shows.
        StandInAccounts.call("POST", "/userconnections/from/me", StandInAccounts.token(me),
                "{\"to_follow\":[\"" + StandInAccounts.id(friend) + "\"]}");
        StandInAccounts.call("POST", "/drops", StandInAccounts.token(friend),
                "{\"to\":[\"" + StandInAccounts.id(me) + "\"],\"picture\":\"5b0000000000000000000005\",\"message\":\"Look at this\"}");

        deliverLastPush();
        // The drop push starts GetDropIntentService, which must run before the notification can
        // appear.
        runStartedService(GetDropIntentService.class);

        Notification notification = awaitNotification(4);
        assertEquals("Look at this", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(DropDeckActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newFollowerMessageOpensTheFollowersProfile() throws Exception {
        JsonObject me = signInAndRegister("Followed User");
        JsonObject fan = StandInAccounts.signUp("Fay Follower");
        StandInAccounts.call("POST", "/userconnections/from/me", StandInAccounts.token(fan),
                "{\"to_follow\":[\"" + StandInAccounts.id(me) + "\"]}");

        deliverLastPush();

        // The content intent of notification 8 carries the follower's id in the USER_ID extra.
        Intent open = shadowOf(awaitNotification(8).contentIntent).getSavedIntent();
        assertEquals(StandInAccounts.id(fan), open.getStringExtra("io.zenrolin.android.extra.USER_ID"));
        // the live wallpaper is active, as the profile screen requires
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        // setup runs create, start and resume; a profile that is not finishing and holds its
        // fragment accepted the intent.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        assertFalse(profile.isFinishing());
        assertNotNull(profile.getSupportFragmentManager().findFragmentByTag("profile_fragment"));
    }

    @Test
    public void newFollowersMessageOpensTheFollowersListUnlessTurnedOff() throws Exception {
        JsonObject me = StandInAccounts.signUp("Popular User");
        StandInAccounts.signIn(app, me);
        // A type-3 payload for the signed-in user with two follower ids, passed as a JSON string
        // under the "zenrolin" extra.
        String message = "{\"recipient\":\"" + StandInAccounts.id(me) + "\",\"type\":3,\"data\":{\"follower_ids\":[\"a\",\"b\"]}}";
        Intent push = new Intent(app, DownstreamMessagesListenerService.class).putExtra("zenrolin", message);
        Robolectric.buildService(DownstreamMessagesListenerService.class, push).create().startCommand(0, 1);

        Intent open = shadowOf(awaitNotification(8).contentIntent).getSavedIntent();
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ZenroLinWallpaperService.class));
        // With two followers the notification opens the followers list instead of a profile.
        FollowersFollowingsActivity list = Robolectric.buildActivity(FollowersFollowingsActivity.class, open).setup().get();
        assertNotNull(list.getSupportFragmentManager().findFragmentByTag("followers_following_fragment"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the null check below only sees what the second delivery posts.
        manager.cancelAll();
        // With the new-follower preference off, the same push must post no notification 8.
        new PreferenceStore(app).putBoolean(app.getString(R.string.preferences_keys_notifications_new_follower), false);
        Robolectric.buildService(DownstreamMessagesListenerService.class, push).create().startCommand(0, 1);
        assertNull(shadowOf(manager).getNotification(8));
    }
}
