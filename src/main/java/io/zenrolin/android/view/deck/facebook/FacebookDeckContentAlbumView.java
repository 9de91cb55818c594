/*
 * Shows a Facebook album in the deck: its name, photo count, linkified description, like and
 * comment counts, and a resolved place name. bind fills these from a FacebookEntity. It reads
 * counts and location from the application's Gson disk cache and, on a miss, starts
 * AlbumLikeCountsTask or AlbumLinkTask, each given this view. The description lies inside
 * content_container, so onTouchEvent runs its own hit test on ACTION_UP to pass clicks to its
 * spans. attached follows window attachment, and the nested LinkSpan offers a clicked URL to a
 * DeckTextActionHelper before the default span handling.
 */
package io.zenrolin.android.view.deck.facebook;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Geocoder;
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
import io.zenrolin.android.content.model.FacebookEntity;
import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.SpanUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.DeckTextActionHelper;

public class FacebookDeckContentAlbumView extends FrameLayout {

    private TextView nameView;
    private TextView pictureCountView;
    FacebookDeckContentLikeCommentCountsView likeCountsView;
    private TextView locationView;
    private TextView descriptionView;
    /**
     * Created on the first location lookup that reaches resolveLocation, then reused by later
     * binds of the same view.
     */
    private Geocoder geocoder;
    private ViewGroup contentContainer;
    DeckTextActionHelper externalLinkListener;
    /**
     * Set by onAttachedToWindow and cleared by onDetachedFromWindow; package-private, so other
     * classes in this package can check whether the view is on a window.
     */
    boolean attached;


    public FacebookDeckContentAlbumView(Context context) {
        super(context);
        initViews(context);
    }

    public FacebookDeckContentAlbumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FacebookDeckContentAlbumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FacebookDeckContentAlbumView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attachToRoot true puts the layout's children inside this FrameLayout, so
        // the findViewById calls below search that tree.
        LayoutInflater.from(getContext()).inflate(R.layout.view_facebook_deck_content_album, this, true);

        contentContainer = (ViewGroup) findViewById(R.id.content_container);

        nameView = (TextView) findViewById(R.id.name);
        pictureCountView = (TextView) findViewById(R.id.picture_count);
        descriptionView = (TextView) findViewById(R.id.description);

        likeCountsView = (FacebookDeckContentLikeCommentCountsView) findViewById(R.id.like_comment_counts);

        locationView = (TextView) findViewById(R.id.location);
        // Places the place icon, tinted with icon_active_light, to the left of the location text.
        locationView.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.getTintedDrawable(context,
                R.drawable.ic_place_white_18dp, R.color.icon_active_light), null, null, null);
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
        // Only ACTION_UP is examined, so a description link reacts when the finger is lifted, not
        // when it goes down.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Touch coordinates are relative to this view, while descriptionView's position is
            // relative to content_container, so the container offset is added to each edge; e.g.
            // container left 16, description left 8 and width 200 accept x from 24 to 224.
            if (x >= contentContainer.getLeft() + descriptionView.getLeft()
                    && x <= contentContainer.getLeft() + descriptionView.getLeft() + descriptionView.getWidth()
                    && y >= contentContainer.getTop() + descriptionView.getTop()
                    && y <= contentContainer.getTop() + descriptionView.getTop() + descriptionView.getHeight()) {
                SpannableString text = new SpannableString(descriptionView.getText());
                boolean consumed = SpanUtils.handleClickAt(descriptionView, text,
                        event.getAction(), x - contentContainer.getLeft(), y - contentContainer.getTop());
                if (consumed) {
                    return true;
                }
            }
        }
        // Default handling takes over when the touch is outside the description or no span
        // consumed it.
        return super.onTouchEvent(event);
    }

    public void setOnExternalLinkClickListener(DeckTextActionHelper listener) {
        this.externalLinkListener = listener;
    }

    /**
     * A null entity returns at once and leaves the views showing whatever an earlier bind set.
     */
    public void bind(int linkMode, FacebookEntity facebookEntity) {
        if (facebookEntity == null) {
            return;
        }

        if (!TextUtils.isEmpty(facebookEntity.albumName)) {
            ViewUtils.show(nameView);
            nameView.setText(facebookEntity.albumName);
        } else {
            ViewUtils.hide(nameView);
        }

        // The photo count is always formatted into the string resource, including zero.
        pictureCountView.setText(getResources().getString(
                R.string.deck_view_facebook_x_photos_in_this_album, facebookEntity.albumPictureCount));

        // bit 1 of linkMode enables the description and the location
        if ((linkMode & 1) != 0
                && !TextUtils.isEmpty(facebookEntity.albumDescription)) {
            ViewUtils.show(descriptionView);
            // URLs in the description become spans built by AlbumLinkSpanFactory, which receives
            // this view, and are coloured with the accent colour.
            AlbumLinkSpanFactory factory = new AlbumLinkSpanFactory(this);
            Spannable spannable = SpanUtils.linkifySpannable(
                    new SpannableString(facebookEntity.albumDescription), factory,
                    getContext().getResources().getColor(R.color.accent));
            descriptionView.setText(spannable);
        } else {
            ViewUtils.hide(descriptionView);
        }


        GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
        // Counts are keyed by the album's comments deep-link URI; on a hit they show at once,
        // while a null object from the cache leaves the counts view unchanged.
        String likesUri = DeepLinkUris.facebookObjectCommentsUri(facebookEntity.albumId);
        if (cache.contains(likesUri)) {
            LikeAndCommentCounts likeAndCommentCounts = cache.getObject(likesUri, LikeAndCommentCounts.class);
            if (likeAndCommentCounts != null) {
                likeCountsView.setCounts(likeAndCommentCounts.getLikeCount(), likeAndCommentCounts.getCommentCount());
            }
        } else {
            // On a miss, a new AlbumLikeCountsTask is started with this view, the cache and the
            // album id; every bind that misses starts its own task.
            AlbumLikeCountsTask mTask = new AlbumLikeCountsTask(this, cache, facebookEntity.albumId);
            mTask.execute(getContext());
        }


        if ((linkMode & 1) != 0) {
            // The location key is a geo URI built from the album's coordinates, so albums at the
            // same point share one cached entry.
            String locationUri = DeepLinkUris.geoUri(
                    facebookEntity.albumLocationLatitude, facebookEntity.albumLocationLongitude);
            if (cache.contains(locationUri)) {
                LocationInfo locationInfo = cache.getObject(locationUri, LocationInfo.class);
                // A null object from the cache hides the location row through showLocation.
                showLocation(locationInfo);
            } else {
                resolveLocation(locationUri,
                        facebookEntity.albumLocationLatitude, facebookEntity.albumLocationLongitude);
            }
        } else {
            // With that flag clear, the location row is hidden, as the description is.
            showLocation(null);
        }
    }

    private void resolveLocation(String locationUri, double lat, double lng) {
        // An empty URI skips geocoding and hides the row.
        if (TextUtils.isEmpty(locationUri)) {
            showLocation(null);
        } else {
            if (geocoder == null) {
                geocoder = new Geocoder(getContext());
            }
            GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
            // The lookup runs in AlbumLinkTask with the shared geocoder and the coordinates; it
            // also receives this view, the cache and the URI.
            AlbumLinkTask task = new AlbumLinkTask(this, cache, locationUri);
            task.execute(geocoder, lat, lng);
        }
    }

    void showLocation(LocationInfo locationInfo) {
        if (locationInfo != null) {
            ViewUtils.show(locationView);
            // Title and subtitle are joined with a comma, e.g. "Paris" and "France" give "Paris,
            // France".
            String location = locationInfo.getTitle() + ", " + locationInfo.getSubtitle();
            locationView.setText(location);
        } else {
            ViewUtils.hide(locationView);
        }
    }

    /**
     * Holds the listener through a WeakReference, so this span, which lives inside the TextView's
     * text, does not keep the listener reachable.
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
            // If the listener is gone or sendText returns false, the click falls through to
            // ClickableUrlSpan's own handling.
            if (listener == null || !listener.sendText(
                    getURL())) {
                super.onClick(view);
            }
        }
    }
}
