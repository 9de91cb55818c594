/*
 * Shows a picture's location as a card, with a reverse-geocoded address in the title and subtitle
 * and a square static map below. bindValues builds a geo URI from the picture's coordinates and
 * keeps it in addressKey. It then either shows a cached LocationInfo at once, or hides the text
 * and starts a LoadAddressTask. That task calls showAddress back only while addressKey still
 * matches, so a recycled view never shows an earlier picture's address. The map image is loaded
 * into mapView through Glide with a centre-crop transformation.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.CenterCropTransformation;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.LocationInfo;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.MapUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;

public class FlickrFeedItemView extends BasePictureFeedItemView {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView mapView;
    private GsonDiskCache addressCache;
    private Geocoder geocoder;
    /**
     * Key of the location currently bound. It is package-private so LoadAddressTask can compare it
     * with the key it was started for.
     */
    String addressKey;

    public FlickrFeedItemView(Context context) {
        super(context);
        initCache();
    }

    private void initCache() {
        addressCache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
    }

    @Override
    protected View initClickListener() {
        // attachToRoot is false, so the inflated view is returned without being added to this
        // card.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_flickr_feed_item, this, false);
        return view;
    }

    @Override
    protected void bindViews(View view) {
        setIcon(R.drawable.ic_flickr_white_24dp);
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitle);
        this.mapView = (ImageView) view.findViewById(R.id.map);
    }

    @Override
    public void bindValues(PictureFeedItem pictureFeedItem, boolean refresh) {
        if (pictureFeedItem == null || pictureFeedItem.picture == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FlickrFeedItemView", "[onBindValues] pictureFeedItem == null || pictureFeedItem.picture == null");
            }
            return;
        }

        Picture picture = pictureFeedItem.picture;
        // Set before the cache lookup, so a task still running for an earlier picture sees a
        // different key.
        addressKey = DeepLinkUris.geoUri(picture.location.getLatitude(), picture.location.getLongitude());

        // load and show address
        if (addressCache.contains(addressKey)) {
            LocationInfo address = addressCache.getObject(addressKey, LocationInfo.class);
            showAddress(address);
        } else {
            // The text stays hidden until showAddress receives a non-null result.
            ViewUtils.setInvisible(titleView);
            ViewUtils.setInvisible(subtitleView);
            geocodeAddress(addressKey, picture.location.getLatitude(), picture.location.getLongitude());
        }

        int width = mapView.getLayoutParams().width;
        // A layout width of MATCH_PARENT (-1) or WRAP_CONTENT (-2) is not a pixel size, so the
        // screen width is used instead. On a 1080-pixel-wide display this requests a 1080 by 1080
        // map.
        final int px = width > 0 ? width : getResources().getDisplayMetrics().widthPixels;
        String url = MapUtils.buildStaticMapUrl(getContext(), picture.location.getLatitude(), picture.location.getLongitude(), px, px, 12, false);

        // Map requests carry the headers from ZenroLinApiUtils.glideHeaders().
        GlideUrl glideUrl = new GlideUrl(url, ZenroLinApiUtils.glideHeaders());
        Glide.with(getContext())
                .load(glideUrl)
                .transform(new CenterCropTransformation(getContext()))
                .into(mapView);
    }

    private void geocodeAddress(String uri, double lat, double lng) {
        // The Geocoder is created on the first cache miss and reused for later binds of this view.
        if (geocoder == null) {
            geocoder = new Geocoder(getContext());
        }

        // The same URI serves both as the cache key and as the key used to detect a rebound view.
        LoadAddressTask task = new LoadAddressTask(this, addressCache, uri, uri);
        task.execute(geocoder, lat, lng);
    }

    void showAddress(LocationInfo address) {
        // A null address leaves the title and subtitle as they were, still hidden if bindValues
        // hid them.
        if (address != null) {
            ViewUtils.show(titleView);
            ViewUtils.show(subtitleView);
            titleView.setText(address.getTitle());
            subtitleView.setText(address.getSubtitle());
        }
    }
}
