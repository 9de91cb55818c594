/*
 * Holds one SuggestedUserItemView and forwards row clicks to an OnItemClickListener through a
 * ViewHolderClickListener, which reads this holder's adapter position. bind turns the selection
 * flag into transition type 1 or 0 for the view.
 */
package io.zenrolin.android.view.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.zenrolin.android.api.FollowSuggestions;

class SuggestedUserViewHolder extends RecyclerView.ViewHolder {
    private SuggestedUserItemView suggestedUserView;
    private View.OnClickListener clickListener = new ViewHolderClickListener(this);
    OnItemClickListener listener;

    public SuggestedUserViewHolder(SuggestedUserItemView userView, OnItemClickListener listener) {
        super(userView);

        this.suggestedUserView = userView;
        // With a null listener no click handler is attached, so the row ignores taps.
        if (listener != null) {
            this.listener = listener;
            this.suggestedUserView.setOnClickListener(clickListener);
        }
    }

    public void bind(FollowSuggestions.Suggestion suggestion, boolean isSelected) {
        suggestedUserView.bind(suggestion, isSelected ? 1 : 0);
    }
}
