/*
 * Section adapter with a single row: position 0, view type 1, inflated as a
 * ConnectFacebookLikesView. The action and dismiss click listeners are wired once, when the holder
 * is created, and binding does nothing because the row carries no data.
 */
package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.view.SectionAdapter;

class ConnectFacebookAdapter extends SectionAdapter {

    /**
     * Attached to the row's action button on view creation.
     */
    private View.OnClickListener onActionClickListener;

    /**
     * Attached to the row's dismiss control on view creation.
     */
    private View.OnClickListener onDismissClickListener;

    public ConnectFacebookAdapter(View.OnClickListener onActionClickListener,
                                  View.OnClickListener onDismissClickListener) {
        super(1);
        this.onActionClickListener = onActionClickListener;
        this.onDismissClickListener = onDismissClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            // Only position 0 exists; any other position throws an IllegalStateException that
            // names the position.
            case 0: return 1;
            default:
                throw new IllegalStateException(String.format(
                        "no view type for position %d", position));
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The layout's root must be a ConnectFacebookLikesView, or the cast throws a
                // ClassCastException.
                SuggestedPageCollectionsFragment.ConnectFacebookLikesView view
                        = (SuggestedPageCollectionsFragment.ConnectFacebookLikesView)
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.connect_facebook_likes, parent, false);
                // Listeners are set here only, since binding does nothing.
                view.setOnActionButtonClickListener(onActionClickListener);
                view.setOnDismissClickListener(onDismissClickListener);
                return new ConnectFacebookViewHolder(this, view);
            // getItemViewType only yields 1, so this branch is not expected.
            default: return null;
        }
    }

    /**
     * The row is static, so nothing is updated on bind.
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // do nothing
    }


}
