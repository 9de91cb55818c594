/*
 * Checks, under Robolectric, two shortcut activities and the log screen. With no receiver
 * registered, a shortcut activity finishes and starts MainActivity. With a LocalBroadcastManager
 * receiver registered for both actions, each activity sends its action and starts nothing. The log
 * test writes the application's log file before building BlackBarsBugActivity, checks that the
 * screen shows that text, then triggers the toolbar's first menu item and inspects the chooser
 * intent it starts.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home-screen shortcuts and the black-bars log screen. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shortcutsBroadcastToTheWallpaperOrOpenTheApp() {
        // no wallpaper engine listening: the app opens instead
        ChangeWallpaperActivity change = Robolectric.buildActivity(ChangeWallpaperActivity.class).create().get();
        // This first activity is built before the receiver below is registered, so nothing
        // listens; isFinishing shows it has already called finish by the end of create().
        assertTrue(change.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // the running engine listens for both actions
        final List<String> received = new ArrayList<>();
        IntentFilter filter = new IntentFilter("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
        filter.addAction("io.zenrolin.android.ACTION_SHOW_DECK");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { received.add(intent.getAction()); }
        }, filter);
        Robolectric.buildActivity(ChangeWallpaperActivity.class).create();
        Robolectric.buildActivity(ShowDeckActivity.class).create();
        // LocalBroadcastManager.sendBroadcast delivers through a handler on the main looper, so
        // the receiver runs only once the looper is idled; the expected list order follows the
        // order of the two builds.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[io.zenrolin.android.ACTION_CHANGE_WALLPAPER, io.zenrolin.android.ACTION_SHOW_DECK]", received.toString());
        // Null shows neither activity started MainActivity once a receiver was listening; the
        // start from the first case was already taken off the queue by getNextStartedActivity
        // above.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logScreenShowsAndMailsTheLogFile() throws Exception {
        File log = ZenroLinApplication.getInstance(app).getLogFile();
        // The file must hold its text before setup() runs the activity's create, start and resume,
        // or the text view checked below would not show it.
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("black bars at 12:00\n");
        }
        BlackBarsBugActivity activity = Robolectric.buildActivity(BlackBarsBugActivity.class).setup().get();
        assertEquals("black bars at 12:00\n", ((TextView) activity.findViewById(R.id.text)).getText().toString());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Item 0 is used as the mail action; what it starts is a chooser that wraps the
        // ACTION_SENDTO intent in EXTRA_INTENT.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The attachment is a content URI under the fileprovider authority and a logs path, not a
        // file path, so the receiving app reads it through the provider.
        assertEquals("content://io.zenrolin.android.fileprovider/logs/black-bars-bug-file-log",
                ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).toString());
    }
}
