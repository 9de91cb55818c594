/*
 * Dialog click listener that forwards clicks to a delegate until the dialog's window detaches,
 * after which WrapperDetachListener clears the delegate and clicks do nothing.
 */
package io.zenrolin.android.view;

import android.app.Dialog;
import android.content.DialogInterface;

import io.zenrolin.android.util.DisplayUtils;

@Deprecated
public class DialogClickWrapper implements DialogInterface.OnClickListener {

	public static DialogClickWrapper wrap(DialogInterface.OnClickListener delegate) {
		return new DialogClickWrapper(delegate);
	}

	DialogInterface.OnClickListener delegate;

	private DialogClickWrapper(DialogInterface.OnClickListener delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (delegate != null) {
			delegate.onClick(dialog, which);
		}
	}

	public void attachTo(Dialog dialog) {
		// The detach listener is only registered when hasJellyBeanMr2() is true; otherwise the
		// delegate is kept.
		if(DisplayUtils.hasJellyBeanMr2()) {
			dialog.getWindow().getDecorView()
					.getViewTreeObserver()
					.addOnWindowAttachListener(new WrapperDetachListener(this));
		}
	}
}
