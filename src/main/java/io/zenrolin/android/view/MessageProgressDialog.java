/*
 * A ProgressDialog that keeps the last message passed to setMessage in its own field before
 * handing it to the platform dialog.
 */
package io.zenrolin.android.view;

import android.app.ProgressDialog;
import android.content.Context;

public class MessageProgressDialog extends ProgressDialog {
    private CharSequence message;

    public MessageProgressDialog(Context context) {
        super(context);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;

        super.setMessage(message);
    }
}
