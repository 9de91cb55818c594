/*
 * Builds the content panel that a deck view shows for one picture. The constructor gets a
 * container from the subclass through createContainer and inflates the explanation-and-actions
 * layout into it. It then wires the action buttons, shows or hides the dropped list and an
 * explanation panel, and calls initContent. Last, it binds a custom-tabs browser only if the
 * in-app browser preference is on. openUrls pre-warms that browser, canOpenUrl tries it before
 * falling back to an intent check, and releaseBrowser unbinds it. dismiss and scheduleDismiss hand
 * control back to the owning DeckView.
 */
package io.zenrolin.android.view.deck;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import io.zenrolin.android.R;
import io.zenrolin.android.content.Explanation;
import io.zenrolin.android.content.model.DropEntity;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.CustomTabsHelper;
import io.zenrolin.android.util.CustomTabsListener;
import io.zenrolin.android.util.DropUtils;
import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.util.ViewUtils;

import java.util.List;

public abstract class AbstractDeckContent implements CustomTabsListener {
    protected ViewGroup contentContainer;
    protected Context context;
    public DeckView deckView;
    protected boolean isPreview;

    protected PictureEntity picture;
    protected Explanation explanation;

    private CustomTabsHelper inAppBrowser;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it for users without an account.
     */
    protected View.OnClickListener retapClickListener = new ReloadClickListener(this);
    
    private DeckContentActionButtonsView actionButtons;
    
    private DeckContentDroppedView droppedView;
    private View droppedDivider;

    public AbstractDeckContent(Context context, DeckView deckView, PictureEntity picture,
                               Explanation explanation, boolean preview) {
        this.context = context;
        this.deckView = deckView;
        this.picture = picture;
        this.explanation = explanation;
        isPreview = preview;

        // createContainer is called from the base constructor, so a subclass implementation runs
        // before the subclass's own field initializers. The returned group must hold a
        // LinearLayout with the explanation-and-actions container id, or the cast or lookup below
        // fails.
        contentContainer = createContainer(this.context);

        LinearLayout explanationAndActionsContainer =
                (LinearLayout) contentContainer.findViewById(R.id.deck_content_explanation_and_actions_container);
        // attachToRoot is true, so the inflated views become children of the container and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(
                R.layout.deck_content_explanation_and_actions,
                explanationAndActionsContainer,
                true);

        actionButtons =
                (DeckContentActionButtonsView) explanationAndActionsContainer.findViewById(R.id.deck_content_action_buttons);
        droppedView = (DeckContentDroppedView) explanationAndActionsContainer.findViewById(R.id.deck_content_dropped);
        droppedDivider = explanationAndActionsContainer.findViewById(R.id.deck_content_dropped_divider);
        FrameLayout explanationView =
                (FrameLayout) explanationAndActionsContainer.findViewById(R.id.deck_content_explanation);
        View explanationDivider =
                explanationAndActionsContainer.findViewById(R.id.deck_content_explanation_divider);

        // setBitmap below calls setEntity again with the same picture and preview flag, so the
        // buttons can pick up a bitmap that arrives after construction.
        actionButtons.setEntity(picture, isPreview, deckView.bitmap);
        // Only users without an account get the reload listener, and both the retap and drop
        // buttons share it. With an account, neither listener is set here.
        if (!AccountHelper.hasAccount(context)) {
            actionButtons.setOnRetapButtonClickListener(retapClickListener);
            actionButtons.setOnDropButtonClickListener(retapClickListener);
        }
        actionButtons.setOnShareButtonClickListener(new ShareAction(this));
        List<DropEntity> visibleDrops = DropUtils.filterVisibleDrops(picture.drops);
        boolean isExplanationDisplayed = false;
        // The dropped view and its divider are shown only for at least one visible drop. A null or
        // empty filtered list hides both.
        if (visibleDrops != null && visibleDrops.size() >= 1) {
            ViewUtils.show(droppedView);
            ViewUtils.show(droppedDivider);
            droppedView.setDrops(visibleDrops);
        } else {
            ViewUtils.hide(droppedView);
            ViewUtils.hide(droppedDivider);
        }
        // Only explanation types 2 (collection) and 3 (like) produce a panel. A null explanation
        // or any other type leaves isExplanationDisplayed false, so the panel and its divider are
        // hidden below.
        if (explanation != null) {
            switch (explanation.type) {
                case 2:
                    if (explanation.collectionExplanation != null &&
                            explanation.collectionExplanation.collections != null){
                        // A null collection explanation, a null list or an empty list all skip the
                        // panel. For example, zero collections break out with nothing added.
                        if (explanation.collectionExplanation.collections.size() < 1) {
                            break;
                        }

                        // The parent is passed only so the inflated view gets layout params.
                        // attachToRoot is false, so addView below attaches it.
                        DeckContentCollectionExplanationView explView =
                                (DeckContentCollectionExplanationView) LayoutInflater.from(context)
                                        .inflate(
                                                R.layout.deck_content_explanation_collection,
                                                explanationView,
                                                false);

                        explView.setExplanation(explanation.collectionExplanation);
                        explanationView.addView(explView);
                        explanationView.setOnClickListener(new CollectionClickListener(this));
                        isExplanationDisplayed = true;
                    }
                    break;
                case 3:
                    if (explanation.likeExplanation != null) {
                        // A null activities list skips the panel, but an empty list still shows
                        // it.
                        if (explanation.likeExplanation.activities == null) {
                            break;
                        }

                        DeckContentLikeExplanationView explView =
                                (DeckContentLikeExplanationView) LayoutInflater.from(context)
                                        .inflate(
                                                R.layout.deck_content_explanation_like,
                                                explanationView,
                                                false);

                        explView.setExplanation(explanation.likeExplanation);
                        explanationView.addView(explView);
                        explanationView.setOnClickListener(new ViewProfileClickListener(this));
                        isExplanationDisplayed = true;
                    }
                    break;
            }
        }

        if (isExplanationDisplayed) {
            ViewUtils.show(explanationView);
            ViewUtils.show(explanationDivider);
        } else {
            ViewUtils.hide(explanationView);
            ViewUtils.hide(explanationDivider);
        }

        // initContent runs after the shared views are set up but before the browser is bound.
        // inAppBrowser is still null during it, so openUrls called from initContent does nothing.
        initContent();

        PreferenceStore prefs = new PreferenceStore(context);
        // true is passed as the fallback, so the browser is bound when the preference has never
        // been set.
        if (prefs.getBoolean(context.getString(R.string.preferences_keys_use_in_app_browser), true)) {
            inAppBrowser = new CustomTabsHelper();
            inAppBrowser.setListener(this);
            inAppBrowser.bindService(context);
        }
    }

    protected abstract ViewGroup createContainer(Context context);
    protected abstract void initContent();


    /**
     * Pre-warms the in-app browser. The first URL becomes the likely launch target and the rest go
     * in as prefetch bundles. For example, three URLs pass the first as the Uri and the other two
     * as bundles, while one URL passes null bundles. Nothing happens when the browser is not bound
     * or the list is null or empty.
     */
    protected void openUrls(List<String> urls) {
        if (inAppBrowser != null && urls != null && !urls.isEmpty()) {

            Uri url = Uri.parse(urls.get(0));

            List bundles = null;
            if (urls.size() > 1) {
                bundles = CustomTabsHelper.toPrefetchBundles(urls.subList(1, urls.size()));
            }

            inAppBrowser.mayLaunchUrl(url, null, bundles);
        }
    }

    @Override
    public void onConnected() {

    }
    
    @Override
    public void onDisconnected() {

    }

    /**
     * This really launches the URL in the in-app browser when one is bound, and returns true if
     * that worked. Otherwise it returns IntentUtils.canHandleUrl without launching anything here.
     */
    protected boolean canOpenUrl(String url) {
        if (inAppBrowser != null && tryOpenInAppBrowser(url)) {
            return true;
        }

        return IntentUtils.canHandleUrl(context, url);
    }

    /**
     * The last argument is !isPreview, so preview content passes false.
     */
    private boolean tryOpenInAppBrowser(String url) {
        return CustomTabsHelper.launchUrl(context,
                CustomTabsHelper.buildIntent(context),
                Uri.parse(url),
                !isPreview);
    }

    /**
     * unbindService throws IllegalArgumentException when the service is not bound. That exception
     * is ignored, and the finally block always clears the field, so later openUrls and canOpenUrl
     * calls skip the in-app browser and a second release does nothing.
     */
    void releaseBrowser() {
        if (inAppBrowser != null) {
            try {
                inAppBrowser.unbindService(context);
            } catch (IllegalArgumentException ex) {
                // Ignore
            } finally {
                inAppBrowser = null;
            }
        }
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    protected void dismiss() {
        deckView.hideDeck();
    }

    /**
     * Posts a DeckRefreshRunnable on the deck view's queue 200 ms later, so it runs after the
     * current event has been handled.
     */
    protected void scheduleDismiss() {
        deckView.postDelayed(new DeckRefreshRunnable(this), 200);
    }

    public void setBitmap(Bitmap bitmap) {
        actionButtons.setEntity(picture, isPreview, bitmap);
    }
}
