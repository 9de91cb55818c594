/*
 * Plays a looping demo in two acts. First, captions and groups of icon bubbles fade in and out on
 * a content panel. Then a device mock-up slides up and acts out taps, swipes, wallpaper changes
 * and caption hints, while a pie-shaped ProgressView fills. resetViews is the one entry point: it
 * restores every view's starting state, builds the whole timeline and starts it. It runs after the
 * first layout, from onRestart, and again whenever the set ends without being canceled. onStop
 * cancels the set, and the listener's cancel flag stops the loop.
 */
package io.zenrolin.android;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.view.catwalk.BubbleView;
import io.zenrolin.android.view.catwalk.CatwalkContentMovieView;
import io.zenrolin.android.view.catwalk.CatwalkDeviceMovieView;
import java.util.ArrayList;
import java.util.List;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import io.zenrolin.android.util.ThemeUtils;

/**
 * Scripted demo movie. Every step is one animator in a single AnimatorSet played together, so the
 * order comes only from start delays. Each delay is built from AnimatorUtils.getTotalDuration of
 * an earlier animator plus a fixed gap in ms, so changing one duration shifts everything chained
 * after it.
 */
public class CatwalkActivity extends AppCompatActivity {

    /**
     * Faded out as a whole when the text part ends, so its four captions need no fade-out of their
     * own; resetViews sets it back to opaque.
     */
    private ViewGroup textContentContainer;
    /**
     * Plays the same role for the two device taglines: one fade-out hides both.
     */
    private View deviceTaglineContainer;

    private TextView textContent1;
    private TextView textContent2;
    private TextView textContent3;
    private TextView textContent4;
    private View deviceTagline1;
    private View deviceTagline2;
    private TextView doubleTapText;
    private TextView swipeUpText;
    private TextView retapText;
    private TextView dropText;
    private TextView shareText;

    private FrameLayout movieContainer;
    private CatwalkContentMovieView contentMovie;
    private CatwalkDeviceMovieView deviceMovie;
    /**
     * Shows the elapsed share of the run as a growing pie wedge; it fades out with the device
     * movie at the very end.
     */
    private CatwalkActivity.ProgressView progressView;

    /**
     * The run in progress; kept so it can be canceled in onStop and before resetViews builds a
     * replacement.
     */
    private AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catwalk);

        textContentContainer = (ViewGroup) findViewById(R.id.text_content_container);
        textContent1 = (TextView) findViewById(R.id.text_content_1);
        textContent2 = (TextView) findViewById(R.id.text_content_2);
        textContent3 = (TextView) findViewById(R.id.text_content_3);
        textContent4 = (TextView) findViewById(R.id.text_content_4);

        deviceTaglineContainer = findViewById(R.id.text_device_tagline_container);
        deviceTagline1 = findViewById(R.id.text_device_tagline_1);
        deviceTagline2 = findViewById(R.id.text_device_tagline_2);
        doubleTapText = (TextView) findViewById(R.id.text_device_double_tap);
        swipeUpText = (TextView) findViewById(R.id.text_device_swipe_up);
        retapText = (TextView) findViewById(R.id.text_device_retap);
        dropText = (TextView) findViewById(R.id.text_device_drop);
        shareText = (TextView) findViewById(R.id.text_device_share);

        movieContainer = (FrameLayout) findViewById(R.id.movie_container);
        contentMovie = (CatwalkContentMovieView) findViewById(R.id.content_movie);
        progressView = (CatwalkActivity.ProgressView) findViewById(R.id.progress);
        deviceMovie = (CatwalkDeviceMovieView) findViewById(R.id.device_movie);
        deviceMovie.setTouchSize(CatwalkDeviceMovieView.TouchSize.LARGE);

        // Waits for the first layout because resetViews reads deviceMovie.getHeight() and deck
        // view heights for its slide distances, and these are 0 before layout.
        movieContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first makes the movie start only once; later layout passes
                // would otherwise restart it midway.
                v.removeOnLayoutChangeListener(this);
                resetViews();
            }
        });

        AnalyticsUtils.trackScreen(this, "catwalk");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onStop canceled the set, so coming back to the screen rebuilds and replays the movie
        // from the start.
        resetViews();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * Every view whose alpha any animator changes is put back to its starting value here. This
     * matters on replay, because views keep the values left by the last run. Containers go back to
     * 1 while their children go back to 0.
     */
    final void resetViews() {
        textContentContainer.setAlpha(1f);
        textContent1.setAlpha(0f);
        textContent2.setAlpha(0f);
        textContent3.setAlpha(0f);
        textContent4.setAlpha(0f);

        deviceTaglineContainer.setAlpha(1f);
        deviceTagline1.setAlpha(0f);
        deviceTagline2.setAlpha(0f);
        doubleTapText.setAlpha(0f);
        swipeUpText.setAlpha(0f);
        retapText.setAlpha(0f);
        dropText.setAlpha(0f);
        shareText.setAlpha(0f);

        contentMovie.setAlpha(1f);
        // The wallpapers are faded in one by one later on, so they must be hidden again before
        // each run.
        deviceMovie.hideWallpapers();
        deviceMovie.setAlpha(0f);

        progressView.setAngle(0);
        progressView.setAlpha(1f);

        List<Animator> animators = new ArrayList<>();

        // The first caption starts 400 ms in; every other step is timed, directly or through a
        // chain, from this one.
        Animator textContentAnimator1 = AnimatorUtils.fadeIn(textContent1, AnimatorUtils.mediumDuration, 400);
        animators.add(textContentAnimator1);

        Animator textContentAnimator2 = AnimatorUtils.fadeIn(textContent2, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(textContentAnimator1));
        animators.add(textContentAnimator2);

        // All media icons share one start, 200 ms after caption 2 ends, and take 200 ms. The misc
        // icons below share the same start but take 400 ms, so they finish 200 ms later.
        for (int i = 0, count = contentMovie.mediaIconViews.size(); i < count; i++) {
            Animator animator = createFadeInAnimator(contentMovie.mediaIconViews.get(i),
                    200, AnimatorUtils.getTotalDuration(textContentAnimator2) + 200);

            animators.add(animator);
        }
        for (int i = 0, count = contentMovie.miscIconViews.size(); i < count; i++) {
            Animator animator = createFadeInAnimator(contentMovie.miscIconViews.get(i),
                    400, AnimatorUtils.getTotalDuration(textContentAnimator2) + 200);

            animators.add(animator);
        }

        // Caption 3 waits 1400 ms after caption 2 ends. The slowest icons finish 600 ms after that
        // point, which leaves an 800 ms pause before caption 3 appears.
        Animator textContentAnimator3 = AnimatorUtils.fadeIn(textContent3, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(textContentAnimator2) + 1400);
        animators.add(textContentAnimator3);

        for (int i = 0, count = contentMovie.logoViews.size(); i < count; i++) {
            Animator animator = createFadeInAnimator(contentMovie.logoViews.get(i),
                    300, AnimatorUtils.getTotalDuration(textContentAnimator3) + 200);

            animators.add(animator);
        }

        Animator textContentAnimator4 = AnimatorUtils.fadeIn(textContent4, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(textContentAnimator3) + 1400);
        animators.add(textContentAnimator4);

        for (int i = 0, count = contentMovie.avatarViews.size(); i < count; i++) {
            Animator animator = createFadeInAnimator(contentMovie.avatarViews.get(i),
                    300, AnimatorUtils.getTotalDuration(textContentAnimator4) + 200);

            animators.add(animator);
        }

        // Fades the whole text container 1400 ms after caption 4 ends. The icon fade-outs below
        // reuse its start delay, so the whole panel empties at once.
        Animator textAnimator = AnimatorUtils.fadeOut(textContentContainer, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(textContentAnimator4) + 1400);
        animators.add(textAnimator);

        // All four icon groups start fading together but take 300, 600, 1000 and 1200 ms. The
        // groups vanish in that order: media first, avatars last.
        for (int i = 0, count = contentMovie.mediaIconViews.size(); i < count; i++) {
            Animator animator = createFadeOutAnimator(contentMovie.mediaIconViews.get(i), 300, textAnimator.getStartDelay());
            animators.add(animator);
        }
        for (int i = 0, count = contentMovie.miscIconViews.size(); i < count; i++) {
            Animator animator = createFadeOutAnimator(contentMovie.miscIconViews.get(i), 600, textAnimator.getStartDelay());
            animators.add(animator);
        }
        for (int i = 0, count = contentMovie.logoViews.size(); i < count; i++) {
            Animator animator = createFadeOutAnimator(contentMovie.logoViews.get(i), 1000, textAnimator.getStartDelay());
            animators.add(animator);
        }
        for (int i = 0, count = contentMovie.avatarViews.size(); i < count; i++) {
            Animator animator = createFadeOutAnimator(contentMovie.avatarViews.get(i), 1200, textAnimator.getStartDelay());
            animators.add(animator);
        }

        // The device slides from its own height to 0 over 600 ms, starting 800 ms after the text
        // panel has faded. The 400 ms alpha fade shares that start, so the device is fully opaque
        // 200 ms before the slide ends.
        Animator movieAnimator = AnimatorUtils.animateTranslationY(deviceMovie, 600, AnimatorUtils.getTotalDuration(textAnimator) + 800, new AccelerateDecelerateInterpolator(), deviceMovie.getHeight(), 0);
        animators.add(movieAnimator);
        Animator movieAlphaIn = AnimatorUtils.fadeIn(deviceMovie, 400, movieAnimator.getStartDelay(), new AccelerateDecelerateInterpolator());
        animators.add(movieAlphaIn);

        Animator taglineAnimator1 = AnimatorUtils.fadeIn(deviceTagline1, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(movieAlphaIn) + 200);
        animators.add(taglineAnimator1);

        Animator taglineAnimator2 = AnimatorUtils.fadeIn(deviceTagline2, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(taglineAnimator1));
        animators.add(taglineAnimator2);

        // The first wallpaper appears 400 ms after the second tagline ends, while the taglines are
        // still on screen; they fade 2000 ms after that same point.
        animators.add(AnimatorUtils.fadeIn(deviceMovie.wallpaperNationalGeographic, 500, AnimatorUtils.getTotalDuration(taglineAnimator2) + 400, 1f));

        Animator taglineFadeOutAnimator = AnimatorUtils.fadeOut(deviceTaglineContainer, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(taglineAnimator2) + 2000);
        animators.add(taglineFadeOutAnimator);

        Animator doubleTapFadeInAnimator = AnimatorUtils.fadeIn(doubleTapText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(taglineFadeOutAnimator) + 600);
        animators.add(doubleTapFadeInAnimator);
        // Starts 1400 ms after the double-tap hint has appeared. Alpha steps through 1, 0, 0, 1, 0
        // in 600 ms, so the tap marker shows twice and ends hidden.
        Animator deckViewAlphaAnimator = AnimatorUtils.fadeIn(deviceMovie.doubleTapView, 600, AnimatorUtils.getTotalDuration(doubleTapFadeInAnimator) + 1400, 1f, 0f, 0f, 1f, 0f);
        animators.add(deckViewAlphaAnimator);
        // The second wallpaper and its bubble both start the moment the tap marker finishes, so
        // the tap appears to cause the change.
        animators.add(AnimatorUtils.fadeIn(deviceMovie.wallpaperTheVerge, 500, AnimatorUtils.getTotalDuration(deckViewAlphaAnimator), 1f));
        Animator bubbleAnimator = AnimatorUtils.fadeIn(deviceMovie.theVergeBubble, 500, AnimatorUtils.getTotalDuration(deckViewAlphaAnimator), 1f);
        animators.add(bubbleAnimator);

        // The hint fades as soon as the bubble has finished appearing.
        Animator doubleTapFadeOutAnimator = AnimatorUtils.fadeOut(doubleTapText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(bubbleAnimator));
        animators.add(doubleTapFadeOutAnimator);

        Animator swipeUpTextFadeInAnimator = AnimatorUtils.fadeIn(swipeUpText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(doubleTapFadeOutAnimator) + 200);
        animators.add(swipeUpTextFadeInAnimator);

        // The swipe gesture begins 1800 ms after the swipe hint is in place. The deck slides to 0
        // starting 400 ms after the swipe begins, so the gesture leads and the deck follows.
        Animator swipeUpDeckViewAnimator = deviceMovie.createSwipeUpAnimator(AnimatorUtils.getTotalDuration(swipeUpTextFadeInAnimator) + 1800);
        animators.add(swipeUpDeckViewAnimator);
        Animator deckViewAnimator = AnimatorUtils.animateTranslationY(deviceMovie.deckViewTheVerge, AnimatorUtils.mediumDuration, swipeUpDeckViewAnimator.getStartDelay() + 400, new AccelerateDecelerateInterpolator(), 0);
        animators.add(deckViewAnimator);

        Animator swipeUpTextFadeOutAnimator = AnimatorUtils.fadeOut(swipeUpText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(deckViewAnimator) + 2200);
        animators.add(swipeUpTextFadeOutAnimator);

        // Shares its start delay with the swipe-hint fade-out, which comes 2200 ms after the deck
        // arrives. The deck leaves toward its own height at the moment the hint fades.
        Animator deckMoveOffScreenAnimator = AnimatorUtils.animateTranslationY(deviceMovie.deckViewTheVerge, AnimatorUtils.mediumDuration, swipeUpTextFadeOutAnimator.getStartDelay(), new AccelerateDecelerateInterpolator(), deviceMovie.deckViewTheVerge.getHeight());
        animators.add(deckMoveOffScreenAnimator);

        // Repeats the tap-flash, wallpaper-and-bubble pattern for the third wallpaper. It is timed
        // from the moment the previous deck has left the screen.
        Animator deckViewAlphaSoccerAnimator = AnimatorUtils.fadeIn(deviceMovie.doubleTapView, 600, AnimatorUtils.getTotalDuration(deckMoveOffScreenAnimator), 1f, 0f, 0f, 1f, 0f);
        animators.add(deckViewAlphaSoccerAnimator);
        animators.add(AnimatorUtils.fadeIn(deviceMovie.wallpaperBleacherReport, 500, AnimatorUtils.getTotalDuration(deckViewAlphaSoccerAnimator), 1f));
        Animator soccerBubbleAnimator = AnimatorUtils.fadeIn(deviceMovie.soccerBubble, 500, AnimatorUtils.getTotalDuration(deckViewAlphaSoccerAnimator), 1f);
        animators.add(soccerBubbleAnimator);

        // Unlike the first swipe, this one starts right when the bubble finishes, with no pause.
        Animator soccerSwipeUpAnimator = deviceMovie.createSwipeUpAnimator(AnimatorUtils.getTotalDuration(soccerBubbleAnimator));
        animators.add(soccerSwipeUpAnimator);
        Animator soccerDeckViewAnimator = AnimatorUtils.animateTranslationY(deviceMovie.deckViewBleacherReport, AnimatorUtils.mediumDuration, soccerSwipeUpAnimator.getStartDelay() + 400, new AccelerateDecelerateInterpolator(), 0);
        animators.add(soccerDeckViewAnimator);

        // The retap, drop and share captions form a strict chain. Each one appears when the one
        // before has finished fading, stays 1800 ms, then fades. Changing one hold time moves all
        // the later steps.
        Animator doubleTapFadeInAnimator2 = AnimatorUtils.fadeIn(retapText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(soccerDeckViewAnimator));
        animators.add(doubleTapFadeInAnimator2);

        Animator doubleTapFadeOutAnimator2 = AnimatorUtils.fadeOut(retapText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(doubleTapFadeInAnimator2) + 1800);
        animators.add(doubleTapFadeOutAnimator2);

        Animator dropTextFadeInAnimator = AnimatorUtils.fadeIn(dropText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(doubleTapFadeOutAnimator2));
        animators.add(dropTextFadeInAnimator);

        Animator dropTextFadeOutAnimator = AnimatorUtils.fadeOut(dropText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(dropTextFadeInAnimator) + 1800);
        animators.add(dropTextFadeOutAnimator);

        Animator shareTextFadeInAnimator = AnimatorUtils.fadeIn(shareText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(dropTextFadeOutAnimator));
        animators.add(shareTextFadeInAnimator);

        Animator shareTextFadeOutAnimator = AnimatorUtils.fadeOut(shareText, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(shareTextFadeInAnimator) + 1800);
        animators.add(shareTextFadeOutAnimator);

        // The second deck leaves after the share caption is gone. 300 ms later the whole device
        // slides back down by its height, with a 300 ms fade-out that shares the slide's start.
        Animator soccerDeckViewAnimatorOffScreen = AnimatorUtils.animateTranslationY(deviceMovie.deckViewBleacherReport, AnimatorUtils.mediumDuration, AnimatorUtils.getTotalDuration(shareTextFadeOutAnimator), new AccelerateDecelerateInterpolator(), deviceMovie.deckViewBleacherReport.getHeight());
        animators.add(soccerDeckViewAnimatorOffScreen);

        Animator soccerMovieAnimator = AnimatorUtils.animateTranslationY(deviceMovie, 600, AnimatorUtils.getTotalDuration(soccerDeckViewAnimatorOffScreen) + 300, new AccelerateDecelerateInterpolator(), deviceMovie.getHeight());
        animators.add(soccerMovieAnimator);
        Animator soccerMovieAlphaOut = AnimatorUtils.fadeOut(deviceMovie, 300, soccerMovieAnimator.getStartDelay(), new AccelerateDecelerateInterpolator());
        animators.add(soccerMovieAlphaOut);

        // The progress view fades with the device. Its start delay is also the sweep duration
        // passed to animateSweep below.
        Animator progressAnimator = AnimatorUtils.fadeOut(progressView, 300, soccerMovieAlphaOut.getStartDelay(), new AccelerateDecelerateInterpolator());
        animators.add(progressAnimator);

        // resetViews runs again on replay and restart. Canceling the old set first keeps two runs
        // from driving the same views. It also sets the old listener's flag, so that set's end
        // callback does not call resetViews again.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        // Replays the movie once it has run to the end
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener, so this flag belongs to one AnimatorSet. Canceling
            // still delivers onAnimationEnd, and the flag tells that case apart from a natural
            // finish.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    resetViews();
                }
            }
        });

        animatorSet.start();

        // The sweep's duration equals the time until the final fade-out begins. The wedge
        // therefore reaches its full extent just as the ending starts. It is driven by its own
        // ValueAnimator, outside the set.
        progressView.animateSweep(progressAnimator.getStartDelay());
    }

    /**
     * Pops a bubble in by fading it to its own target alpha while scaling both axes to 1.
     * AnimatorSet.setDuration overrides the durations of all three children, so they finish
     * together.
     */
    private Animator createFadeInAnimator(BubbleView view, int duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(AnimatorUtils.fadeIn(view, view.getTargetAlpha()),
                AnimatorUtils.animateScaleX(view, 1f), AnimatorUtils.animateScaleY(view, 1f));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        return animatorSet;
    }

    /**
     * Fades the bubble from its target alpha to 0 and scales it to 0. The set's duration replaces
     * the child durations given here, so the zeros passed to the scale helpers do not shorten it.
     */
    private Animator createFadeOutAnimator(BubbleView view, int duration, long startDelay) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(AnimatorUtils.fadeOut(view, view.getTargetAlpha(), 0f),
                AnimatorUtils.animateScaleX(view, 0, 0L, 0f), AnimatorUtils.animateScaleY(view, 0, 0L, 0f));
        animatorSet.setDuration(duration);
        animatorSet.setStartDelay(startDelay);

        return animatorSet;
    }

    public static class ProgressView extends View {

        private Paint paint;
        private RectF bounds = new RectF();
        /**
         * Angle in degrees; 0 draws nothing and 360 a full disc.
         */
        float sweepAngle = 0;
        private ValueAnimator sweepAnimator;

        public ProgressView(Context context) {
            super(context);

            initPaint();
        }

        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);

            initPaint();
        }

        public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

            initPaint();
        }

        public ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);

            initPaint();
        }

        private void initPaint() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.accentDark));
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // The arc fills the whole view, so a view that is not square draws an oval wedge.
            bounds.set(0, 0, w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The rotation stays between save and restoreToCount, so it never carries into later
            // drawing on the same canvas.
            int count = canvas.save();
            // Turning -90 degrees about the centre moves angle 0 from three o'clock to twelve
            // o'clock. A sweep of 90 then fills the top-right quarter.
            canvas.rotate(-90f, bounds.centerX(), bounds.centerY());
            // useCenter true joins the arc to the centre, which gives a filled pie slice rather
            // than a ring segment.
            canvas.drawArc(bounds, 0, sweepAngle, true, paint);
            canvas.restoreToCount(count);
        }

        public void animateSweep(long totalDuration) {
            // resetViews calls this on every run. Canceling the old animator keeps two animators
            // from writing the angle at once.
            if (sweepAnimator != null) {
                sweepAnimator.cancel();
            }

            // Animates a fraction from 0 to 1 over the full duration, and each frame's value goes
            // to the update listener. A duration of 0 runs it straight to the end.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(totalDuration);
            animator.addUpdateListener(new CatwalkProgressUpdateListener(this));

            sweepAnimator = animator;
            animator.start();
        }

        public void setAngle(float angle) {
            this.sweepAngle = angle;
            // Invalidating queues a redraw so the new angle shows on the next frame.
            invalidate();
        }
    }
}
