/*
 * Has no UI: on creation it opens the launcher through IntentUtils, logs an outdated-app-version
 * click event and finishes immediately.
 */
package io.zenrolin.android;

import android.app.Activity;
import android.os.Bundle;

import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.IntentUtils;

public class OutdatedAppVersionNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentUtils.openLauncher(this);
        AnalyticsUtils.trackEvent(this, "outdated-app-version", "notification-click");
        finish();
    }
}
