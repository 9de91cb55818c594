/*
 * Deck action that launches a map intent at the current picture's latitude and longitude and
 * records feedback under a fixed tag.
 */
package io.zenrolin.android.view.deck;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.zenrolin.android.R;
import io.zenrolin.android.util.MapUtils;
import io.zenrolin.android.util.ToastUtils;

public class OpenExternalLinkAction<T extends AbstractDeckContent> extends DeckAction<T> {
    public OpenExternalLinkAction(@NonNull T owner, @NonNull String analyticsAction) {
        super(owner, true, "context-view/open-external-link", analyticsAction, null);
    }

    @Override
    protected boolean doAction(T owner) {
        Intent intent = MapUtils.createMapIntent(owner.picture.latitude, owner.picture.longitude);
        // Outside preview the intent gets the new-task flag; starting an activity from a
        // non-Activity context requires it.
        if(!owner.isPreview) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            owner.context.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            // When no app can handle the map intent, a toast is shown and false is returned, so
            // the content is not dismissed.
            ToastUtils.showToast(owner.context, R.string.error_view_url_activity_not_found);
            return false;
        }

        return true;
    }
}
