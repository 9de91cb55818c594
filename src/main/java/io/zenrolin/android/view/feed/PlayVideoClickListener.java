/*
 * Click handler for picture feed items. It opens the stored video URL and records an analytics
 * event labelled with the stored source.
 */
package io.zenrolin.android.view.feed;

import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.ItemClickHandler;

public class PlayVideoClickListener extends ItemClickHandler<BasePictureFeedItemView> {

    private String url;
    private String source;

    public PlayVideoClickListener(BasePictureFeedItemView view, String url, String source) {
        super(view);
        this.url = url;
        this.source = source;
    }

    @Override
    protected void onItemClick(BasePictureFeedItemView view, View clickedView) {
        IntentUtils.openUrlOrToast(view.getContext(), url, R.string.error_no_video_activity_found);
        // The event is tracked after the open attempt; any outcome of openUrlOrToast is not used
        // here.
        AnalyticsUtils.trackEventWithLabel(view.getContext(), "feed-item", "play-video", source);
    }

}
