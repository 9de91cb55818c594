/*
 * Checks the two ways out of the intro screen: the sign-in button starts SignInOrSignUpActivity,
 * and a plain tap on the window starts CatwalkActivity. Each case builds its own IntroActivity.
 * next() moves the main looper three seconds ahead before it reads the started intent, so a launch
 * posted with a delay is seen too.
 */
package io.zenrolin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Idles the looper first so delayed posts run, then returns the class name of the activity
     * that was started.
     */
    private static String next(IntroActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void signInOpensSignInOrSignUpAndATapOpensTheDemo() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        activity.findViewById(R.id.sign_in).performClick();
        assertEquals(SignInOrSignUpActivity.class.getName(), next(activity));

        activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View content = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap on the decor view rather
        // than on any button.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        assertEquals(CatwalkActivity.class.getName(), next(activity));
    }
}
