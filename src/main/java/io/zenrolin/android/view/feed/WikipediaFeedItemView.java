/*
 * Shows a Wikipedia-sourced picture with the article title and an extract of the page. The extract
 * comes from the shared Gson disk cache when present. Otherwise the view is left blank but keeps
 * its space while a WikipediaPageLoadTask fetches the page, and the task writes the extract back
 * only if pageId still matches. The pageId and extractView fields are package-visible so that task
 * can reach them.
 */
package io.zenrolin.android.view.feed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.wikipedia.Page;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.DynamicHeightTextView;

// Presents a Wikipedia-sourced article.
public class WikipediaFeedItemView extends BasePictureFeedItemView {

    private TextView titleView;
    DynamicHeightTextView extractView;

    private GsonDiskCache pageCache;
    /**
     * Id of the page this view was last bound to; WikipediaPageLoadTask compares it with its own
     * id to drop results for an item the view no longer shows.
     */
    int pageId;

    public WikipediaFeedItemView(Context context) {
        super(context);
        // This runs after the base constructor has already called bindViews, so pageCache is still
        // null during bindViews and must not be used there.
        initViews();
    }

    private void initViews() {
        ZenroLinApplication app = ZenroLinApplication.getInstance(getContext());
        pageCache = app.getGsonCache();
    }

    @Override
    protected View initClickListener() {
        // Init view stub
        LayoutInflater inflater = LayoutInflater.from(getContext());
        return inflater.inflate(R.layout.view_wikipedia_feed_item, this, false);
    }

    @Override
    protected void bindViews(View contentView) {
        setIcon(R.drawable.ic_wikipedia_white_24dp);
        titleView = (TextView) contentView.findViewById(R.id.title);
        extractView = (DynamicHeightTextView) contentView.findViewById(R.id.extract);
    }

    @Override
    public void bindValues(PictureFeedItem pictureFeedItem, boolean hasCollections) {
        if (pictureFeedItem != null && pictureFeedItem.picture != null) {
            if (pictureFeedItem.picture.content != null && pictureFeedItem.picture.content.size() >= 1) {
                Picture.Content content = pictureFeedItem.picture.content.get(0); // get first content
                if (content.provider == Picture.Content.Provider.WIKIPEDIA) {
                    if (content.data.wikipedia == null) {
                        if (Logger.isLoggableLevel(Log.WARN)) {
                            Logger.warn("WikipediaFeedItemView", "[onBindValues] wikipedia == null");
                        }
                        return;
                    }
                    Picture.Content.Data.Wikipedia wikipediaContent = content.data.wikipedia;

                    pageId = wikipediaContent.page_id; // save pageId for extract requests

                    // Title
                    titleView.setText(wikipediaContent.title);

                    // Extract
                    final String pageUri = DeepLinkUris.wikipediaPageUri(wikipediaContent.page_id);
                    // A cache hit shows the extract at once. A miss makes the view INVISIBLE,
                    // which keeps its space, and starts a load, so repeated binds of an uncached
                    // page each start their own task.
                    if (pageCache.contains(pageUri)) {
                        Page page = pageCache.getObject(pageUri, Page.class);
                        extractView.setVisibility(View.VISIBLE);
                        extractView.setTextWhenLaidOut(page.extract);
                    } else {
                        extractView.setVisibility(View.INVISIBLE); // placeholder
                        loadPage(wikipediaContent.page_id);
                    }
                } else {
                    if (Logger.isLoggableLevel(Log.WARN)) {
                        Logger.warn("WikipediaFeedItemView", "[onBindValues] invalid content provider: %s", content.provider);
                    }
                }
            } else if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WikipediaFeedItemView", "[onBindValues] no content");
            }
        } else if (Logger.isLoggableLevel(Log.WARN)) {
            Logger.warn("WikipediaFeedItemView", "[onBindValues] pictureFeedItem == null || pictureFeedItem.picture == null");
        }
    }

    /**
     * Starts a WikipediaPageLoadTask with the view's context as its argument; the task's
     * onPostExecute applies the result.
     */
    private void loadPage(int pageId) {
        new WikipediaPageLoadTask(this, pageCache, pageId).execute(getContext());
    }
}
