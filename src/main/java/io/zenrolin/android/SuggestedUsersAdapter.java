/*
 * Lists the follow suggestions held in activity.suggestions, one SuggestedUserItemView per entry.
 * Tapping an entry opens that user's profile.
 */
package io.zenrolin.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.zenrolin.android.api.FollowSuggestions.Suggestion;
import io.zenrolin.android.view.users.SuggestedUserItemView;

class SuggestedUsersAdapter extends BaseAdapter {

    final FindFollowersActivity activity;

    SuggestedUsersAdapter(FindFollowersActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getSuggestion(position);
    }

    @Override
    public int getCount() {
        // A missing suggestion list counts as empty. getSuggestion has no such guard and relies on
        // being called only for positions below this count.
        return activity.suggestions == null ? 0 : activity.suggestions.size();
    }

    public Suggestion getSuggestion(int position) {
        return activity.suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestedUserItemView itemView;

        if (convertView == null) {
            itemView = (SuggestedUserItemView) LayoutInflater.from(activity)
                    .inflate(R.layout.list_item_suggested_user, null, false);
        } else {
            itemView = (SuggestedUserItemView) convertView;
        }

        Suggestion suggestion = getSuggestion(position);
        // Bound with 1 when the user's id is in activity.awaitingResponses, else 0. A new click
        // listener then replaces any left on a recycled view.
        itemView.bind(suggestion, activity.awaitingResponses.contains(suggestion.user._id) ? 1 : 0);
        itemView.setOnClickListener(new SuggestedUserClickListener(activity, suggestion.user._id));

        return itemView;
    }
}
