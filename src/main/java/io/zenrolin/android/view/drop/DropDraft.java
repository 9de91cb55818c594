package io.zenrolin.android.view.drop;

import java.util.List;

/**
 * Unsent input of a drop, kept in the Gson disk cache under the picture's draft key when the
 * dialog closes without sending, and restored when a dialog for the same picture opens.
 */
public class DropDraft {
  public List<Recipient> zenrolinRecipients;
  public List<Recipient> facebookRecipients;
  public String message;
  public boolean postToFacebook;

  public DropDraft(List<Recipient> zenrolinRecipients, List<Recipient> facebookRecipients,
      String message, boolean postToFacebook) {
    this.zenrolinRecipients = zenrolinRecipients;
    this.facebookRecipients = facebookRecipients;
    this.message = message;
    this.postToFacebook = postToFacebook;
  }
}
