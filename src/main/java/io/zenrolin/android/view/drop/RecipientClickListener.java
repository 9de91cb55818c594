/*
 * Toggles a checkable row and mirrors its new state into the owning view's checkedRecipients list,
 * looking the recipient up by the position the listener was built with.
 */
package io.zenrolin.android.view.drop;

import android.view.View;
import android.widget.Checkable;

class RecipientClickListener implements View.OnClickListener {

  final RecipientsView view;
  private final int position;

  public RecipientClickListener(RecipientsView view, int position) {
    this.view = view;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    if (v instanceof Checkable) {
      ((Checkable) v).toggle();
      Recipient recipient = view.adapter.getRecipient(position);
      if (((Checkable) v).isChecked()) {
        // The contains check keeps a recipient from being added twice.
        if (!view.checkedRecipients.contains(recipient)) {
          view.checkedRecipients.add(recipient);
        }
      } else {
        view.checkedRecipients.remove(recipient);
      }
    }
  }
}
