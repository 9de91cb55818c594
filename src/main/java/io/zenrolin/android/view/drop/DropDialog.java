/*
 * Runs the compose-and-send flow for dropping one picture in a dialog whose single layout holds
 * compose, recipients, loading, discard and error panes; setState shows one pane and sets the
 * toolbar to match. Listener classes in this package hold a back-reference and drive the flow
 * through setState, requestDiscard, dismissDialog and startGrantPermissions. Responses reach the
 * onEvent methods over EventBus once DropDialogCallbacks registers this object: a drop result can
 * chain into a Facebook publish, and each result ends in a toast and dismissal or in the error
 * pane. A per-picture draft is restored on creation and saved or deleted on detach.
 */
package io.zenrolin.android.view.drop;

import static io.zenrolin.android.api.ZenroLinApiUtils.hasApiErrorCode;
import static io.zenrolin.android.api.ZenroLinApiUtils.isHttpErrorCode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.zenrolin.android.FacebookGrantPublishPermissionsActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager.AddDropResponse;
import io.zenrolin.android.api.facebook.FacebookApi;
import io.zenrolin.android.api.facebook.FacebookApiManager;
import io.zenrolin.android.api.facebook.FacebookApiManager.PublishResponse;
import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.Publish;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DialogWindowProxy;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.WindowAwareDialog;
import io.zenrolin.android.view.WindowListener;
import io.zenrolin.android.view.deck.DeckEventBeta;
import io.zenrolin.android.view.deck.TextHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class DropDialog {

    // View states
    static final int STATE_COMPOSE = 0;
    /**
     * Pane ids; only these five values have a case in setState.
     */
    static final int STATE_RECIPIENTS = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_DISCARD = 3;
    static final int STATE_ERROR = 4;

    /**
     * Current pane. The back-key and navigation listeners read it to choose between asking to
     * discard and returning to compose. setState writes it after the views change, and a value
     * with no matching case leaves it unchanged.
     */
    int state = STATE_COMPOSE;
    /**
     * Themed wrapper of the host context, used for inflating, for strings and for starting
     * activities. DropDialogCallbacks sets it to null on detach.
     */
    Context context;
    String pictureId;
    /**
     * When false, each shown path that opens another activity also dismisses the dialog and posts
     * DeckEventBeta.
     */
    boolean standalone;
    /**
     * Set to null on detach, which is why dismiss and onEvent(TextHolder) check it.
     */
    WindowAwareDialog dialog;

    private Toolbar toolbar;
    private MenuItem sendItem;
    private MenuItem refreshItem;

    ComposeView composeView;
    RecipientsView recipientsView;
    private LoadingBirdView loadingView;

    /**
     * Cache key derived from pictureId, so each picture keeps its own draft.
     */
    String draftKey;
    /**
     * ZenroLin (type 1) and Facebook (type 2) recipients, rebuilt from the recipients view each
     * time compose is shown.
     */
    List<Recipient> zenrolinRecipients = new ArrayList<>();
    List<Recipient> facebookRecipients = new ArrayList<>();
    /**
     * Only dismissDialog sets this to false. Paths that call dialog.dismiss() directly leave it
     * true, so the draft is saved on detach; sending successfully or discarding deletes it.
     */
    boolean saveDraft = true;

    private View discardContainer;
    private Button keepButton;
    private Button discardButton;

    private View errorContainer;
    private TextView errorTitle;
    private TextView errorMessage;
    private Button errorAction;

    private WindowListener callbacks = new DropDialogCallbacks(this);
    private View.OnClickListener navigationListener = new NavigationClickListener(this);
    private View.OnClickListener recipientsListener = new RecipientsClickListener(this);
    private CompoundButton.OnCheckedChangeListener postToFacebookListener = new PostToFacebookCheckedListener(this);
    private View.OnClickListener findFollowersListener = new FindFollowersClickListener(this);
    private View.OnClickListener appInviteListener = new AppInviteClickListener(this);
    private View.OnClickListener connectFacebookListener = new ConnectFacebookClickListener(this);
    private MenuItem.OnMenuItemClickListener sendMenuListener = new SendButtonClickListener(this);
    private MenuItem.OnMenuItemClickListener refreshMenuListener = new RefreshMenuItemListener(this);
    private DialogInterface.OnKeyListener keyListener = new DropKeyListener(this);
    private View.OnClickListener keepListener = new KeepClickListener(this);
    private View.OnClickListener discardListener = new DiscardClickListener(this);

    /**
     * Builds every pane, wires the listeners, applies any saved draft and shows the dialog. It is
     * reachable only through create.
     */
    private DropDialog(Context context, String pictureId, boolean standalone,
               DialogInterface.OnDismissListener onDismissListener) {
        // wrap context with app theme
        this.context = new ContextThemeWrapper(context, R.style.AppTheme);
        this.pictureId = pictureId;
        this.standalone = standalone;
        this.draftKey = DeepLinkUris.dropSavedStateUri(pictureId);

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated without a parent; the dialog receives the view through setView below.
        View v = inflater.inflate(R.layout.dialog_drop, null, false);

        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar,
                this.context.getResources().getColor(R.color.primary));
        toolbar.setNavigationOnClickListener(navigationListener);
        toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));
        // Send and refresh are added in code rather than from a menu resource. setState and
        // updateSendVisibility decide which of them is visible.
        sendItem = toolbar.getMenu().add(0, R.id.menu_send, 0, R.string.send);
        sendItem.setIcon(R.drawable.ic_send_white_24dp);
        sendItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sendItem.setOnMenuItemClickListener(sendMenuListener);
        refreshItem = toolbar.getMenu().add(0, R.id.menu_refresh, 0, R.string.refresh);
        refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
        refreshItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        refreshItem.setOnMenuItemClickListener(refreshMenuListener);

        composeView = (ComposeView) v.findViewById(R.id.compose_drop);
        composeView.setOnRecipientsClickListener(recipientsListener);
        composeView.setOnPostToFacebookCheckedChangeListener(postToFacebookListener);

        recipientsView = (RecipientsView) v.findViewById(R.id.taggable_people);
        recipientsView.setOnFindFollowersClickListener(findFollowersListener);
        recipientsView.setOnAppInviteClickListener(appInviteListener);
        recipientsView.setOnConnectWithFacebookClickListener(connectFacebookListener);

        loadingView = (LoadingBirdView) v.findViewById(R.id.drop_loading_bird);

        discardContainer = v.findViewById(R.id.discard_container);
        keepButton = (Button) discardContainer.findViewById(R.id.discard_keep);
        keepButton.setOnClickListener(keepListener);
        discardButton = (Button) discardContainer.findViewById(R.id.discard_confirm);
        discardButton.setOnClickListener(discardListener);

        errorContainer = v.findViewById(R.id.error_container);
        errorTitle = (TextView) v.findViewById(R.id.error_title);
        errorMessage = (TextView) v.findViewById(R.id.error_message);
        errorAction = (Button) v.findViewById(R.id.error_action);

        // The dialog is built on the caller's context, while the panes were inflated with the
        // themed wrapper.
        dialog = new WindowAwareDialog(context);
        dialog.setView(v);
        // Ignoring outside touches means a stray tap cannot close the dialog past the discard
        // check.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(keyListener);
        dialog.setWindowListener(callbacks);
        // A null listener is skipped; DropDialogCallbacks clears the listener again on detach.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        // use a proxy for application context
        if (!(context instanceof Activity)) {
            // Standard Android dialogs need an Activity window token, so for any other context the
            // dialog's window manager is replaced before show().
            DialogWindowProxy.replaceWindowManager(dialog);
        }

        setState(STATE_COMPOSE);

        GsonDiskCache cache = ZenroLinApplication.getInstance(context).getGsonCache();
        // A draft first restores the recipient lists, then passes them to both views and sets the
        // message and checkbox, so the lists, the compose view and the recipients view agree.
        if (cache.contains(draftKey)) {
            DropDraft draft = cache.getObject(draftKey, DropDraft.class);
            zenrolinRecipients.addAll(draft.zenrolinRecipients);
            facebookRecipients.addAll(draft.facebookRecipients);
            composeView.setRecipients(zenrolinRecipients, facebookRecipients);
            composeView.setMessage(draft.message);
            composeView.setPostToFacebookChecked(draft.postToFacebook);
            recipientsView.setCheckedRecipients(zenrolinRecipients, facebookRecipients);
        }

        // Shown last, after the draft is applied; the compose-drop screen is tracked once per
        // dialog.
        dialog.show();
        AnalyticsUtils.trackScreen(context, "compose-drop");
    }

    /**
     * Create a new {@link DropDialog}
     *
     * @param context          The hosting context.
     * @param pictureId        The {@code Picture} to drop.
     * @param standalone       Whether this drop is running within an activity.
     * @param onDismissListener A listener to be called when this dialog is dismissed.
     * @return A new {@link DropDialog}
     */
    public static DropDialog create(Context context, String pictureId,
                                    boolean standalone, DialogInterface.OnDismissListener onDismissListener) {
        return new DropDialog(context, pictureId, standalone, onDismissListener);
    }

    /**
     * Dismiss this drop.
     */
    public void dismiss() {
        // Because dialog is null after detach, calling this twice or after closing does nothing.
        // It dismisses directly and leaves saveDraft true, so the draft is saved.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Any TextHolder posted while this object is registered closes the dialog. The draft is kept
     * because saveDraft is not cleared.
     */
    public void onEvent(TextHolder action) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Handles the drop result. Caller data is read by position: [0] the success count, [1] the
     * single recipient's name when the count is 1, [2] whether to post to Facebook, [3] the
     * Facebook recipient list passed on to the publish, [4] the post message.
     */
    public void onEvent(AddDropResponse response) {
        int successCount = (Integer) response.getCallerData()[0];

        String singleRecipientName = null;
        // Index 1 is read only for a count of 1. With a count of 3, singleRecipientName stays null
        // and the plural messages are used.
        if (successCount == 1) {
            singleRecipientName = (String) response.getCallerData()[1];
        }

        if (response.hasError()) {
            RetrofitError error = response.getError();
            // Checks run in order: HTTP 503, HTTP 401, then API codes 1 to 4; anything else shows
            // the unknown-error text. Every branch uses the same title and no action button.
            if (isHttpErrorCode(response.getError(), 503)) {
                showError(R.string.drop_error_title_unable_to_drop,
                        R.string.error_api_503, 0, null);

            } else if (isHttpErrorCode(response.getError(), 401)) {
                showError(R.string.drop_error_title_unable_to_drop,
                        R.string.error_api_401, 0, null);

            } else if (hasApiErrorCode(error, 1)) {
                showError(R.string.drop_error_title_unable_to_drop,
                        R.string.drop_error_missing_recipient_or_picture, 0, null);

            } else if (hasApiErrorCode(error, 2)) {
                showError(R.string.drop_error_title_unable_to_drop,
                        R.string.drop_error_unknown_recipient_or_picture, 0, null);

            } else if (hasApiErrorCode(error, 3)) {
                showError(R.string.drop_error_title_unable_to_drop,
                        R.string.drop_error_unknown_recipient_or_picture, 0, null);

            } else if (hasApiErrorCode(error, 4)) {

                // Code 4 names the recipient when there was exactly one. A count of 1 with a name
                // gives the single-recipient text built from that name; a count of 0 or 2 gives
                // the multiple-recipients text.
                if (TextUtils.isEmpty(singleRecipientName)) {
                    showError(R.string.drop_error_title_unable_to_drop,
                            R.string.drop_error_not_allowed_to_drop_to_multiple_recipients, 0, null);
                } else {
                    showErrorText(R.string.drop_error_title_unable_to_drop,
                            context.getString(R.string.drop_error_not_allowed_to_drop_to_single_recipient, singleRecipientName), 0, null);
                }

            } else {
                // Unknown
                showError(R.string.drop_error_title_unable_to_drop,
                        R.string.drop_error_unknown, 0, null);
            }

            // The error pane is shown only after its texts are set; back or navigation returns to
            // compose.
            setState(STATE_ERROR);
        } else {

            // Display success toast
            String message;
            if (TextUtils.isEmpty(singleRecipientName)) {
                // For example, a count of 3 formats the plural text with 3.
                message = context.getString(R.string.drop_success_multiple_zenrolin_recipients, successCount);
            } else {
                message =
                        context.getString(R.string.drop_success_single_zenrolin_recipient, singleRecipientName);
            }
            ToastUtils.showToast(context, message);

            // Post to Facebook if necessary
            zenrolinRecipients.clear();
            // Type-1 recipients are cleared, and both views now show only the list from index 3.
            // If the Facebook post then fails and the user goes back to compose, only those
            // recipients remain selected.
            List<Recipient> unknownFacebookRecipients = (List<Recipient>) response.getCallerData()[3];
            composeView.setRecipients(zenrolinRecipients, unknownFacebookRecipients);
            recipientsView.setCheckedRecipients(zenrolinRecipients, unknownFacebookRecipients);
            // Index 2 decides between publishing next and closing now. Closing goes through
            // dismissDialog, so the draft is deleted.
            if ((Boolean) response.getCallerData()[2]) {
                String postMessage = (String) response.getCallerData()[4];
                publishToFacebook(unknownFacebookRecipients, postMessage);
            } else {
                dismissDialog();
            }
        }
    }

    /**
     * Publishes the picture with the message to Facebook. Without an account only a toast is shown
     * and no request is made.
     */
    final void publishToFacebook(List<Recipient> facebookRecipients, String message) {
        if (!AccountHelper.hasAccount(dialog.getContext())) {
            ToastUtils.showToast(context, R.string.error_no_account);
        } else {
            FacebookApi api =
                    FacebookApiUtils.getApi(dialog.getContext(), AccountHelper.getAuthToken(dialog.getContext()));
            // An empty list sends a request without friend ids. Otherwise each recipient's
            // friend.id is collected in list order, so two recipients give a two-id request.
            if (facebookRecipients.size() < 1) {
                FacebookApiManager.publish(api, new Publish.Request(pictureId, message));
            } else {
                List<String> ids = new ArrayList<>();
                final int size = facebookRecipients.size();

                for (int i = 0; i < size; i++) {
                    ids.add(facebookRecipients.get(i).friend.id);
                }

                FacebookApiManager.publish(api, new Publish.Request(pictureId, ids, message));
            }
        }
    }

    /**
     * Handles the Facebook post result: HTTP 503 and 401 are checked first, then the API codes
     * inside an HTTP 400. Any other status, or a non-HTTP failure, shows the unknown-error text.
     */
    public void onEvent(PublishResponse response) {
        if (response.hasError()) {
            RetrofitError error = response.getError();
            if (isHttpErrorCode(response.getError(), 503)) {
                showError(R.string.drop_error_title_unable_to_post_to_facebook,
                        R.string.error_api_503, 0, null);

            } else if (isHttpErrorCode(response.getError(), 401)) {
                showError(R.string.drop_error_title_unable_to_post_to_facebook,
                        R.string.error_api_401, 0, null);

            } else if (isHttpErrorCode(error, 400)) {
                if (hasApiErrorCode(error, 1)) {
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_missing_recipient_or_picture, 0, null);
                } else if (hasApiErrorCode(error, 2)) {
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_unknown_recipient_or_picture, 0, null);
                } else if (hasApiErrorCode(error, 3)) {
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_invalid_message, 0, null);
                } else if (hasApiErrorCode(error, 4)) {
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_unknown_recipient_or_picture, 0, null);
                } else if (hasApiErrorCode(error, 5)) {
                    // Codes 5 to 9 add an action button with its own listener to the error pane,
                    // so the user can reconnect or grant permission from there.
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_not_connected_with_facebook,
                            R.string.drop_error_action_text_connect_with_facebook,
                            new ToggleClickListener(this));
                } else if (hasApiErrorCode(error, 6) || hasApiErrorCode(error, 7) ||
                        hasApiErrorCode(error, 8)) {

                    // Codes 6, 7 and 8 share one message and reopen the permission activity with
                    // authorization required.
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_invalid_facebook_connect,
                            R.string.drop_error_action_text_re_connect_with_facebook,
                            new GrantPermissionClickListener(this));
                } else if (hasApiErrorCode(error, 9)) {
                    // Code 9 reopens the permission activity with authorization not required,
                    // through DenyPermissionClickListener.
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_facebook_no_publish_permission,
                            R.string.drop_error_action_text_grant_permission,
                            new DenyPermissionClickListener(this));
                } else {
                    showError(R.string.drop_error_title_unable_to_post_to_facebook,
                            R.string.drop_error_unknown, 0, null);
                }
            } else {
                showError(R.string.drop_error_title_unable_to_post_to_facebook,
                        R.string.drop_error_unknown, 0, null);
            }

            setState(STATE_ERROR);
        } else {

            // On success a toast is shown, and dismissDialog deletes the draft.
            String successPublishMessage =
                    context.getString(R.string.drop_success_posted_to_facebook);
            ToastUtils.showToast(context, successPublishMessage);

            dismissDialog();
        }
    }

    /**
     * Opens the Facebook publish-permission activity and passes required as an extra. NEW_TASK
     * lets it start from a non-Activity context, and the activity is kept out of recents.
     */
    final void startGrantPermissions(boolean required) {
        Intent intent = new Intent(context, FacebookGrantPublishPermissionsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("io.zenrolin.android.extra.EXTRA_AUTHORIZATION_REQUIRED",
                required);
        context.startActivity(intent);

        // Outside standalone mode the dialog is closed directly, so saveDraft stays true and the
        // draft is saved on detach.
        if (!standalone) {
            dialog.dismiss();
            de.greenrobot.event.EventBus.getDefault().post(new DeckEventBeta());
        }
    }

    /**
     * Resolves the message resource, then delegates. An actionText of 0 with a null listener means
     * no action button.
     */
    private void showError(@StringRes int title, @StringRes int message, @StringRes int actionText,
                           View.OnClickListener listener) {
        showErrorText(title, context.getString(message), actionText, listener);
    }

    private void showErrorText(@StringRes int title, String message, @StringRes int actionText,
                               View.OnClickListener listener) {
        errorTitle.setText(context.getString(title));
        errorMessage.setText(message);

        // The button is shown only when there is both a positive resource id and a listener.
        // Otherwise its text and listener are cleared, so an action from an earlier error cannot
        // remain.
        if (actionText > 0 && listener != null) {
            errorAction.setText(actionText);
            errorAction.setOnClickListener(listener);
            ViewUtils.show(errorAction);
        } else {
            errorAction.setText(null);
            errorAction.setOnClickListener(null);
            ViewUtils.hide(errorAction);
        }
    }

    /**
     * Shows one pane and hides the rest, sets the toolbar title, navigation icon and menu items,
     * and records the new state last. Each pane change except loading stops the loading animation
     * after hiding it.
     */
    final void setState(int state) {
        switch (state) {
            case STATE_COMPOSE:
                // Compose rebuilds both lists from the recipients view's checked items. Type 1 and
                // type 2 go into the two lists, and any other type is dropped; for example,
                // checked types 1, 2, 2 give one entry and two entries.
                List<Recipient> checkedRecipients = recipientsView.getCheckedRecipients();
                zenrolinRecipients.clear();
                facebookRecipients.clear();
                final int size = checkedRecipients.size();
                for (int i = 0; i < size; i++) {
                    final Recipient recipient = checkedRecipients.get(i);
                    switch (recipient.type) {
                        case 1:
                            // ZenroLin recipient
                            zenrolinRecipients.add(recipient);
                            break;
                        case 2:
                            // Facebook recipient
                            facebookRecipients.add(recipient);
                            break;
                        default:
                            break;
                    }
                }
                composeView.setRecipients(zenrolinRecipients, facebookRecipients);

                toolbar.setTitle(R.string.drop_title);
                toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
                // Computed after the rebuild, since it reads both lists.
                updateSendVisibility();
                refreshItem.setVisible(false);
                ViewUtils.show(composeView);
                ViewUtils.hide(recipientsView);
                ViewUtils.hide(loadingView);
                loadingView.stopAnimation();
                ViewUtils.hide(discardContainer);
                ViewUtils.hide(errorContainer);
                this.state = STATE_COMPOSE;
                break;
            case STATE_RECIPIENTS:
                toolbar.setTitle(R.string.drop_to_title);
                toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
                sendItem.setVisible(false);
                refreshItem.setVisible(true);
                ViewUtils.show(recipientsView);
                ViewUtils.hide(composeView);
                ViewUtils.hide(loadingView);
                loadingView.stopAnimation();
                ViewUtils.hide(discardContainer);
                ViewUtils.hide(errorContainer);
                // Any open keyboard is hidden when the recipients pane appears.
                DisplayUtils.hideKeyboard(context, recipientsView);
                this.state = STATE_RECIPIENTS;
                break;
            case STATE_DISCARD:

                toolbar.setTitle(R.string.drop_title);
                toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
                sendItem.setVisible(false);
                refreshItem.setVisible(false);
                ViewUtils.show(discardContainer);
                ViewUtils.hide(recipientsView);
                ViewUtils.hide(composeView);
                ViewUtils.hide(loadingView);
                loadingView.stopAnimation();
                ViewUtils.hide(errorContainer);

                this.state = STATE_DISCARD;
                break;
            case STATE_LOADING:

                toolbar.setTitle(R.string.drop_title);
                toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
                sendItem.setVisible(false);
                refreshItem.setVisible(false);
                ViewUtils.show(loadingView);
                // Loading is the only state that starts the animation; it hides every other pane
                // and both menu items.
                loadingView.startAnimation();
                ViewUtils.hide(recipientsView);
                ViewUtils.hide(composeView);
                ViewUtils.hide(discardContainer);
                ViewUtils.hide(errorContainer);

                this.state = STATE_LOADING;
                break;
            case STATE_ERROR:

                toolbar.setTitle(R.string.error);
                toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
                sendItem.setVisible(false);
                refreshItem.setVisible(false);
                ViewUtils.show(errorContainer);
                ViewUtils.hide(recipientsView);
                ViewUtils.hide(composeView);
                ViewUtils.hide(loadingView);
                loadingView.stopAnimation();
                ViewUtils.hide(discardContainer);

                this.state = STATE_ERROR;
                break;
        }
    }

    /**
     * Send shows with at least one recipient, or when post to Facebook is checked. For example,
     * with 0 ZenroLin and 0 Facebook recipients and the box checked, send still shows and a post
     * without friend ids follows.
     */
    final void updateSendVisibility() {
        sendItem.setVisible(zenrolinRecipients.size() > 0 || facebookRecipients.size() > 0 ||
                composeView.isPostToFacebookChecked());
    }

    /**
     * Chooses between closing at once and showing the discard pane. Recipients are counted from
     * the recipients view's checked items, not from the cached lists.
     */
    final void requestDiscard() {
        boolean hasRecipients = recipientsView.getCheckedRecipients().size() > 0;
        boolean hasMessage = !TextUtils.isEmpty(composeView.getMessage());
        boolean hasPostToFacebook = composeView.isPostToFacebookChecked();

        // Only an empty draft (no recipients, an empty message and the box unchecked) closes
        // immediately, with a cancelled event and the draft deleted. Any one of these leads to the
        // discard pane instead.
        if (!hasRecipients && !hasMessage && !hasPostToFacebook) {
            AnalyticsUtils.trackEvent(context, "drop", "cancelled");
            dismissDialog();
        } else {
            setState(STATE_DISCARD);
        }
    }

    final void dismissDialog() {
        // Cleared before dismissing, so DropDialogCallbacks.onDetached sees false and removes the
        // draft instead of saving it.
        saveDraft = false;
        dialog.dismiss();
    }

}
