/*
 * Shows a picture with a website content entry: the page title, the site name, a description, an
 * optional play button and the site's icon or favicon. Unlike the other feed views, it scans every
 * content entry rather than only the first. It also adjusts the description's bottom margin from
 * the flag that bindItem passes in.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.WebsiteUtils;

public class WebsiteFeedItemView extends BasePictureFeedItemView {

    private ImageView playVideoButton;
    private TextView titleView;
    private TextView subtitleView;
    private TextView descriptionView;

    public WebsiteFeedItemView(Context context) {
        super(context);
    }

    @Override
    protected View initClickListener() {
        // Init view stub
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.view_website_feed_item, this, false);
    }

    @Override
    protected void bindViews(View contentView) {
        playVideoButton = (ImageView) contentView.findViewById(R.id.play_video);
        titleView = (TextView) contentView.findViewById(R.id.title);
        subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
        descriptionView = (TextView) contentView.findViewById(R.id.description);
    }

    @Override
    public void bindValues(PictureFeedItem pictureFeedItem, boolean hasCollections) {
        if (pictureFeedItem != null && pictureFeedItem.picture != null) {
            if (pictureFeedItem.picture.content != null && pictureFeedItem.picture.content.size() >= 1) {
                Picture.Content content = null;
                int size = pictureFeedItem.picture.content.size();
                // Each WEBSITE entry overwrites the previous choice, so the last one wins. For
                // entries [WEBSITE a, FLICKR b, WEBSITE c], content ends as c; with no WEBSITE
                // entry it stays null.
                for (int i=0; i<size; i++) {
                    content = pictureFeedItem.picture.content.get(i).provider == Picture.Content.Provider.WEBSITE
                            ? pictureFeedItem.picture.content.get(i)
                            : content;
                }

                if (content == null) {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("WebsiteFeedItemView", "[onBindValues] invalid content provider");
                    }
                    return;
                }

                if (content.data.website == null) {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("WebsiteFeedItemView", "[onBindValues] website == null");
                    }
                    return;
                }
                Picture.Content.Data.Website websiteContent = content.data.website;

                // Play video
                if (!TextUtils.isEmpty(websiteContent.video)) {
                    // A fresh listener on each bind keeps a recycled view pointing at the current
                    // item's video.
                    playVideoButton.setOnClickListener(new PlayVideoClickListener(this, websiteContent.video, "website"));
                    ViewUtils.show(playVideoButton);
                } else {
                    ViewUtils.hide(playVideoButton);
                }

                // Title
                titleView.setText(Html.fromHtml(websiteContent.title.trim()).toString());

                // Subtitle
                subtitleView.setText(websiteContent.name);

                // Description
                String description = null;
                // A null description and one that is empty after trimming both hide the
                // description view.
                if (websiteContent.description != null) {
                    description = websiteContent.description.trim();
                }
                if (!TextUtils.isEmpty(description)) {
                    // fromHtml(...).toString() drops the markup and decodes entities, so "&amp;"
                    // becomes "&".
                    descriptionView.setText(Html.fromHtml(description).toString());
                    ViewUtils.show(descriptionView);
                } else {
                    ViewUtils.hide(descriptionView);
                }

                // Icon
                String iconUrl = !TextUtils.isEmpty(websiteContent.icon) ? websiteContent.icon : WebsiteUtils.faviconUrl(content.provider_id);
                loadIcon(iconUrl, R.drawable.ic_cloud_white_24dp);

                // Adjust bottom margin depending if Collections have been rendered
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) descriptionView.getLayoutParams();
                // hasCollections here receives bindItem's activity result. When it is true, the
                // description gets no bottom margin; otherwise its bottom margin copies its left
                // margin, so a 16 px left margin gives a 16 px bottom margin.
                params.bottomMargin = hasCollections ? 0 : params.leftMargin;
            } else if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WebsiteFeedItemView", "[onBindValues] no content");
            }
        } else if (Logger.isLoggableLevel(Log.WARN)) {
            Logger.warn("WebsiteFeedItemView", "[onBindValues] pictureFeedItem == null || pictureFeedItem.picture == null");
        }
    }
}
