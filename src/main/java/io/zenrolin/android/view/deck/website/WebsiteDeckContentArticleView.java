/*
 * Shows a website article description as HTML with clickable links, plus a read-article button.
 * Links become LinkSpans through ArticleLinkSpanFactory, which reads the package-visible
 * externalLinkListener, and onTouchEvent routes taps that land on the description to those spans.
 * A link click goes to the listener first and falls back to the span's default handling when the
 * listener is gone or declines.
 */
package io.zenrolin.android.view.deck.website;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.ButtonCompat;
import io.zenrolin.android.view.deck.DeckTextActionHelper;

import java.lang.ref.WeakReference;

public class WebsiteDeckContentArticleView extends FrameLayout {
    private ViewGroup contentContainer;
    private TextView description;
    private ButtonCompat readArticleButton;
    /**
     * Package-visible so ArticleLinkSpanFactory can read it. It stays null until
     * setOnExternalLinkClickListener is called.
     */
    DeckTextActionHelper externalLinkListener;

    public WebsiteDeckContentArticleView(Context context) {
        super(context);
        init();
    }

    public WebsiteDeckContentArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebsiteDeckContentArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WebsiteDeckContentArticleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_website_deck_content_article, this, true);

        contentContainer = (ViewGroup) findViewById(R.id.content_container);
        description = (TextView) findViewById(R.id.description);
        // The read-article view is wrapped in ButtonCompat, and its label is set from a string
        // resource rather than the layout.
        readArticleButton = ButtonCompat.wrap(findViewById(R.id.read_article));
        readArticleButton.setText(getContext().getString(R.string.deck_view_website_article_read_article));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is checked, so link clicks fire when the finger lifts. All other actions
        // go straight to the default handler.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Description bounds are relative to contentContainer, which is relative to this view,
            // so both offsets are added. A container left of 16 and a description left of 8 with
            // width 200 accept x from 24 to 224.
            boolean inBounds = x >= (contentContainer.getLeft() + description.getLeft()) &&
                    x <= (contentContainer.getLeft() + description.getLeft() + description.getWidth()) &&
                    y >= (contentContainer.getTop() + description.getTop()) &&
                    y <= (contentContainer.getTop() + description.getTop() + description.getHeight());

            // The tap is shifted into contentContainer's coordinates before the span lookup, and a
            // fresh SpannableString copy of the text is passed.
            if (inBounds &&
                    SpanUtils.handleClickAt(
                            description,
                            new SpannableString(description.getText()),
                            event.getAction(),
                            x - contentContainer.getLeft(),
                            y - contentContainer.getTop()
                    )) {
                return true;
            }
        }
        // Taps outside the description, or on plain text, fall through to the default handling,
        // which reaches the click listener set on this view.
        return super.onTouchEvent(event);
    }

    public void setOnExternalLinkClickListener(DeckTextActionHelper helper) {
        this.externalLinkListener = helper;
    }

    public void setOnReadArticleClickListener(View.OnClickListener onClickListener) {
        readArticleButton.getView().setOnClickListener(onClickListener);
    }

    /**
     * Null and whitespace-only input both end in the placeholder. Any other text is trimmed, has
     * its mentions linkified, and is then parsed into spans colored with the accent color.
     */
    public void setDescriptionHtml(@Nullable String descriptionHtml) {
        if (descriptionHtml != null)
            descriptionHtml = descriptionHtml.trim();

        if (!TextUtils.isEmpty(descriptionHtml)) {
            Spannable descriptionText = SpanUtils.fromHtmlWithLinks(
                    FacebookUtils.linkifyMentions(descriptionHtml),
                    new ArticleLinkSpanFactory(this),
                    ThemeUtils.getColorCompat(getContext(), R.color.accent)
            );

            description.setText(descriptionText);
        } else {
            description.setText(Html.fromHtml(getResources().getString(R.string.deck_view_website_description_placeholder)));
        }
    }

    static class LinkSpan extends SpanUtils.ClickableUrlSpan {
        /**
         * Held weakly so a span kept in the text does not keep the listener reachable.
         */
        private WeakReference<DeckTextActionHelper> helperRef;

        LinkSpan(String url, DeckTextActionHelper helper) {
            super(url);
            this.helperRef = new WeakReference<>(helper);
        }

        @Override
        public void onClick(View widget) {
            DeckTextActionHelper helper = helperRef.get();
            // A collected helper, or sendText returning false, falls back to the base span's own
            // click behavior.
            if (helper == null || !helper.sendText(getURL())) {
                super.onClick(widget);
            }
        }
    }
}
