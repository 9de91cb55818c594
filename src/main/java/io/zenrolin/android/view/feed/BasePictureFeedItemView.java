/*
 * Base for feed item views that show one picture. It inflates a shared frame with a source icon,
 * an activity row and an overflow button, then asks the subclass for its own content view, places
 * that view below the frame, and lets the subclass look up its widgets. The constructor runs this
 * whole setup, so a subclass's bindViews runs before that subclass's own constructor body and
 * field initializers. For each item, bindItem sets the shared parts (activity, overflow
 * visibility, picture) and then calls bindValues for the provider-specific text. The overflow
 * button appears only if a click listener was installed before binding.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;

public abstract class BasePictureFeedItemView extends BaseFeedItemView {

    private ImageView iconView;
    private FeedItemPictureView pictureView;
    private PictureActivityView activityView;
    private ViewGroup overflowContainer;

    /**
     * Target edge in pixels for Glide-loaded icons: 24 dp converted by DisplayUtils.dpToPx.
     */
    private int iconSize;

    // Inner content views

    private View contentView, activityDivider;

    public BasePictureFeedItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        iconSize = DisplayUtils.dpToPx(getContext(), 24.0F);

        // Add ripple foreground
        int[] attrs = new int[] { android.R.attr.selectableItemBackground };
        // Resolves the theme's selectableItemBackground so the whole item shows touch feedback;
        // the TypedArray is recycled right after the drawable is read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        Drawable foreground = typedArray.getDrawable(0);
        typedArray.recycle();
        setForeground(foreground);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_base_feed_item, this, true);

        iconView = (ImageView) findViewById(R.id.icon);
        int iconWidth = iconView.getLayoutParams().width;
        int iconHeight = iconView.getLayoutParams().height;
        // The scrim size comes from the icon's declared layout width and height, so these must be
        // fixed sizes; match_parent and wrap_content are negative constants and would give a
        // negative radius.
        int scrimRadius = Math.max(iconWidth, iconHeight);
        iconView.setBackground(createScrimBackground(getContext(), scrimRadius));

        // Init view stub
        contentView = initClickListener();
        addView(contentView, 0); // add as first child so it is drawn below the base layout

        pictureView = (FeedItemPictureView) contentView.findViewById(R.id.picture);

        activityDivider = contentView.findViewById(R.id.activity_divider);
        activityView = (PictureActivityView) contentView.findViewById(R.id.activity);
        overflowContainer = (ViewGroup) contentView.findViewById(R.id.overflow_container);
        int overflowRadius = Math.max(overflowContainer.getLayoutParams().width, overflowContainer.getLayoutParams().height);
        overflowContainer.setBackground(createScrimBackground(getContext(), overflowRadius)); // apply scrim
        // overflow listener is set from the viewholder for delegation

        bindViews(contentView);
    }

    protected void setIcon(@DrawableRes int resId) {
        iconView.setImageResource(resId);
    }

    protected void setIcon(String srcUrl) { // no placeholder
        loadIcon(srcUrl, -1);
    }

    /**
     * Loads a remote icon scaled to iconSize with fitCenter. A negative defaultResId means no
     * placeholder, which is what setIcon(String) passes with -1.
     */
    protected void loadIcon(String srcUrl, @DrawableRes int defaultResId) {
        DrawableRequestBuilder<String> r = Glide.with(getContext()).load(srcUrl).override(iconSize, iconSize).fitCenter();
        if (defaultResId >= 0) {
            r.placeholder(defaultResId);
        }
        r.into(new FeedItemImageTarget(this, iconView));
    }

    public void setOnOverflowClickListener(OnClickListener listener) {
        overflowContainer.setOnClickListener(listener);
    }

    // Implemented by children
    protected abstract View initClickListener();
    protected abstract void bindViews(View contentView);
    public abstract void bindValues(PictureFeedItem pictureFeedItem, boolean hasCollections);

    /**
     * Binds the shared parts in a fixed order and then hands the item to the subclass; the result
     * of binding the activity decides both the divider's visibility and the flag passed to
     * bindValues.
     */
    public final void bindItem(PictureFeedItem pictureFeedItem) {
        boolean hasActivity = activityView.bindActivity(pictureFeedItem.activity);
        if (hasActivity) {
            ViewUtils.show(activityDivider);
            ViewUtils.show(activityView);
        } else {
            ViewUtils.hide(activityDivider);
            ViewUtils.hide(activityView);
        }

        // Shows the overflow button only when setOnOverflowClickListener was called earlier, as
        // FeedItemViewHolder does when it is given an overflow listener.
        if (overflowContainer.hasOnClickListeners()) {
            ViewUtils.show(overflowContainer);
        } else {
            ViewUtils.hide(overflowContainer);
        }

        pictureView.setPicture(pictureFeedItem.picture);
        bindValues(pictureFeedItem, hasActivity);
    }

    public FeedItemPictureView getPictureView() {
        return pictureView;
    }

    /**
     * Builds an oval radial gradient that runs from scrim_10_percent at the centre through
     * scrim_7_percent to transparent. The gradient radius is half the given size, so a 48 px view
     * gets a 24 px radius and fades out at its edge.
     */
    private static GradientDrawable createScrimBackground(Context context, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setGradientRadius(radius / 2);
        gradientDrawable.setColors(
                new int[]{
                        ThemeUtils.getColorCompat(context, R.color.scrim_10_percent),
                        ThemeUtils.getColorCompat(context, R.color.scrim_7_percent),
                        Color.TRANSPARENT
                }
        );
        return gradientDrawable;
    }
}
