/*
 * Holder whose item view is the progress bar itself, keeping typed references to that bar and its
 * ProgressItemAdapter.
 */
package io.zenrolin.android.view;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

class ProgressViewHolder extends RecyclerView.ViewHolder {

	final ProgressItemAdapter adapter;
	ProgressBar progressBar;

	public ProgressViewHolder(ProgressItemAdapter adapter, ProgressBar progressBar) {
		super(progressBar);
		this.adapter = adapter;
		this.progressBar = progressBar;
	}
}
