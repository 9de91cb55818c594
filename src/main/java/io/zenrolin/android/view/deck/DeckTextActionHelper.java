/*
 * Opens a text URL for deck content that is held only weakly, so the helper does not keep the
 * content alive, and returns whether the content could open the URL.
 */
package io.zenrolin.android.view.deck;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

import io.zenrolin.android.util.AnalyticsUtils;

public class DeckTextActionHelper {
    private WeakReference<AbstractDeckContent> deckRef;
    private String analyticsAction;

    public DeckTextActionHelper(AbstractDeckContent deck, String analyticsAction) {
        this.deckRef = new WeakReference<>(deck);
        this.analyticsAction = analyticsAction;
    }

    public boolean sendText(String url) {
        final AbstractDeckContent deck = deckRef.get();
        boolean didAction = false;
        // Returns false once the content has been garbage collected.
        if(deck == null) {
            return false;
        }
        
        // An empty URL does nothing and logs no event.
        if(!TextUtils.isEmpty(url)) {
            if (!deck.isPreview) {
                // The dismissal is scheduled before canOpenUrl reports its result, so a failed
                // open still dismisses non-preview content.
                deck.scheduleDismiss();
            }
    
            didAction = deck.canOpenUrl(url);
            AnalyticsUtils.trackEvent(deck.context, "context-view", analyticsAction);
        }

        return didAction;
    }
}
