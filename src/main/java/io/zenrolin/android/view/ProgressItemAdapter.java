/*
 * SectionAdapter holding a single progress bar row whose visibility and indeterminate tint are set
 * through setters and applied when the row is bound. Every position reports the one view type
 * given at construction, and holders are created only for that type.
 */
package io.zenrolin.android.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.zenrolin.android.R;

/**
 * Data-less adapter for displaying a single progress bar in a RecyclerView
 */
public class ProgressItemAdapter extends SectionAdapter {

	private final int viewType;
	private boolean visible;
	private ColorStateList tintList;

	public ProgressItemAdapter(int viewType) {
		super(1);
		this.viewType = viewType;
	}

	@Override
	public int getItemViewType(int position) {
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
		if(this.viewType == viewType) {
			ProgressBar bar = (ProgressBar) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.list_item_progress, parent, false);
			return new ProgressViewHolder(this, bar);
		}
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only the first row is updated; setVisible and setTintColor take effect at the next bind,
		// not immediately.
		if (position == 0) {
			ProgressBar bar = ((ProgressViewHolder) holder).progressBar;
			bar.setVisibility(visible ? View.VISIBLE : View.GONE);

			if (tintList != null) {
				bar.setIndeterminateTintList(tintList);
				// Cleared after use, so a tint is applied once and later binds leave the bar's
				// tint as it is.
				tintList = null;
			}
		}
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@TargetApi(21)
	public void setTintColor(int color) {
		tintList = ColorStateList.valueOf(color);
	}
}
