/*
 * Shows a static map image centred on a location, loaded with Glide from a URL built by MapUtils
 * and sent with the API headers. The height is derived from the width through RatioImageView's
 * width mode. Because the URL uses the view's pixel size, loading waits for the first size change.
 * A location set before then is loaded at that point, and one set afterwards loads at once.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.MapUtils;

public class StaticGoogleMapImageView extends RatioImageView {

    private DoublePoint location;
    private boolean mapLoaded;

    public StaticGoogleMapImageView(Context context) {
        this(context, null, 0);
    }

    public StaticGoogleMapImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticGoogleMapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setScaleType(ImageView.ScaleType.CENTER_CROP);
        setCalculationMode(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mapLoaded flips on the first size change only, whether or not a location exists yet.
        if (!mapLoaded) {
            mapLoaded = true;
            if (location != null) {
                loadMap();
            }
        }
    }

    public void setLocation(double latitude, double longitude) {
        location = new DoublePoint(latitude, longitude);
        if (mapLoaded) {
            loadMap();
        }
    }

    private void loadMap() {
        if (location != null) {
            // Latitude and longitude come from posX and posY; the map uses zoom 18 and the view's
            // current width and height.
            String url = MapUtils.buildStaticMapUrl(getContext(), location.posX, location.posY, getWidth(), getHeight(), 18, true);
            Glide.with(getContext())
                    .load(new GlideUrl(url, ZenroLinApiUtils.glideHeaders()))
                    .centerCrop()
                    .into(this);
        }
    }
}
