package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.view.catwalk.CatwalkContentMovieView;
import io.zenrolin.android.view.catwalk.CatwalkDeviceMovieView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The intro's extras: the "upgraded to 3.0" screen and the catwalk demo it opens. */
@RunWith(RobolectricTestRunner.class)
public class IntroExtrasTest {

    /** Moves the clock frame by frame, so the demo's animators see the time pass. */
    private static void advance(long ms) {
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void upgradedUserSeesUpgradeScreenAndDemo() {
        Application app = RuntimeEnvironment.getApplication();
        new PreferenceStore(app).putBoolean(app.getString(R.string.preferences_keys_show_upgraded_to_30_screen), true);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().get();
        assertTrue(intro.isFinishing());
        Intent upgraded = shadowOf(intro).getNextStartedActivity();
        assertEquals(UpgradedTo30Activity.class.getName(), upgraded.getComponent().getClassName());

        UpgradedTo30Activity upgradedActivity = Robolectric.buildActivity(UpgradedTo30Activity.class, upgraded).setup().get();
        upgradedActivity.findViewById(R.id.discover).performClick();
        Intent catwalkIntent = shadowOf(upgradedActivity).getNextStartedActivity();
        assertEquals(CatwalkActivity.class.getName(), catwalkIntent.getComponent().getClassName());

        // the demo replays itself without end: its frames come only as the test moves the clock
        ShadowChoreographer.setPaused(true);
        ActivityController<CatwalkActivity> catwalk = Robolectric.buildActivity(CatwalkActivity.class, catwalkIntent).create().start().resume().visible();
        CatwalkContentMovieView content = catwalk.get().findViewById(R.id.content_movie);
        CatwalkDeviceMovieView device = catwalk.get().findViewById(R.id.device_movie);
        advance(3500);
        assertEquals(1f, catwalk.get().findViewById(R.id.text_content_1).getAlpha(), 0f);
        assertEquals(1f, content.logoViews.get(0).getAlpha(), 0f);
        advance(5500);
        assertEquals(1f, device.getAlpha(), 0f);
        assertEquals(1f, device.wallpaperNationalGeographic.getAlpha(), 0f);
        // after the closing step (about 28 s in) the movie starts over with the device hidden
        advance(20000);
        assertEquals(0f, device.getAlpha(), 0f);

        // a new size lays the bubbles out anew: the grid holds exactly the new ones
        content.layout(0, 0, content.getWidth(), content.getHeight() / 2);
        int bubbles = content.logoViews.size() + content.avatarViews.size() + content.mediaIconViews.size() + content.miscIconViews.size();
        assertEquals(bubbles, content.getChildCount());
        catwalk.pause().stop().destroy();
    }
}
