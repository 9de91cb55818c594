/*
 * Acts as the signed-out entry screen. On create and again on restart, it first redirects to
 * HomeActivity when an account exists, or to UpgradedTo30Activity when the upgrade flag is set,
 * and builds its UI only when neither applies. It starts an App Invite lookup, schedules the intro
 * content, wires the sign-in button, and records where an exit transition began so onRestart can
 * restore the ripple background. IntroView paints a circular reveal behind its children through a
 * renderer that gets an invalidate callback only while the view is attached.
 */
package io.zenrolin.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.common.api.GoogleApiClient;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.CircularRevealAnimator;
import io.zenrolin.android.view.LogoView;
import io.zenrolin.android.view.RippleDrawerView;
import io.zenrolin.android.view.RippleParams;
import io.zenrolin.android.view.RippleParamsBuilder;

public class IntroActivity extends AppCompatActivity {

	private IntroView introView;
	Button signInButton;
	RippleDrawerView rippleView;

	private GestureDetectorCompat gestureDetector;
	private GestureDetector.OnGestureListener gestureListener = new IntroTapListener(this);

	boolean gesturesEnabled;
	/**
	 * A value of -1 in either coordinate means no exit transition has started; the pair survives
	 * recreation through onSaveInstanceState and is read back in onCreate.
	 */
	int exitTouchX = -1;
	int exitTouchY = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When this redirects, the activity is already finishing and every view field stays null.
		boolean redirected = redirectIfNeeded();

		if (!redirected) {

			getWindow().setBackgroundDrawable(new ColorDrawable(0xfff4f4f4));

			// App Invite
			GoogleApiClient googleApiClient = new GoogleApiClient.Builder(this)
					.addApi(AppInvite.API)
					.enableAutoManage(this, 0, new ConnectionFailedListener(this))
					.build();
			// Auto-management ties the client's connection to this activity's lifecycle, and
			// passing false keeps App Invite from launching the invitation deep link itself,
			// leaving the result to InvitationResultCallback.
			AppInvite.AppInviteApi.getInvitation(googleApiClient, this, false)
					.setResultCallback(new InvitationResultCallback(this));


			if (savedInstanceState != null) {
				exitTouchX = savedInstanceState.getInt("exitTouchX", -1);
				exitTouchY = savedInstanceState.getInt("exitTouchY", -1);
			}

			setContentView(R.layout.activity_intro);

			introView = (IntroView) findViewById(R.id.intro);
			introView.postDelayed(new ShowContentRunnable(this), 1200);

			signInButton = (Button) findViewById(R.id.sign_in);
			signInButton.addOnLayoutChangeListener(new SignInLayoutListener(this));
			signInButton.setOnClickListener(new IntroCatwalkClickListener(this));

			rippleView = (RippleDrawerView) findViewById(R.id.ripple);

			gestureDetector = new GestureDetectorCompat(this, gestureListener);

			AnalyticsUtils.trackScreen(this, "intro");
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		boolean redirected = redirectIfNeeded();

		if (!redirected) {
			// A recorded exit point means the user left through startExitTransition, so the ripple
			// view is painted grey and ShowBackgroundRunnable runs after one activity transition
			// duration; otherwise the ripple view is cleared.
			if (exitTouchX != -1 && exitTouchY != -1) {
				rippleView.setBackgroundColor(getResources().getColor(R.color.grey_light));
				rippleView.postDelayed(new ShowBackgroundRunnable(this), getResources().getInteger(R.integer.activity_transition_duration));
			} else {
				rippleView.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("exitTouchX", exitTouchX);
		outState.putInt("exitTouchY", exitTouchY);
	}

	private boolean redirectIfNeeded() {
		// Starts true so a finishing activity reports itself as redirected, and callers skip setup
		// without starting anything.
		boolean redirected = true;

		if (!isFinishing()) {
			if (AccountHelper.hasAccount(this)) {
				Intent intent = new Intent(IntroActivity.this, HomeActivity.class);
				startActivity(intent);
				finish();
			} else {
				PreferenceStore preferenceStore = new PreferenceStore(this);
				boolean upgradedTo30 = preferenceStore.getBoolean(getString(R.string.preferences_keys_show_upgraded_to_30_screen), false);
				if (upgradedTo30) {
					Intent intent = new Intent(IntroActivity.this, UpgradedTo30Activity.class);
					startActivity(intent);
					finish();
				} else {
					redirected = false;
				}
			}
		}

		return redirected;
	}

	/**
	 * Records the touch point, starts a 400 ms white ripple from it at scale 2, and posts
	 * SetBackgroundAndStartRunnable with the intent after one activity transition duration.
	 */
	final void startExitTransition(int x, int y, Intent intent) {
		exitTouchX = x;
		exitTouchY = y;

		RippleParams params = new RippleParamsBuilder().setOffset(exitTouchX, exitTouchY)
				.setColor(ThemeUtils.getColorCompat(this, R.color.background_white))
				.setDuration(400)
				.setScale(2f)
				.setMode(0)
				.build();
		rippleView.setRippleListener(params);
		rippleView.postDelayed(new SetBackgroundAndStartRunnable(this, intent), getResources().getInteger(R.integer.activity_transition_duration));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When gestures are enabled, the detector gets the event first and default handling runs
		// only if it declines.
		return gesturesEnabled ? gestureDetector.onTouchEvent(event) || super.onTouchEvent(event) : super.onTouchEvent(event);
	}

	public final static class IntroView extends LinearLayout {

		LogoView logoView;
		View welcomeView;
		TextView hintView;

		CircularRevealAnimator renderer;
		boolean attached;


		public IntroView(Context context) {
			this(context, null);
		}

		public IntroView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public IntroView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);

			setBackgroundColor(ThemeUtils.getColorCompat(getContext(), R.color.accent));
			// LinearLayout skips onDraw by default; clearing this flag lets the reveal be painted.
			setWillNotDraw(false);
			setOrientation(VERTICAL);

			renderer = new CircularRevealAnimator();

			inflate(context, R.layout.view_intro, this);
			logoView = (LogoView) findViewById(R.id.logo);

			// Timeline from construction: reveal at 600 ms, hide at 1100 ms, hint animation at
			// 1200 ms plus the logo animation length plus 400 ms, so an 800 ms logo animation puts
			// the hint at 2400 ms.
			postDelayed(new IntroRevealRunnable(this), 600);
			postDelayed(new IntroHideRunnable(this), 1100);

			welcomeView = findViewById(R.id.welcome);
			hintView = (TextView) findViewById(R.id.hint);

			hintView.postDelayed(new IntroAnimateRunnable(this), 1200+logoView.getAnimationDuration()+400);
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			attached = true;
			renderer.setInvalidateCallback(new IntroInvalidateListener(this));
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			attached = false;
			// Dropping the callback on detach keeps the renderer from invalidating a view that is
			// no longer in a window.
			renderer.setInvalidateCallback(null);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Children are drawn afterwards in dispatchDraw, so the reveal ends up beneath them.
			renderer.drawReveal(canvas);
			super.onDraw(canvas);
		}
	}
}
