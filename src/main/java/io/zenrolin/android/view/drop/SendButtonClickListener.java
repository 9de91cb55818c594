package io.zenrolin.android.view.drop;

import android.text.TextUtils;
import android.view.MenuItem;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the send menu item. It checks for recipients and an account, then sends through the API
 * when ZenroLin users are picked, or only to Facebook otherwise.
 */
class SendButtonClickListener implements MenuItem.OnMenuItemClickListener {

  final DropDialog dropController;

  SendButtonClickListener(DropDialog dropController) {
    this.dropController = dropController;
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Blocks sending only when there are no ZenroLin users, no Facebook friends and Facebook
    // sharing is off.
    if (dropController.zenrolinRecipients.size() < 1 && dropController.facebookRecipients.size() < 1 && !dropController.composeView.isPostToFacebookChecked()) {
      ToastUtils.showToast(dropController.context, R.string.drop_error_no_recipient_selected);
    } else if (!AccountHelper.hasAccount(dropController.dialog.getContext())) {
      ToastUtils.showToast(dropController.context, R.string.error_no_account);
    } else {
      if (dropController.zenrolinRecipients.size() > 0) {
        // Both sending branches set the dialog state to 2 before the work starts.
        dropController.setState(2);
        List<String> userIds = new ArrayList<>();
        int len = dropController.zenrolinRecipients.size();
        for (int i = 0; i < len; i++) {
          Recipient recipient = dropController.zenrolinRecipients.get(i);
          userIds.add(recipient.user._id);
        }
        // Stays null unless exactly one ZenroLin user is picked. An empty or null name falls back
        // to the "someone" string.
        String recipientName = null;
        if (dropController.zenrolinRecipients.size() == 1) {
          recipientName = TextUtils.isEmpty(dropController.zenrolinRecipients.get(0).user.name) ?
              dropController.context.getString(R.string.someone) : dropController.zenrolinRecipients.get(0).user.name;
        }
        // One call carries the Facebook share flag and friends along with the drop. The compose
        // message is passed twice.
        ApiManager.addDrop(ZenroLinApiUtils.getZenroLinService(dropController.dialog.getContext(), AccountHelper.getAccount(dropController.dialog.getContext())),
            userIds, dropController.pictureId, dropController.composeView.getMessage(), userIds.size(), recipientName,
            dropController.composeView.isPostToFacebookChecked(), dropController.facebookRecipients, dropController.composeView.getMessage());
      } else if (dropController.composeView.isPostToFacebookChecked()) {
        dropController.setState(2);
        dropController.publishToFacebook(dropController.facebookRecipients, dropController.composeView.getMessage());
      } else {
        // Nothing was sent, so the analytics events below are skipped.
        return true;
      }
      AnalyticsUtils.trackEvent(dropController.context, "drop", "send-button-click");
      AnalyticsUtils.trackEventWithLabel(dropController.context, "drop", "followers-selected", String.valueOf(dropController.zenrolinRecipients.size()));
      AnalyticsUtils.trackEventWithLabel(dropController.context, "drop", "facebook-friends-selected", String.valueOf(dropController.facebookRecipients.size()));
    }
    // The click is always consumed, even when validation shows a message.
    return true;
  }
}
