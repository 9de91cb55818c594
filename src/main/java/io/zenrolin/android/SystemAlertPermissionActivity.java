package io.zenrolin.android;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import io.zenrolin.android.fragment.DismissListener;
import io.zenrolin.android.fragment.SystemAlertPermissionDialog;

/**
 * Translucent screen that shows the dialog asking for the permission to draw over other apps. It
 * is started from the tutorial and from the wallpaper's show-deck gesture while that permission is
 * missing, and closes once the dialog goes away.
 */
public class SystemAlertPermissionActivity extends AppCompatActivity implements DismissListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After a recreation the fragment manager restores the dialog itself.
        if (savedInstanceState == null) {
            new SystemAlertPermissionDialog().show(getSupportFragmentManager(), "system_alert_permission_dialog");
        }
    }

    @Override
    public void onDismissed() {
        finish();
    }
}
