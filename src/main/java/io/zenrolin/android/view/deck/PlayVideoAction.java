/*
 * Deck action that opens a video URL and toasts an error when no player is found; it uses the same
 * feedback tag as the external-link action.
 */
package io.zenrolin.android.view.deck;

import android.text.TextUtils;

import io.zenrolin.android.R;
import io.zenrolin.android.util.IntentUtils;

public class PlayVideoAction<T extends AbstractDeckContent> extends DeckAction<T> {
    private String videoUrl;

    public PlayVideoAction(T owner, String videoUrl, String analyticsLabel) {
        super(owner, true, "context-view/open-external-link", "play-video", analyticsLabel);
        this.videoUrl = videoUrl;
    }

    @Override
    protected boolean doAction(T owner) {
        // An empty URL returns false without calling IntentUtils.
        return !TextUtils.isEmpty(videoUrl)
                && IntentUtils.openUrlOrToast(owner.context, videoUrl, R.string.error_no_video_activity_found);
    }
}
