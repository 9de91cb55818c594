/*
 * Base for deck views showing a Facebook page: avatar, name, category, like count, about text, a
 * geocoded location and a website link. Subclasses pass the page data to the final bind method.
 * bind loads the avatar with Glide unless setLoadImages(false) was called, reads the like count
 * and location from the application's Gson disk cache, and on a miss starts PageLikeCountTask or
 * PageLinkTask with this view. The website row sits inside content_container, so onTouchEvent
 * hit-tests it on ACTION_UP, and its LinkSpan offers the URL to the DeckTextActionHelper before
 * the default handling.
 */
package io.zenrolin.android.view.deck.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Geocoder;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.facebook.LikeCount;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.DeckTextActionHelper;

public abstract class FacebookDeckContentBasePageView<T> extends FrameLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView categoryView;
    FacebookDeckContentLikeCommentCountsView likeCountsView;
    private TextView aboutView;
    private TextView locationView;
    private TextView websiteView;
    /**
     * Created on the first location lookup that reaches resolveLocation and reused after that.
     */
    private Geocoder geocoder;
    private ViewGroup contentContainer;
    /**
     * bind copies this into the website's LinkSpan, so it must be set before bind; a later call
     * leaves text already bound with the old listener.
     */
    private DeckTextActionHelper externalLinkListener;
    /**
     * Set on attach and cleared on detach; package-private, so other classes in this package can
     * read it.
     */
    boolean attached;

    /**
     * Defaults to true; when false, bind clears the avatar and makes no Glide request.
     */
    private boolean loadImages = true;


    public FacebookDeckContentBasePageView(Context context) {
        super(context);
        initViews(context);
    }

    public FacebookDeckContentBasePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FacebookDeckContentBasePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FacebookDeckContentBasePageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating into this FrameLayout with attachToRoot true lets the lookups below find the
        // layout's children.
        LayoutInflater.from(context).inflate(R.layout.view_facebook_deck_content_base_page, this, true);

        contentContainer = (ViewGroup) findViewById(R.id.content_container);

        avatarView = (ImageView) findViewById(R.id.avatar);
        nameView = (TextView) findViewById(R.id.name);
        categoryView = (TextView) findViewById(R.id.category);

        likeCountsView = (FacebookDeckContentLikeCommentCountsView) findViewById(R.id.like_comment_counts);

        aboutView = (TextView) findViewById(R.id.about);

        locationView = (TextView) findViewById(R.id.location);
        locationView.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.getTintedDrawable(context,
                R.drawable.ic_place_white_18dp, R.color.icon_active_light), null, null, null);
        websiteView = (TextView) findViewById(R.id.website);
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
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // The website's bounds are relative to content_container, so the container offset is
            // added to each edge; e.g. container top 20, website top 100 and height 30 accept y
            // from 120 to 150.
            if (x >= contentContainer.getLeft() + websiteView.getLeft()
                    && x <= contentContainer.getLeft() + websiteView.getLeft() + websiteView.getWidth()
                    && y >= contentContainer.getTop() + websiteView.getTop()
                    && y <= contentContainer.getTop() + websiteView.getTop() + websiteView.getHeight()) {
                SpannableString text = new SpannableString(websiteView.getText());
                boolean consumed = SpanUtils.handleClickAt(websiteView, text,
                        event.getAction(), x - contentContainer.getLeft(), y - contentContainer.getTop());
                if (consumed) {
                    return true;
                }
            }
        }
        // Default handling runs when the release is outside the website row or no span consumed
        // it.
        return super.onTouchEvent(event);
    }

    public void setOnExternalLinkClickListener(DeckTextActionHelper listener) {
        this.externalLinkListener = listener;
    }

    /**
     * Declared final, so every subclass binds through the same steps.
     */
    protected final void bind(String pageId, String name, String about, String category,
                           double lat, double lng, String website) {
        if (loadImages) {
            Glide.with(getContext()).load(AvatarUrls.forFacebookPage(pageId)).centerCrop().into(avatarView);
        } else {
            // Clearing the bitmap keeps a reused view from showing the previous page's avatar
            // while images are off.
            avatarView.setImageBitmap(null);
        }

        nameView.setText(name);
        categoryView.setText(category);

        GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();

        // Pages are keyed by their object URI, and only a like count is cached, so the comment
        // count is passed as 0.
        String likesUri = DeepLinkUris.facebookObjectUri(pageId);
        if (cache.contains(likesUri)) {
            LikeCount likeAndCommentCounts = cache.getObject(likesUri, LikeCount.class);
            if (likeAndCommentCounts != null) {
                likeCountsView.setCounts(likeAndCommentCounts.likes, 0);
            }
        } else {
            // On a miss, a new PageLikeCountTask gets this view, the cache and the page id.
            PageLikeCountTask mTask = new PageLikeCountTask(this, cache, pageId);
            mTask.execute(getContext());
        }


        if (!TextUtils.isEmpty(about)) {
            ViewUtils.show(aboutView);
            aboutView.setText(about);
        } else {
            ViewUtils.hide(aboutView);
        }


        // A zero on either axis counts as no location, so (0, 13.4) also hides the row.
        if (lat != 0 && lng != 0) {
            String locationUri = DeepLinkUris.geoUri(lat, lng);
            if (cache.contains(locationUri)) {
                LocationInfo locationInfo = cache.getObject(locationUri, LocationInfo.class);
                showLocation(locationInfo);
            } else {
                // Geocoding is needed only when the geo URI has no cache entry.
                resolveLocation(locationUri, lat, lng);
            }
        } else {
            showLocation((LocationInfo) null);
        }

        // The website is shown only when the whole string matches Patterns.WEB_URL, so a bare word
        // with no domain is hidden.
        if (!TextUtils.isEmpty(website) && Patterns.WEB_URL.matcher(website).matches()) {
            ViewUtils.show(websiteView);
            Spannable text = new SpannableString(website);
            // The click span and the accentDark colour span both cover the whole text with
            // SPAN_POINT_MARK.
            text.setSpan(new LinkSpan(website, externalLinkListener), 0, text.length(),
                    Spanned.SPAN_POINT_MARK);
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.accentDark)),
                    0, text.length(), Spanned.SPAN_POINT_MARK);
            websiteView.setText(text);
        } else {
            ViewUtils.hide(websiteView);
        }
    }

    private void resolveLocation(String locationUri, double lat, double lng) {
        // An empty URI skips the geocoder and hides the location.
        if (TextUtils.isEmpty(locationUri)) {
            showLocation((LocationInfo) null);
        } else {
            if (geocoder == null) {
                geocoder = new Geocoder(getContext());
            }
            GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
            // PageLinkTask receives this view, the cache and the URI, and runs the lookup with the
            // shared geocoder and the coordinates.
            PageLinkTask task = new PageLinkTask(this, cache, locationUri);
            task.execute(geocoder, lat, lng);
        }
    }

    void showLocation(LocationInfo locationInfo) {
        if (locationInfo != null) {
            ViewUtils.show(locationView);
            // Title and subtitle are shown as one line separated by a comma.
            String location = locationInfo.getTitle() + ", " + locationInfo.getSubtitle();
            locationView.setText(location);
        } else {
            ViewUtils.hide(locationView);
        }
    }


    /**
     * Affects only later bind calls; an avatar that is already loaded stays.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }


    /**
     * The WeakReference keeps this span, stored in websiteView's text, from keeping the listener
     * reachable.
     */
    static class LinkSpan extends SpanUtils.ClickableUrlSpan {

        private WeakReference<DeckTextActionHelper> listenerRef;

        LinkSpan(String url, DeckTextActionHelper listener) {
            super(url);
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onClick(View view) {
            DeckTextActionHelper listener = listenerRef.get();
            // When the listener has been collected or sendText returns false, ClickableUrlSpan's
            // default click runs instead.
            if (listener == null || !listener.sendText(getURL())) {
                super.onClick(view);
            }
        }
    }
}
