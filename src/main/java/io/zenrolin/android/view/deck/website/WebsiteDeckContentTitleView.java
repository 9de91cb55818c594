/*
 * Fills a website title row with an icon from the entity or a favicon fallback, an HTML-decoded
 * title, and a relative publish time in the subtitle. The hint is hidden once per constructor.
 */
package io.zenrolin.android.view.deck.website;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import io.zenrolin.android.R;
import io.zenrolin.android.content.model.WebsiteEntity;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.WebsiteUtils;
import io.zenrolin.android.view.deck.DeckContentTitleView;

import java.util.Date;

public class WebsiteDeckContentTitleView extends DeckContentTitleView {
    public WebsiteDeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public WebsiteDeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WebsiteDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebsiteDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The hint is never used for website deck
        ViewUtils.hide(hint);
    }

    /**
     * A null entity leaves every field as it was. An empty title also keeps the earlier title,
     * while a missing publish date hides the subtitle.
     */
    public void bind(String url, WebsiteEntity websiteEntity) {
        if (websiteEntity != null) {
            // Load site's favicon or fall back to a default icon
            if (TextUtils.isEmpty(websiteEntity.icon)) {
                // Without an icon, the favicon URL built from the site of url is passed along with a fallback
                // drawable.
                loadIcon(WebsiteUtils.faviconUrl(url), R.drawable.ic_cloud_white_24dp);
            } else {
                // An icon present on the entity is used directly, and no default drawable is
                // passed.
                setIcon(websiteEntity.icon);
            }

            // Set title
            if (!TextUtils.isEmpty(websiteEntity.title))
                setTitleText(Html.fromHtml(websiteEntity.title.trim()).toString());

            // Show relative time since the article was published
            if (websiteEntity.published != null) {
                // The span is measured against the current clock with a one-day minimum
                // resolution, so gaps shorter than a day are not shown in hours or minutes.
                subtitle.setText(
                        DateUtils.getRelativeTimeSpanString(
                                websiteEntity.published.getTime(),
                                new Date().getTime(),
                                DateUtils.DAY_IN_MILLIS
                        )
                );
                ViewUtils.show(subtitle);
            } else {
                // No publish date hides the subtitle instead of leaving an empty line.
                ViewUtils.hide(subtitle);
            }
        }
    }
}
