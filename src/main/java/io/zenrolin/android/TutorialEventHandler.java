/*
 * Drives two tutorial steps, saving progress 2 and then 3 in preferences. onAction asks for a
 * wallpaper change by local broadcast, switches the grid to the show-deck gesture and shows its
 * hint. onActionAt opens the deck from the gesture's location, or first sends the user to grant
 * the overlay permission.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.util.Log;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;

class TutorialEventHandler implements TutorialActionListener {
  final TutorialActivity activity;

  TutorialEventHandler(TutorialActivity activity) {
    this.activity = activity;
  }

  @Override public void onAction() {
    activity.preferences.putInt(activity.getString(R.string.preferences_keys_tutorial_progress), 2);

    Intent wallpaperIntent = new Intent("io.zenrolin.android.ACTION_CHANGE_WALLPAPER");
    LocalBroadcastManager.getInstance(activity).sendBroadcast(wallpaperIntent);

    activity.gridView.setGestureMode(activity.showDeckInteraction);
    activity.gridView.start();

    activity.hintContainer.showHint(
        Html.fromHtml(String.format(activity.getString(R.string.gesture_tutorial_hint_show_deck), activity.showDeckHint)));
    // TutorialImageRunnable swaps the icon 300 ms after the hint text changes.
    activity.hintIcon.postDelayed(new TutorialImageRunnable(this), 300);

    AnalyticsUtils.trackEvent(activity, "tutorial", "change-wallpaper");
  }

  @Override public void onActionAt(int location) {
    // canDrawOverlays exists only from Android M. When the permission is missing, progress is not
    // advanced past 2.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity.getApplicationContext())) {
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("TutorialActivity", "[onShowDeckViewGestureCompleted] SYSTEM_ALERT_WINDOW permission is missing");
      }

      Intent startServiceIntent = new Intent(activity.getApplicationContext(), SystemAlertPermissionActivity.class);
      activity.startActivity(startServiceIntent);
    } else {
      if (Logger.isLoggableLevel(Log.INFO)) {
        Logger.info("TutorialActivity", "[onSwipeUpCompleted] load current wallpaper & show deck view");
      }

      activity.preferences.putInt(activity.getString(R.string.preferences_keys_tutorial_progress), 3);

      // 2 when the is_portrait resource is true, otherwise 3. It is passed to the wallpaper task
      // together with the location and the screen height.
      final int windowTransition = activity.getResources().getBoolean(R.bool.is_portrait) ? 2 : 3;
      new LoadCurrentWallpaperTask(this, windowTransition, location).execute(activity.getApplicationContext(), DisplayUtils.getScreenHeight());

      AnalyticsUtils.trackEvent(activity, "tutorial", "show-deck");
    }
  }
}
