/*
 * Base class for click actions on deck content. Subclasses do the work in doAction; onItemClick
 * then dismisses non-preview content on success, may record user feedback, and logs an analytics
 * event.
 */
package io.zenrolin.android.view.deck;

import android.text.TextUtils;
import android.view.View;

import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.ItemClickHandler;

public abstract class DeckAction<T extends AbstractDeckContent> extends ItemClickHandler<T> {
    /**
     * The feedback row is written only when recordOnClick is set and analyticsTag is non-empty;
     * analyticsAction and analyticsLabel go into every analytics event.
     */
    private boolean recordOnClick;
    private String analyticsTag;
    private String analyticsAction;
    private String analyticsLabel;

    public DeckAction(T owner, boolean recordOnClick, String analyticsTag, String analyticsAction, String analyticsLabel) {
        super(owner);
        this.recordOnClick = recordOnClick;
        this.analyticsTag = analyticsTag;
        this.analyticsAction = analyticsAction;
        this.analyticsLabel = analyticsLabel;
    }

    // do the action
    protected abstract boolean doAction(T owner);

    @Override
    protected final void onItemClick(T owner, View v) {
        boolean didAction = doAction(owner);

        // A false result, or preview mode, keeps the content on screen.
        if(didAction && !owner.isPreview) {
            owner.scheduleDismiss();
        }

        // record click
        if(recordOnClick && !TextUtils.isEmpty(analyticsTag)) {
            // Stores the tag against the current picture id in the writable database.
            EntityUtils.insertUserFeedback(
                    ZenroLinApplication.getInstance(owner.context).getWritableDb(),
                    owner.picture.pictureId,
                    analyticsTag);
        }

        // Runs whether or not doAction succeeded.
        AnalyticsUtils.trackEventWithLabel(owner.context, "context-view", analyticsAction, analyticsLabel);
    }
}
