/*
 * Photo section of the Facebook card. bind shows an HTML caption with clickable links, an optional
 * external link button, like and comment counts, and a place name. Counts and place are read from
 * the app's Gson disk cache when present; otherwise background tasks fetch them and write back
 * into this view through package-private fields, checking attached before showing a place. Taps on
 * the caption are routed by hand in onTouchEvent to link spans, whose clicks go to the external
 * link listener set by the owner.
 */
package io.zenrolin.android.view.deck.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Geocoder;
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
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.facebook.LikeAndCommentCounts;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.ButtonCompat;
import io.zenrolin.android.view.deck.DeckTextActionHelper;
import java.lang.ref.WeakReference;

public class FacebookDeckContentPhotoView extends FrameLayout {

    private ViewGroup contentContainer;
    private TextView descriptionView;
    private ButtonCompat externalLinkButton;
    FacebookDeckContentLikeCommentCountsView likeCommentCounts;
    private TextView locationView;

    /**
     * Read by PhotoLinkSpanFactory while bind builds caption spans, so it must be set before bind.
     */
    DeckTextActionHelper externalLinkListener;
    private ExternalLinkButtonListener buttonClickListener;

    boolean attached;
    private Geocoder geocoder;

    public FacebookDeckContentPhotoView(Context context) {
        super(context);
        init(context);
    }

    public FacebookDeckContentPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FacebookDeckContentPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @TargetApi(21)
    public FacebookDeckContentPhotoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_facebook_deck_content_photo, this, true);

        contentContainer = (ViewGroup)findViewById(R.id.content_container);
        descriptionView = (TextView)findViewById(R.id.description);

        externalLinkButton = ButtonCompat.wrap(findViewById(R.id.external_link_button));
        externalLinkButton.setText(getContext().getString(R.string.deck_view_facebook_view_link));

        likeCommentCounts = (FacebookDeckContentLikeCommentCountsView)findViewById(R.id.like_comment_counts);

        locationView = (TextView)findViewById(R.id.location);
        locationView.setCompoundDrawablesWithIntrinsicBounds(
                ThemeUtils.getTintedDrawable(context, R.drawable.ic_place_white_18dp, R.color.icon_active_light),
                null, null, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the finger-up event is checked, and only when it falls inside the caption's box.
        // The box is offset by the content container's position because the caption is nested
        // inside it.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int)e.getX();
            int y = (int)e.getY();

            if (x >= (contentContainer.getLeft() + descriptionView.getLeft())
                    && x <= (contentContainer.getLeft() + descriptionView.getLeft() + descriptionView.getWidth())
                    && y >= (contentContainer.getTop() + descriptionView.getTop())
                    && y <= (contentContainer.getTop() + descriptionView.getTop() + descriptionView.getHeight())) {
                // Coordinates are passed relative to the content container, so a tap at x 150 with
                // the container at left 20 becomes 130. If a span there handles it the event is
                // consumed; otherwise the default FrameLayout handling runs.
                if (SpanUtils.handleClickAt(
                        descriptionView,
                        new SpannableString(
                        descriptionView.getText()),
                        e.getAction(),
                        x - contentContainer.getLeft(),
                        y - contentContainer.getTop())) {
                    return true;
                }
            }
        }

        return super.onTouchEvent(e);
    }

    public void setOnExternalLinkClickListener(DeckTextActionHelper listener) {
        externalLinkListener = listener;
    }

    public void setOnExternalLinkButtonClickListener(DeckTextActionHelper listener) {
        // The button listener is created and attached once; later calls only swap the helper it
        // forwards to.
        if (buttonClickListener == null) {
            buttonClickListener = new ExternalLinkButtonListener();
            externalLinkButton.getView().setOnClickListener(buttonClickListener);
        }

        buttonClickListener.setListener(listener);
    }

    public void bind(String id, String description, String link, double latitude, double longitude) {
        // The caption goes through FacebookUtils.linkifyMentions and is then parsed as HTML with
        // accent-colored links. Each link span comes from PhotoLinkSpanFactory.
        if (!TextUtils.isEmpty(description)) {
            ViewUtils.show(descriptionView);

            final Spannable spannable = SpanUtils.fromHtmlWithLinks(description != null ? FacebookUtils.linkifyMentions(description) : "", new PhotoLinkSpanFactory(this), getContext().getResources().getColor(R.color.accent));
            descriptionView.setText(spannable);
        } else {
            ViewUtils.hide(descriptionView);
        }

        if (TextUtils.isEmpty(link)) {
            ViewUtils.hide(externalLinkButton.getView());
        } else {
            // Relies on setOnExternalLinkButtonClickListener having been called first, since
            // buttonClickListener is created only there.
            buttonClickListener.setUrl(link);
            ViewUtils.show(externalLinkButton.getView());
        }

        GsonDiskCache gsonCache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
        // Cache key is derived from the object id. On a hit the cached counts are shown at once;
        // on a miss a PhotoLikeCountsTask is started with the id.
        final String likeCommentCountsKey = DeepLinkUris.facebookObjectCommentsUri(id);
        if (gsonCache.contains(likeCommentCountsKey)) {
            LikeAndCommentCounts likeAndCommentCounts = gsonCache.getObject(likeCommentCountsKey,
                    LikeAndCommentCounts.class);

            if (likeAndCommentCounts != null) {
                likeCommentCounts.setCounts(
                        likeAndCommentCounts.getLikeCount(),
                        likeAndCommentCounts.getCommentCount());
            }
        } else {
            new PhotoLikeCountsTask(this, gsonCache, id).execute(getContext());
        }

        // If either coordinate is exactly zero the place row is hidden. Otherwise the geo URI
        // serves as the cache key and, on a miss, as the task's key.
        if (latitude == 0 || longitude == 0) {
            showLocation((LocationInfo)null);
        } else {
            final String key = DeepLinkUris.geoUri(latitude, longitude);
            if (gsonCache.contains(key)) {
                showLocation(gsonCache.getObject(key, LocationInfo.class));
            } else {
                resolveLocation(key, latitude, longitude);
            }
        }
    }

    /**
     * An empty key hides the place. Otherwise one Geocoder is made lazily and reused by later
     * lookups on this view.
     */
    private void resolveLocation(String key, double latitude, double longitude) {
        if (TextUtils.isEmpty(key)) {
            showLocation((LocationInfo)null);
        } else {
            if ( geocoder == null) {
                geocoder = new Geocoder(getContext());
            }

            new PhotoLinkTask(this, ZenroLinApplication.getInstance(getContext()).getGsonCache(), key).execute(geocoder, latitude, longitude);
        }
    }

    void showLocation(LocationInfo info) {
        if (info != null) {
            // Shown as title and subtitle joined by a comma, so title Lyon and subtitle France
            // give Lyon, France. Null hides the row with GONE so it takes no space.
            locationView.setText(info.getTitle() + ", " + info.getSubtitle());
            locationView.setVisibility(View.VISIBLE);
        } else {
            locationView.setVisibility(View.GONE);
        }
    }


    static class LinkSpan extends SpanUtils.ClickableUrlSpan {
        /**
         * A weak reference does not keep the helper reachable; once it is collected, clicks fall
         * back to the default span behavior.
         */
        private WeakReference <DeckTextActionHelper> linkListener;   

        LinkSpan (String s, DeckTextActionHelper deckTextActionHelper) {
            super (s);
            this.linkListener = new WeakReference<DeckTextActionHelper>(deckTextActionHelper);
        }

        @Override
        public void onClick (View view){
            DeckTextActionHelper deckTextActionHelper = this.linkListener.get();
            // The default span click runs when the helper is gone or when its sendText returns
            // false.
            if (!(deckTextActionHelper != null && deckTextActionHelper.sendText(this.getURL()))){
                super.onClick(view);
            }
        }
    }
}
