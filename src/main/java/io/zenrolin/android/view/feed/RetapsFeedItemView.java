package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.Feed$RetapsItem$Activity;
import io.zenrolin.android.util.ColorHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.AvatarView;

import java.util.Date;
import java.util.List;

/**
 * Card for a collection's retaps: owner avatar, collection name, a count line, the time of the
 * latest update and a grid of up to four pictures.
 */
public class RetapsFeedItemView extends BaseFeedItemView {

    private AvatarView avatarView;
    private TextView nameView;
    private TextView secondLineView;
    private TextView timeView;
    private RetapsFeedItemView$ImagesGridView imagesGridView;
    private View.OnClickListener itemClickListener = new RetapsItemClickListener(this);

    public RetapsFeedItemView(Context context) {
        super(context);
        init();
    }

    public RetapsFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RetapsFeedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Resolves the theme's selectableItemBackground so the whole card shows the platform touch
        // feedback as its foreground. The TypedArray is recycled as soon as the drawable is read.
        int[] attrs = new int[]{android.R.attr.selectableItemBackground};
        TypedArray a = getContext().obtainStyledAttributes(attrs);
        Drawable selectableItemBackground = a.getDrawable(0);
        a.recycle();

        setForeground(selectableItemBackground);
        setClickable(true);

        // attachToRoot is true, so the layout's views become direct children of this card.
        LayoutInflater.from(getContext()).inflate(R.layout.view_retaps_feed_item, this, true);

        this.avatarView = (AvatarView) findViewById(R.id.avatar);
        this.nameView = (TextView) findViewById(R.id.name);
        this.secondLineView = (TextView) findViewById(R.id.second_line);
        this.timeView = (TextView) findViewById(R.id.time);
        this.imagesGridView = (RetapsFeedItemView$ImagesGridView) findViewById(R.id.grid);
        // The gap between grid tiles is 2 dp, converted to pixels for the screen density.
        imagesGridView.setGapSize(DisplayUtils.dpToPx(getContext(), 2.0F));
    }

    /**
     * Each guard below logs a warning and returns, so the view keeps whatever it showed before.
     */
    public void bindValues(RetapsFeedItem item) {
        if (item == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RetapsFeedItemView", "[bindValues] item==null");
            }
            return;
        }

        if (item.collection == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RetapsFeedItemView", "[bindValues] item.collection==null");
            }
            return;
        }

        if (item.retaps == null || item.retaps.size() < 1) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("RetapsFeedItemView", "[bindValues] item.retaps==null || item.retaps.size()<1");
            }
            return;
        }

        CollectionNode collection = item.collection;
        List<Feed$RetapsItem$Activity> retaps = item.retaps;

        // set avatar
        switch (collection.owner.kind) {
            case USER:
                avatarView.setCollectionNode(collection);
                break;
            case PAGE:
                avatarView.setUserNode(collection.owner);
                break;
            default:
                // Any owner kind other than USER or PAGE throws instead of leaving the previous
                // avatar in place.
                throw new IllegalArgumentException("Unknown UserNode.Kind");
        }

        // set collection name
        nameView.setText(collection.name);

        // set second line
        String retapsString = getResources().getQuantityString(R.plurals.feed_retaps_x_pictures_added, item.count, item.count);
        // item.count both selects the plural form and fills the number in the text.
        secondLineView.setText(retapsString);

        // set proper header text color
        int textColor;
        // Starts from the body color when it is light, otherwise from the title color.
        if (ColorHelper.isLightColor(collection.color.getBodyAsInt())) {
            textColor = collection.color.getBodyAsInt();
        } else {
            textColor = collection.color.getTitleAsInt();
        }

        if (!ColorHelper.isLightColor(textColor)) {
            textColor = ColorHelper.contrastingColor(Color.WHITE);
        }

        nameView.setTextColor(textColor);

        // show time of last update
        Date latest = item.latest != null ? item.latest : item.first;
        // Uses latest when set, falls back to first, and hides the label when neither is set.
        if (latest != null) {
            // Minimum resolution is one minute, so anything newer than a minute reads as 0 minutes
            // ago.
            CharSequence timeLabel = DateUtils.getRelativeTimeSpanString(latest.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            timeView.setText(timeLabel);
            ViewUtils.show(timeView);
        } else {
            ViewUtils.hide(timeView);
        }

        // set images to grid view
        imagesGridView.bindItems(retaps, itemClickListener);
    }
}
