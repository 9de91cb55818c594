/*
 * Deck action that opens a URL and, when no activity can handle it, falls back to a second URL or
 * to a toast message.
 */
package io.zenrolin.android.view.deck;

import android.content.ActivityNotFoundException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import io.zenrolin.android.R;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.ToastUtils;

public class OpenUrlAction<T extends AbstractDeckContent> extends DeckAction<T> {
    /**
     * url and fallbackUrl may be null; fallbackMessage is shown only when there is no fallbackUrl.
     */
    private String url;
    private String fallbackMessage;
    private String fallbackUrl;

    public OpenUrlAction(@NonNull T owner, @Nullable String url, @StringRes int fallbackMessage, @Nullable String fallbackUrl,
                         boolean recordOnClick, @Nullable String analyticsTag, @NonNull String analyticsAction) {
        // Resolves the string resource through the owner's context, then delegates to the other
        // constructor.
        this(owner, url, owner.context.getString(fallbackMessage), fallbackUrl, recordOnClick, analyticsTag, analyticsAction);
    }

    public OpenUrlAction(@NonNull T owner, @Nullable String url, @Nullable String fallbackMessage, @Nullable String fallbackUrl,
                         boolean recordOnClick, @Nullable String analyticsTag, @NonNull String analyticsAction) {
        super(owner, recordOnClick, analyticsTag, analyticsAction, null);

        this.url = url;
        this.fallbackMessage = fallbackMessage;
        this.fallbackUrl = fallbackUrl;
    }

    /**
     * A url that opens returns true at once. On ActivityNotFoundException the catch shows
     * fallbackMessage, or the generic error when that is empty, but only when fallbackUrl is
     * empty; with a fallbackUrl it stays silent. Execution then reaches the final return, which
     * succeeds only if fallbackUrl is non-empty and owner.canOpenUrl accepts it. A null url goes
     * straight there, so without a fallbackUrl the result is false and no toast appears.
     */
    @Override
    protected boolean doAction(T owner) {
        // try the URL
        if(url != null) {
            try {
                IntentUtils.openUrl(owner.context, url);
                return true;
            } catch(ActivityNotFoundException e) {
                // couldn't open URL
                if (!TextUtils.isEmpty(fallbackUrl)) {
                    // open fallback URL instead
                } else if (!TextUtils.isEmpty(fallbackMessage)) {
                    // show fallback message
                    ToastUtils.showToast(owner.context, fallbackMessage);
                } else {
                    // show generic "URL not found" message
                    ToastUtils.showToast(owner.context, R.string.error_view_url_activity_not_found);
                }
            }
        }

        // try fallback URL
        return !TextUtils.isEmpty(fallbackUrl) && owner.canOpenUrl(fallbackUrl);
    }
}
