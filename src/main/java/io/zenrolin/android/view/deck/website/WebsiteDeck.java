/*
 * Builds a website deck card for a picture. It finds the website content entry, binds the title,
 * and then shows either an in-app WebView for one partner domain or a native article view plus
 * optional Facebook link-post and page views. initContent stores the content and Facebook entities
 * in fields, and onConnected later reads them to collect URLs for openUrls, so initContent must
 * run first. Every clickable part opens its URL through OpenUrlAction or a DeckTextActionHelper,
 * each with its own event label.
 */
package io.zenrolin.android.view.deck.website;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.Picture.Content.Provider;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.EntityUtils;
import io.zenrolin.android.content.model.ContentEntity;
import io.zenrolin.android.content.model.FacebookLinkPostEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.content.model.WebsiteEntity;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.WebsiteUtils;
import io.zenrolin.android.view.deck.AbstractDeckContent;
import io.zenrolin.android.view.deck.DeckTextActionHelper;
import io.zenrolin.android.view.deck.DeckView;
import io.zenrolin.android.view.deck.OpenUrlAction;
import io.zenrolin.android.view.deck.PlayVideoAction;
import io.zenrolin.android.view.deck.facebooklinkpost.FacebookLinkPostDeckContentPageView;
import io.zenrolin.android.view.deck.facebooklinkpost.FacebookLinkPostDeckContentPostView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebsiteDeck extends AbstractDeckContent {
    private WebsiteDeckContentTitleView titleView;
    private TextView articleDividerName;
    private FrameLayout webContainer;
    private WebView webView;
    private WebsiteDeckContentArticleView articleView;
    private View facebookPostDivider;
    private FacebookLinkPostDeckContentPostView facebookPostView;
    private View facebookPageDivider;
    private FacebookLinkPostDeckContentPageView facebookPageView;

    /**
     * These three are set in initContent and all stay null when the picture has no website content
     * entry.
     */
    private ContentEntity contentEntity;
    private WebsiteEntity websiteEntity;
    private FacebookLinkPostEntity facebookEntity;

    public WebsiteDeck(Context context,
                       DeckView deckView,
                       PictureEntity pictureEntity,
                       Explanation explanation,
                       boolean addConnectionListener) {
        super(context, deckView, pictureEntity, explanation, addConnectionListener);
    }

    @Override
    protected ViewGroup createContainer(Context context) {
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.website_deck_content, null, false);
    }

    @Override
    protected void initContent() {
        titleView = (WebsiteDeckContentTitleView) contentContainer.findViewById(R.id.website_deck_content_title);
        articleDividerName = (TextView) contentContainer.findViewById(R.id.website_deck_content_article_divider_name);
        webContainer = (FrameLayout) contentContainer.findViewById(R.id.website_deck_content_web_container);
        webView = (WebView) contentContainer.findViewById(R.id.website_deck_content_web);
        articleView = (WebsiteDeckContentArticleView) contentContainer.findViewById(R.id.website_deck_content_article);
        facebookPostDivider = contentContainer.findViewById(R.id.facebook_link_post_deck_content_post_divider);
        facebookPostView = (FacebookLinkPostDeckContentPostView) contentContainer.findViewById(R.id.facebook_link_post_deck_content_post);
        facebookPageDivider = contentContainer.findViewById(R.id.facebook_link_post_deck_content_page_divider);
        facebookPageView = (FacebookLinkPostDeckContentPageView) contentContainer.findViewById(R.id.facebook_link_post_deck_content_page);

        // Picks the content entry whose provider is WEBSITE from all of the picture's contents.
        contentEntity = EntityUtils.findContentByProvider(picture.contents, Provider.WEBSITE);

        // Without a website entry the method only logs a warning and returns, leaving every child
        // view as the layout defines it.
        if (contentEntity == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("WebsiteDeckContent", "[onViewCreated] websiteContentEntity==null");
            }
        } else {
            websiteEntity = contentEntity.websiteEntity;
            // The Facebook link post is looked up across all contents, independent of the website
            // entry, and may be null.
            facebookEntity = EntityUtils.findFacebookLinkPostEntity(picture.contents);

            // An empty or null video field registers no play action.
            if (!TextUtils.isEmpty(websiteEntity.video)) {
                deckView.setOnPlayVideoClickListener(new PlayVideoAction<>(
                        this,
                        websiteEntity.video,
                        "website"
                ));
            }

            titleView.bind(picture.providerId, websiteEntity);

            // pageUrl stays null when providerId is not a valid URL. The divider then shows the
            // site name instead, and ViewUtils.show is reached only on the success path.
            URL pageUrl = null;
            try {
                pageUrl = new URL(picture.providerId);
                articleDividerName.setText(context.getString(R.string.from_x, pageUrl.getHost()));
                ViewUtils.show(articleDividerName);
            } catch (MalformedURLException e) {
                articleDividerName.setText(context.getString(R.string.from_x, websiteEntity.name));
            }

            // Only a host equal to the partner domain, or one of its subdomains, takes the WebView
            // path. A null pageUrl always falls through to the native article view.
            if (pageUrl != null && isPartnerHost(pageUrl.getHost(), "partner-site.example")) {
                WebSettings webSettings = webView.getSettings();
                // JavaScript and DOM storage are turned on only for the partner page. The extra
                // x-app-agent header is sent with this one load request.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setDomStorageEnabled(true);

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-app-agent", "android");
                // Loads the picture's providerId directly, not the WebsiteUtils.getWebsiteUrl
                // result that the article path uses.
                webView.loadUrl(picture.providerId, headers);

                // The container and the web view are both shown. Neither the article view nor the
                // Facebook views are touched on this path.
                ViewUtils.show(webContainer);
                ViewUtils.show(webView);
            } else {

                String articleDescription = websiteEntity.description;
                // Fall back on facebook link post description when no website description is available
                if (TextUtils.isEmpty(articleDescription) && facebookEntity != null) {
                    articleDescription = facebookEntity.postDescription;
                }

                // Website Article
                articleView.setOnExternalLinkClickListener(new DeckTextActionHelper(this, "website-article-external-link-click"));
                // The read button and the whole article both open the website URL; they differ
                // only in the event label passed last.
                articleView.setOnReadArticleClickListener(new OpenUrlAction<>(
                        this,
                        null,
                        null,
                        WebsiteUtils.getWebsiteUrl(contentEntity),
                        true,
                        "context-view/open-external-link",
                        "website-article-button-click"
                ));
                // Runs after the external-link listener is set, because ArticleLinkSpanFactory
                // reads that listener as spans are created. Reversing the order would give the
                // spans a null listener.
                articleView.setDescriptionHtml(articleDescription);
                articleView.setOnClickListener(new OpenUrlAction<>(
                        this,
                        null,
                        null,
                        WebsiteUtils.getWebsiteUrl(contentEntity),
                        true,
                        "context-view/open-external-link",
                        "website-article-click"
                ));
                ViewUtils.show(articleView);

                // Facebook Link Post
                if (facebookEntity != null) {
                    // Post
                    ViewUtils.show(facebookPostDivider);
                    ViewUtils.show(facebookPostView);

                    // True when the article text is empty or not equal to the post message. When
                    // the two are equal, the post view gets null instead of the message: a
                    // description "Big news" and a message "Big news" pass null.
                    boolean descriptionDiffers = TextUtils.isEmpty(articleDescription) || !articleDescription.equals(facebookEntity.postMessage);
                    facebookPostView.setOnExternalLinkClickListener(new DeckTextActionHelper(this, "website-facebook-external-link-click"));
                    facebookPostView.bindValues(facebookEntity.postId, descriptionDiffers ? facebookEntity.postMessage : null);
                    // The post click passes both the app URI and the web URL built from the
                    // entity, plus the app-required string resource.
                    facebookPostView.setOnClickListener(new OpenUrlAction<>(
                            this,
                            FacebookUtils.postUri(facebookEntity),
                            R.string.deck_view_facebook_app_required,
                            FacebookUtils.postUrl(facebookEntity),
                            true,
                            "context-view/open-external-link",
                            "website-facebook-post-click"
                    ));

                    // Page
                    ViewUtils.show(facebookPageDivider);
                    ViewUtils.show(facebookPageView);

                    facebookPageView.setOnExternalLinkClickListener(new DeckTextActionHelper(this, "website-facebook-external-link-click"));
                    facebookPageView.bindEntity(facebookEntity);
                    facebookPageView.setOnClickListener(new OpenUrlAction<>(
                            this,
                            FacebookUtils.linkPostPageUri(facebookEntity),
                            R.string.deck_view_facebook_app_required,
                            FacebookUtils.linkPostProfileUrl(facebookEntity),
                            true,
                            "context-view/open-external-link",
                            "website-facebook-page-click"
                    ));
                } else {
                    // Without a link post, all four Facebook views and dividers are hidden
                    // explicitly, whatever their layout default.
                    ViewUtils.hide(facebookPostDivider);
                    ViewUtils.hide(facebookPostView);
                    ViewUtils.hide(facebookPageDivider);
                    ViewUtils.hide(facebookPageView);
                }
            }
        }
    }

    private static boolean isPartnerHost(String host, String domain) {
        if (host == null) return false;
        String h = host.toLowerCase(Locale.US);
        return h.equals(domain) || h.endsWith("." + domain);
    }

    /**
     * Collects up to three URLs for openUrls in a fixed order: the website URL, then the Facebook
     * post URL and the profile URL, each only when non-empty.
     */
    @Override
    public void onConnected() {
        super.onConnected();

        List<String> urls = new ArrayList<>();

        // Website
        urls.add(WebsiteUtils.getWebsiteUrl(contentEntity));
        // The website URL above is added with no emptiness check; only the Facebook URLs are
        // filtered.
        if (facebookEntity != null) {
            // Facebook Post
            String postUrl = FacebookUtils.postUrl(facebookEntity);
            if (!TextUtils.isEmpty(postUrl)) urls.add(postUrl);

            // Facebook Profile/Page
            String profileUrl = FacebookUtils.linkPostProfileUrl(facebookEntity);
            if (!TextUtils.isEmpty(profileUrl)) urls.add(profileUrl);
        }

        // openUrls is inherited from AbstractDeckContent, and the list is built fresh on each
        // connection.
        openUrls(urls);
    }
}
