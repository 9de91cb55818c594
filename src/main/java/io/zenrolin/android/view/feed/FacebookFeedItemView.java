/*
 * Shows a picture whose first content entry comes from Facebook: the page avatar as the icon, a
 * title and subtitle built from the page and album names, and a description. Each bind checks, in
 * turn, the item, its content list, the first entry's provider and its facebook data. At the first
 * one that is missing it logs a warning and stops.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.util.AvatarUrls;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.DynamicHeightTextView;

public class FacebookFeedItemView extends BasePictureFeedItemView {

    private TextView titleView;
    private TextView subtitleView;
    private DynamicHeightTextView descriptionView;

    public FacebookFeedItemView(Context context) {
        super(context);
    }

    @Override
    protected View initClickListener() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.view_facebook_feed_item, this, false);
    }

    @Override
    protected void bindViews(View contentView) {
        // Sets the fixed Facebook icon at construction; bindValues later replaces it with the page
        // avatar and uses the same drawable as the placeholder.
        setIcon(R.drawable.ic_facebook_white_24dp);
        descriptionView = (DynamicHeightTextView) contentView.findViewById(R.id.description);
        titleView = (TextView) contentView.findViewById(R.id.title);
        subtitleView = (TextView) contentView.findViewById(R.id.subtitle);
    }

    @Override
    public void bindValues(PictureFeedItem pictureFeedItem, boolean hasCollections) {
        if (pictureFeedItem != null && pictureFeedItem.picture != null) {
            if (pictureFeedItem.picture.content != null && pictureFeedItem.picture.content.size() >= 1) {
                Picture.Content content = pictureFeedItem.picture.content.get(0); // get first content
                if (content.provider == Picture.Content.Provider.FACEBOOK) {
                    // Returns before touching the icon or any text view, so they keep whatever
                    // this view showed last.
                    if (content.data.facebook == null) {
                        if (Logger.isLoggableLevel(Log.WARN)) {
                            Logger.warn("FacebookFeedItemView", "[onBindValues] facebook == null");
                        }
                        return;
                    }
                    Picture.Content.Data.Facebook facebookContent = content.data.facebook;

                    loadIcon(AvatarUrls.forFacebookPage(facebookContent.page.id), R.drawable.ic_facebook_white_24dp);

                    // The album leads only when it has a name, that name is not one FacebookUtils
                    // treats as a default album name, and the album has a description; otherwise
                    // the page name leads and the album name becomes the subtitle.
                    if (!TextUtils.isEmpty(facebookContent.album.name) && !FacebookUtils.isDefaultAlbumName(facebookContent.album.name) && !TextUtils.isEmpty(facebookContent.album.description)) {
                        titleView.setText(facebookContent.album.name);
                        subtitleView.setText(facebookContent.page.name);
                    } else {
                        titleView.setText(facebookContent.page.name);
                        subtitleView.setText(facebookContent.album.name);
                    }

                    // The description prefers the content's own name and falls back to the album
                    // description, so a photo that has a name never shows the album text.
                    String description = null;
                    if (!TextUtils.isEmpty(facebookContent.name)) {
                        description = facebookContent.name;
                    } else if (!TextUtils.isEmpty(facebookContent.album.description)) {
                        description = facebookContent.album.description;
                    }

                    if (!TextUtils.isEmpty(description)) {
                        descriptionView.setTextWhenLaidOut(FacebookUtils.stripMentions(description));
                    } else {
                        // Clears any text left from an item this recycled view showed before.
                        descriptionView.setText(null);
                    }
                } else {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("FacebookFeedItemView", "[onBindValues] invalid content provider: %s", content.provider);
                    }
                }
            } else if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FacebookFeedItemView", "[onBindValues] no content");
            }
        } else if (Logger.isLoggableLevel(Log.WARN)) {
            Logger.warn("FacebookFeedItemView", "[onBindValues] pictureFeedItem == null || pictureFeedItem.picture == null");
        }
    }
}
