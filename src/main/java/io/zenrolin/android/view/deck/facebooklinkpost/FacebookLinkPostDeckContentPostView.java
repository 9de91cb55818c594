/*
 * Shows a Facebook link post's message with tappable links and mentions, plus like and comment
 * counts for the link. bindValues builds the message through LinkSpanFactory, whose LinkSpan
 * objects pass URLs to the listener from setOnExternalLinkClickListener. That listener is captured
 * when the spans are made, so it must be set before bindValues. Counts come from the shared Gson
 * disk cache, or from a LikeCountsTask that fills likeCountsView later. onTouchEvent offers taps
 * on the message to its spans before normal touch handling.
 */
package io.zenrolin.android.view.deck.facebooklinkpost;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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

import java.lang.ref.WeakReference;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.facebook.LikeAndCommentCounts;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.DeckTextActionHelper;
import io.zenrolin.android.view.deck.facebook.FacebookDeckContentLikeCommentCountsView;

public class FacebookLinkPostDeckContentPostView extends FrameLayout {
    private ViewGroup contentContainer;
    private TextView messageView;
    /**
     * Package-private so LikeCountsTask can tag, show, hide and fill it.
     */
    FacebookDeckContentLikeCommentCountsView likeCountsView;
    /**
     * Read by LinkSpanFactory whenever a span is created.
     */
    DeckTextActionHelper linkListener;

    public FacebookLinkPostDeckContentPostView(Context context) {
        super(context);
        initView(context);
    }

    public FacebookLinkPostDeckContentPostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FacebookLinkPostDeckContentPostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FacebookLinkPostDeckContentPostView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates into this view itself, so the lookups below search this view's own children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_facebook_link_post_deck_content_post, this, true);
        contentContainer = (ViewGroup)findViewById(R.id.content_container);
        messageView = (TextView)findViewById(R.id.message);
        likeCountsView = (FacebookDeckContentLikeCommentCountsView)findViewById(R.id.like_comment_counts);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (MotionEvent.ACTION_UP == event.getActionMasked()) {
            // Event coordinates are relative to this view, but messageView's bounds are relative
            // to contentContainer, so the container offset is added before comparing.
            int x = (int)event.getX();
            int y = (int)event.getY();

            // Taps inside the message text go to its clickable spans first
            if (x >= contentContainer.getLeft() + messageView.getLeft()
                    && x <= contentContainer.getLeft() + messageView.getLeft() + messageView.getWidth()
                    && y >= contentContainer.getTop() + messageView.getTop()
                    && y <= contentContainer.getTop() + messageView.getTop() + messageView.getHeight()) {
                // Only ACTION_UP is checked. If a span handles the tap, the event is consumed
                // here; otherwise it falls through to FrameLayout's default handling.
                if (SpanUtils.handleClickAt(messageView,
                        new SpannableString(messageView.getText()),
                        event.getAction(),
                        x - contentContainer.getLeft(),
                        y - contentContainer.getTop())) {

                    return handled;
                }
            }
        }

        handled = super.onTouchEvent(event);
        return handled;
    }

    public void setOnExternalLinkClickListener(DeckTextActionHelper listener) {
        linkListener = listener;
    }

    /**
     * An empty or null message hides messageView. Otherwise mentions are linkified first, then the
     * HTML is parsed so each URL becomes a LinkSpan drawn in the accent colour. An empty link
     * leaves likeCountsView as it was.
     */
    public void bindValues(String link, String message) {
        if (!TextUtils.isEmpty(message)) {
            ViewUtils.show(messageView);
            message = message != null ? FacebookUtils.linkifyMentions(message) : "";

            Spannable defaultTitle = SpanUtils.fromHtmlWithLinks(message,
                    new LinkSpanFactory(this),
                    getContext().getResources().getColor(R.color.accent));
            messageView.setText(defaultTitle);
        } else {
            ViewUtils.hide(messageView);
        }

        GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
        if (!TextUtils.isEmpty(link)) {
            final String cacheKey = DeepLinkUris.facebookObjectCommentsUri(link);

            // A cached entry that reads back as null hides the counts instead of refetching. Only
            // a missing key starts a LikeCountsTask.
            if (cache.contains(cacheKey)) {
                LikeAndCommentCounts counts = cache.getObject(cacheKey, LikeAndCommentCounts.class);
                if (counts != null) {
                    ViewUtils.show(likeCountsView);
                    likeCountsView.setCounts(counts.getLikeCount(), counts.getCommentCount());
                } else {
                    ViewUtils.hide(likeCountsView);
                }
            } else {
                new LikeCountsTask(this, cache, link).execute(getContext());
            }
        }
    }

    /**
     * The weak reference keeps spans from holding the listener alive. If the listener is gone or
     * sendText returns false, the click falls back to ClickableUrlSpan's own onClick.
     */
    static class LinkSpan extends SpanUtils.ClickableUrlSpan {
        private WeakReference<DeckTextActionHelper> listenerRef;

        LinkSpan(String url, DeckTextActionHelper listener) {
            super(url);
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onClick(View widget) {
            DeckTextActionHelper listener = listenerRef.get();
            if (listener == null || !listener.sendText(getURL())) {
                super.onClick(widget);
            }
        }
    }
}
