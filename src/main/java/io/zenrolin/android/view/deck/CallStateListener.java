/*
 * Listens for phone call state changes and, once the phone starts ringing, hides the deck view and
 * records an incoming-call analytics event.
 */
package io.zenrolin.android.view.deck;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import io.zenrolin.android.util.AnalyticsUtils;

import java.lang.ref.WeakReference;

/**
 * A phone state listener that closes the deck view when an incoming
 * call is received.
 */
class CallStateListener extends PhoneStateListener {

    /**
     * Held weakly so the listener does not keep the deck view alive; once the view is collected,
     * ringing does nothing.
     */
    private WeakReference<LauncherDeckView> viewRef;

    public CallStateListener(LauncherDeckView deckView) {
        viewRef = new WeakReference<>(deckView);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                LauncherDeckView deckView = viewRef.get();
                if (deckView != null) {
                    deckView.hideDeck();
                    AnalyticsUtils.trackEventWithLabel(deckView.getContext(), "context-view", "close-context-view", "incoming-call");
                }
                break;
        }
    }
}
