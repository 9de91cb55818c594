/*
 * Displays a post's comment count and up to two top comments, each with score, author and a
 * linkified body, or an empty-state container when there are none. Bodies are linkified with
 * LinkSpanFactory, which reads externalLinkListener as each span is created, so that listener has
 * to be set before bindComments. Touches are hit-tested here rather than in the text views. On
 * release, a point inside a visible body whose span lookup succeeds is consumed, and anything else
 * goes to the default handling, which runs the view's own click listener.
 */
package io.zenrolin.android.view.deck.reddit;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import io.zenrolin.android.R;
import io.zenrolin.android.api.reddit.Comment;
import io.zenrolin.android.api.reddit.Link;
import io.zenrolin.android.api.reddit.LinkComments;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.deck.DeckTextActionHelper;
import java.util.List;
import android.view.View;
import java.lang.ref.WeakReference;

public class RedditDeckContentTopCommentsView extends FrameLayout {
    private ViewGroup topCommentsContainer;
    private TextView numCommentsText;
    private ViewGroup noCommentsContainer;
    private ViewGroup commentHeader1;
    private TextView commentPoints1;
    private TextView commentAuthor1;
    private TextView commentText1;
    private ViewGroup commentHeader2;
    private TextView commentPoints2;
    private TextView commentAuthor2;
    private TextView commentText2;

    /**
     * Package-private so LinkSpanFactory can read it; it is null until
     * setOnExternalLinkClickListener is called.
     */
    DeckTextActionHelper externalLinkListener;

    public RedditDeckContentTopCommentsView(Context context) {
        super(context);
        initViews(context);
    }

    public RedditDeckContentTopCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RedditDeckContentTopCommentsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RedditDeckContentTopCommentsView(Context context, AttributeSet attrs, int defStyleAttr,
                                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Resolves the fixed ids of two comment slots, each made of a header with points and author
     * plus a body text view.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_reddit_deck_content_top_comments, this, true);
        topCommentsContainer = (ViewGroup) findViewById(R.id.top_comments_container);
        numCommentsText = (TextView) findViewById(R.id.num_comments);
        noCommentsContainer = (ViewGroup) findViewById(R.id.no_comments_container);
        commentHeader1 = (ViewGroup) findViewById(R.id.comment_header_1);
        commentPoints1 = (TextView) findViewById(R.id.comment_header_points_1);
        commentAuthor1 = (TextView) findViewById(R.id.comment_header_author_1);
        commentText1 = (TextView) findViewById(R.id.comment_text_1);
        commentHeader2 = (ViewGroup) findViewById(R.id.comment_header_2);
        commentPoints2 = (TextView) findViewById(R.id.comment_header_points_2);
        commentAuthor2 = (TextView) findViewById(R.id.comment_header_author_2);
        commentText2 = (TextView) findViewById(R.id.comment_text_2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is inspected; other actions go straight to the default handling, which
        // keeps press and click tracking intact.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The && chain calls SpanUtils only when the body is visible and the point lies inside
            // its bounds. It then shifts the point into the body's own coordinates: a release at
            // (120, 300) over a body at left 16 and top 250 is looked up at (104, 50). The body
            // text is wrapped in a new SpannableString for the lookup.
            boolean isTextView1Clicked = ViewUtils.isVisible(commentText1)
                    && x >= commentText1.getLeft()
                    && x <= (commentText1.getLeft() + commentText1.getWidth())
                    && y >= commentText1.getTop()
                    && y <= (commentText1.getTop() + commentText1.getHeight())
                    && SpanUtils.handleClickAt(commentText1,
                    new SpannableString(commentText1.getText()), event.getAction(),
                    x - commentText1.getLeft(), y - commentText1.getTop());

            // A handled span returns true at once, so the second body is not tested and the view's
            // own click listener does not fire.
            if (isTextView1Clicked) {
                return true;
            }

            // Same test for the second slot, reached only when the first slot did not handle the
            // touch.
            boolean isTextView2Clicked = ViewUtils.isVisible(commentText2)
                    && x >= commentText2.getLeft()
                    && x <= (commentText2.getLeft() + commentText2.getWidth())
                    && y >= commentText2.getTop()
                    && y <= (commentText2.getTop() + commentText2.getHeight())
                    && SpanUtils.handleClickAt(commentText2,
                    new SpannableString(commentText2.getText()), event.getAction(),
                    x - commentText2.getLeft(), y - commentText2.getTop());

            if (isTextView2Clicked) {
                return true;
            }
        }

        // Unhandled touches fall through, so a tap on the comments outside any link reaches the
        // click listener set by the deck content.
        return super.onTouchEvent(event);
    }

    /**
     * Must be called before bindComments, since each span captures the listener when it is
     * created.
     */
    public void setOnExternalLinkClickListener(DeckTextActionHelper listener) {
        externalLinkListener = listener;
    }

    /**
     * A null result, a null list or an empty list switches to the empty state and hides both
     * slots. Otherwise the first slot is shown, and the second slot only when there are two or
     * more comments.
     */
    public void bindComments(LinkComments linkComments) {
        if (linkComments == null || linkComments.getComments() == null
                || linkComments.getComments().size() < 1) {
            topCommentsContainer.setVisibility(GONE);
            noCommentsContainer.setVisibility(VISIBLE);
            commentHeader1.setVisibility(GONE);
            commentText1.setVisibility(GONE);
            commentHeader2.setVisibility(GONE);
            commentText2.setVisibility(GONE);
            return;
        }

        topCommentsContainer.setVisibility(VISIBLE);
        noCommentsContainer.setVisibility(GONE);

        // With no link, the count text is not updated and keeps whatever it showed before.
        Link link = linkComments.getLink();
        if (link != null) {
            numCommentsText.setText(
                    getContext().getString(R.string.deck_view_reddit_top_comments_subtitle,
                            link.num_comments));
        }

        List<Comment> comments = linkComments.getComments();

        // Always taken after the early return. It also makes the first slot visible again after an
        // empty-state bind.
        if (comments.size() >= 1) {
            Comment comment = comments.get(0);
            commentHeader1.setVisibility(VISIBLE);
            commentPoints1.setText(String.valueOf(comment.score));
            commentAuthor1.setText(comment.author);
            commentText1.setVisibility(VISIBLE);
            setLinkifiedText(commentText1, comment.body);
        }

        // The else branch hides the second slot, so rebinding from two comments to one does not
        // leave a stale second comment on screen.
        if (comments.size() >= 2) {
            Comment comment = comments.get(1);
            commentHeader2.setVisibility(VISIBLE);
            commentPoints2.setText(String.valueOf(comment.score));
            commentAuthor2.setText(comment.author);
            commentText2.setVisibility(VISIBLE);
            setLinkifiedText(commentText2, comment.body);
        } else {
            commentHeader2.setVisibility(GONE);
            commentText2.setVisibility(GONE);
        }
    }

    /**
     * Spans are made by a new LinkSpanFactory for this view and tinted with the accentDark colour.
     */
    private void setLinkifiedText(TextView textView, String text) {
        CharSequence spannable = SpanUtils.linkifySpannable(new SpannableString(text),
                new LinkSpanFactory(this),
                ThemeUtils.getColorCompat(getContext(), R.color.accentDark));
        textView.setText(spannable);
    }

    /**
     * Link span that first offers its URL to the external-link listener.
     */
    static class LinkSpan extends SpanUtils.ClickableUrlSpan {
        /**
         * Held weakly so a span stored in the text does not keep the listener alive.
         */
        private WeakReference<DeckTextActionHelper> listener;

        LinkSpan(String url,
                                                  DeckTextActionHelper listener) {
            super(url);
            this.listener = new WeakReference<>(listener);
        }

        @Override
        public void onClick(View widget) {
            DeckTextActionHelper listener = this.listener.get();
            // Falls back to the superclass click when the listener has been collected or sendText
            // returns false.
            if (listener == null || !listener.sendText(getURL())) {
                super.onClick(widget);
            }
        }
    }
}
