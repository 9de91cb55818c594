/*
 * AlertDialog that reports window attach and detach to one optional WindowListener, calling it
 * after the superclass handling; setWindowListener replaces any earlier listener, and null turns
 * reporting off.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * Notifies its listener when attached/detached to the window.
 */
public class WindowAwareDialog extends AlertDialog {

	private WindowListener listener;

	public WindowAwareDialog(Context context) {
		super(context);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(listener != null){
			listener.onAttached();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(listener != null){
			listener.onDetached();
		}
	}

	public void setWindowListener(WindowListener listener) {
		this.listener = listener;
	}
}
