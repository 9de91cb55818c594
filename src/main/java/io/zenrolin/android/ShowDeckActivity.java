/*
 * Sends a local "show deck" broadcast. If no receiver is registered in this process, it opens
 * MainActivity instead, then tracks the shortcut event and finishes at once.
 */
package io.zenrolin.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import io.zenrolin.android.util.AnalyticsUtils;

public class ShowDeckActivity extends Activity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Intent intent = new Intent( "io.zenrolin.android.ACTION_SHOW_DECK" );
        // sendBroadcast returns false when no registered receiver matches the action.
        boolean wasSent = LocalBroadcastManager.getInstance( this ).sendBroadcast( intent );

        if( !wasSent ) {
            Intent homeIntent = new Intent( this, MainActivity.class );
            startActivity( homeIntent );
        }

        AnalyticsUtils.trackEvent(this, "shortcut", "show-deck");

        finish();
    }
}
