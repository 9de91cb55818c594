/*
 * Click handler for an external link button. It keeps a helper and a URL, set separately, and on
 * click passes the URL to the helper's sendText.
 */
package io.zenrolin.android.view.deck.facebook;

import android.text.TextUtils;
import android.view.View;

import io.zenrolin.android.view.deck.DeckTextActionHelper;

class ExternalLinkButtonListener implements View.OnClickListener {
    private DeckTextActionHelper listener;
    private String url;

    public void setListener(DeckTextActionHelper deckTextActionHelper) {
        this.listener = deckTextActionHelper;
    }

    public void setUrl(String s) {
        this.url = s;
    }

    @Override
    public void onClick(View view) {
        // Clicks do nothing until both the helper and a non-empty URL have been set.
        if (this.listener != null && !TextUtils.isEmpty(this.url)) {
            this.listener.sendText(this.url);
        }
    }
}
