/*
 * Turns a Flickr picture's latitude and longitude into a place title and subtitle. bindPicture
 * looks in the shared Gson disk cache under a geo key built from the coordinates. On a hit it
 * shows the cached LocationInfo at once; on a miss it starts a FlickrGeocodeTask that
 * reverse-geocodes in the background. The attached flag, kept by the window attach and detach
 * callbacks, lets that task skip updating a view that has left the window.
 */
package io.zenrolin.android.view.deck.flickr;

import android.annotation.TargetApi;
import android.content.Context;
import android.location.Geocoder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.deck.DeckContentTitleView;

public class FlickrDeckContentTitleView extends DeckContentTitleView {
    /**
     * Created on the first cache miss and reused for later lookups by this view.
     */
    private Geocoder geocoder;

    /**
     * Package-private so FlickrGeocodeTask can read it. It is false before the first attach and
     * after detach.
     */
    boolean attached;

    public FlickrDeckContentTitleView(Context context) {
        super(context);
        initViews();
    }

    public FlickrDeckContentTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FlickrDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FlickrDeckContentTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this after super, setting the Flickr icon and hiding the inherited
     * hint.
     */
    private void initViews() {
        setIcon(R.drawable.ic_flickr_white_24dp);
        ViewUtils.hide(hint);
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

    public void bindPicture(PictureEntity entity) {
        final String cacheKey = DeepLinkUris.geoUri(entity.latitude, entity.longitude);
        GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
        if (Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("FlickrDeckContentTitleView", "[bindValues] cache.contains(%s)=%b", cacheKey, cache.contains(cacheKey));
        }
        if (cache.contains(cacheKey)) {
            // A cached entry that reads back as null leaves the title and subtitle unchanged,
            // because showLocation ignores null.
            showLocation(cache.getObject(cacheKey, LocationInfo.class));
        } else {
            lookupLocation(cacheKey, entity.latitude, entity.longitude);
        }
    }

    private void lookupLocation(String cacheKey, double latitude, double longitude) {
        if (geocoder == null) {
            geocoder = new Geocoder(getContext());
        }
        new FlickrGeocodeTask(this, ZenroLinApplication.getInstance(getContext()).getGsonCache(), cacheKey)
                .execute(geocoder, latitude, longitude);
    }

    /**
     * Called both for cache hits and by FlickrGeocodeTask when it delivers a result.
     */
    void showLocation(LocationInfo locationInfo) {
        if (locationInfo != null) {
            setTitleText(locationInfo.getTitle());
            subtitle.setText(locationInfo.getSubtitle());
        }
    }
}
