package io.zenrolin.android;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.ButtonCompat;
import io.zenrolin.android.view.ShadowedCornerDrawable;
import io.zenrolin.android.wallpaper.WallpaperController;

/**
 * Walks the user through the configured gestures. The stored tutorial progress value selects the
 * screen: 0 intro, 1 change-wallpaper gesture, 2 show-deck gesture, 3 completed.
 */
public class TutorialActivity extends AppCompatActivity {

    String showDeckInteraction;
    private String changeWallpaperInteraction;
    private int changeWallpaperIconRes;
    int showDeckIconRes;
    String changeWallpaperHint;
    String showDeckHint;

    private TextView hintText;
    ImageView hintIcon;
    private TextView skipButton;
    private ButtonCompat actionButton;
    private ViewGroup buttonBar;

    TutorialActivity$HintContainerView hintContainer;

    TutorialActivity$GestureTutorialImagesGridView gridView;
    PreferenceStore preferences;

    float xOffset;
    float yOffset;

    private BroadcastReceiver wallpaperOffsetsReceiver = new WallpaperOffsetReceiver(this);
    private TutorialActionListener gestureCompletedListener = new TutorialEventHandler(this);
    private View.OnClickListener skipClickListener = new SkipTutorialClickListener(this);
    private View.OnClickListener actionClickListener = new TutorialStepClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before anything else. When it redirects, the activity is already finishing, so no
        // layout is inflated and the view fields stay null.
        if (redirectIfNeeded()) return;

        preferences = new PreferenceStore(this);

        // Needs preferences assigned first, and must run before refreshTutorialStep, which reads
        // the icon and hint fields it fills.
        loadInteractionSettings();

        // reset tutorial progress if a restart was requested
        Bundle extras = getIntent().getExtras();
        // Only on a fresh launch, so recreating the activity after a configuration change does not
        // throw progress back to the intro.
        if (savedInstanceState == null
                && extras != null
                && extras.containsKey("io.zenrolin.android.extra.FORCE_RESTART")
                && extras.getBoolean("io.zenrolin.android.extra.FORCE_RESTART")) {
            preferences.putInt(getString(R.string.preferences_keys_tutorial_progress), 0);
        }

        setContentView(R.layout.activity_tutorial);
        gridView = (TutorialActivity$GestureTutorialImagesGridView) findViewById(R.id.grid);
        // Both must be set before refreshTutorialStep. setGestureMode dereferences the weak
        // context reference, which is null until setWeakContext is called.
        gridView.setOnGestureCompletedListener(gestureCompletedListener);
        gridView.setWeakContext(this);
        ShadowedCornerDrawable dw = new ShadowedCornerDrawable(this, 2, getResources().getColor(R.color.white));
        ThemeUtils.setViewBackground(findViewById(R.id.hint_inner_container), dw);
        hintContainer = (TutorialActivity$HintContainerView) findViewById(R.id.hint_container);

        hintText = (TextView) findViewById(R.id.hint_text);
        hintIcon = (ImageView) findViewById(R.id.hint_icon);

        buttonBar = (ViewGroup) findViewById(R.id.button_bar);
        skipButton = (TextView) findViewById(R.id.skip_tutorial);
        skipButton.setOnClickListener(skipClickListener);

        actionButton = ButtonCompat.wrap(findViewById(R.id.action_button));
        actionButton.getView().setOnClickListener(actionClickListener);

        // Needs every view above bound, since each step touches the grid, hint and button bar.
        refreshTutorialStep();

        AnalyticsUtils.trackScreen(this, "tutorial");
    }

    /**
     * Defaults are double tap for changing the wallpaper and swipe up for showing the deck. A
     * stored value matching none of the seven options leaves the icon id at 0 and the hint null.
     */
    private void loadInteractionSettings() {

        changeWallpaperInteraction = preferences.getString(getString(R.string.preferences_keys_interactions_change_wallpaper),
                getString(R.string.preferences_interactions_value_double_tap));
        showDeckInteraction = preferences.getString(getString(R.string.preferences_keys_interactions_show_deck),
                getString(R.string.preferences_interactions_value_swipe_up));

        if (getString(R.string.preferences_interactions_value_double_tap).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_double_tap;
            changeWallpaperHint = getResources().getString(R.string.hint_double_tap);
        } else if (getString(R.string.preferences_interactions_value_two_finger_tap).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_two_finger_tap;
            changeWallpaperHint = getResources().getString(R.string.hint_two_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_three_finger_tap).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_three_finger_tap;
            changeWallpaperHint = getResources().getString(R.string.hint_three_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_swipe_up).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_swipe_up;
            changeWallpaperHint = getResources().getString(R.string.hint_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_swipe_down).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_swipe_down;
            changeWallpaperHint = getResources().getString(R.string.hint_swipe_down);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_two_finger_swipe_up;
            changeWallpaperHint = getResources().getString(R.string.hint_two_finger_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(changeWallpaperInteraction)) {
            changeWallpaperIconRes = R.drawable.ic_two_finger_swipe_down;
            changeWallpaperHint = getResources().getString(R.string.hint_two_finger_swipe_down);
        }

        if (getString(R.string.preferences_interactions_value_double_tap).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_double_tap;
            showDeckHint = getResources().getString(R.string.hint_double_tap);
        } else if (getString(R.string.preferences_interactions_value_two_finger_tap).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_two_finger_tap;
            showDeckHint = getResources().getString(R.string.hint_two_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_three_finger_tap).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_three_finger_tap;
            showDeckHint = getResources().getString(R.string.hint_three_finger_tap);
        } else if (getString(R.string.preferences_interactions_value_swipe_up).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_swipe_up;
            showDeckHint = getResources().getString(R.string.hint_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_swipe_down).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_swipe_down;
            showDeckHint = getResources().getString(R.string.hint_swipe_down);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_up).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_two_finger_swipe_up;
            showDeckHint = getResources().getString(R.string.hint_two_finger_swipe_up);
        } else if (getString(R.string.preferences_interactions_value_two_finger_swipe_down).equals(showDeckInteraction)) {
            showDeckIconRes = R.drawable.ic_two_finger_swipe_down;
            showDeckHint = getResources().getString(R.string.hint_two_finger_swipe_down);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Same check as onCreate, so a finished activity never registers the offsets receiver.
        if (redirectIfNeeded()) return;

        // Registered here and unregistered in onStop, so offsets are only received while the
        // activity is started.
        IntentFilter filter = new IntentFilter();
        filter.addAction("io.zenrolin.android.ACTION_WALLPAPER_OFFSETS_CHANGED");
        LocalBroadcastManager.getInstance(this).registerReceiver(wallpaperOffsetsReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart has already registered the receiver by this point, so the reply to this request
        // can be delivered.
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent("io.zenrolin.android.ACTION_REQUEST_WALLPAPER_OFFSETS"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wallpaperOffsetsReceiver);
    }

    /**
     * Sign-in takes precedence over wallpaper activation. Returns true once another screen was
     * started and this one finished; callers must then stop.
     */
    private boolean redirectIfNeeded() {
        boolean result = false;
        if (!AccountHelper.hasAccount(this)) {
            // should sign in
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            result = true;
        } else if (!WallpaperController.isWallpaperActive(this)) {
            // should set wallpaper
            Intent activateIntent = new Intent(this, ActivateActivity.class);
            activateIntent.putExtra("io.zenrolin.android.extra.FORWARD_TO", ActivateActivity.class.getName());
            startActivity(activateIntent);
            finish();
            result = true;
        }
        return result;
    }

    /**
     * Any stored progress outside 0 to 3 matches no case and leaves the views unchanged.
     */
    final void refreshTutorialStep() {
        int state = preferences.getInt(getString(R.string.preferences_keys_tutorial_progress), 0);

        switch (state) {
            case 0:
                gridView.setVisibility(View.INVISIBLE);
                hintIcon.setVisibility(View.GONE);
                // Resource id 0 clears the image, so no stale gesture icon stays behind the hidden
                // view.
                hintIcon.setImageResource(0);

                hintText.setText(Html.fromHtml(getString(R.string.gesture_tutorial_hint_intro)));

                buttonBar.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                actionButton.getView().setVisibility(View.VISIBLE);
                actionButton.setText(getString(R.string.gesture_tutorial_action_button_start));
                break;

            case 1:
                gridView.setVisibility(View.VISIBLE);
                // createCell picks the tile type from gestureMode, so the mode is set before the
                // grid is rebuilt.
                gridView.setGestureMode(changeWallpaperInteraction);
                gridView.rebuild();

                hintIcon.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(changeWallpaperIconRes);
                hintText.setText(Html.fromHtml(String.format(getString(R.string.gesture_tutorial_hint_change_wallpaper), changeWallpaperHint)));

                // The gesture steps hide both buttons, so they cannot be left through skip or the
                // action button.
                buttonBar.setVisibility(View.GONE);
                break;

            case 2:
                gridView.setVisibility(View.VISIBLE);
                gridView.setGestureMode(showDeckInteraction);
                gridView.rebuild();

                hintIcon.setVisibility(View.VISIBLE);
                hintIcon.setImageResource(showDeckIconRes);
                hintText.setText(Html.fromHtml(String.format(getString(R.string.gesture_tutorial_hint_show_deck), showDeckHint)));

                buttonBar.setVisibility(View.GONE);
                break;

            case 3:
                gridView.setVisibility(View.INVISIBLE);
                hintIcon.setVisibility(View.GONE);
                hintIcon.setImageResource(0);

                hintText.setText(Html.fromHtml(getString(R.string.gesture_tutorial_hint_completed)));

                buttonBar.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the skip button's space, so the action button does not shift on
                // the last step.
                skipButton.setVisibility(View.INVISIBLE);
                actionButton.getView().setVisibility(View.VISIBLE);
                actionButton.setText(getString(R.string.gesture_tutorial_action_button_finish));
                break;
        }
    }
}
