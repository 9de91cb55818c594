/*
 * Backs the user search list of FindUserActivity, reading activity.userSearchResult directly on
 * every call. Row 0 is a header with a pluralized result count and the query, and rows from 1 on
 * map to results at position minus one. User rows bind a SingleLineUserListItemView with a state
 * taken from activity.awaitingResponses. Each row gets a UserClickListener unless you_follow is
 * null or the row is the current user.
 */
package io.zenrolin.android;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.view.SingleLineUserListItemView;

import java.text.NumberFormat;

class FindUserAdapter extends BaseAdapter {

    /**
     * Fixed at 0 and 1. getView switches on those same literal values, so the two must stay in
     * step.
     */
    private final int headerViewType;

    private final int userViewType;

    final FindUserActivity activity;

    FindUserAdapter(FindUserActivity activity) {
        this.activity = activity;
        headerViewType = 0;
        userViewType = 1;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    @Override
    public int getCount() {
        // The extra row is the header. Three results give a count of 4, with positions 1 to 3
        // mapping to indices 0 to 2. No response, or a response without a results list, gives 0
        // rows.
        return activity.userSearchResult == null || activity.userSearchResult.results == null ? 0 :
                // results + header item
                activity.userSearchResult.results.size() + 1;
    }

    @Override
    public boolean isEnabled(int position) {
        // The header row is never enabled. A user row is enabled when you_follow is non-null or
        // the id is the current user's.
        return position == 0 ? false : activity.userSearchResult.results.get(position - 1).you_follow != null
                || AccountHelper.isCurrentUser(activity, activity.userSearchResult.results.get(position - 1)._id);
    }

    public UserNode getUser(int position) {
        // Position 0 returns null, so callers must check the view type before using the user.
        return position == 0 ?
                null : activity.userSearchResult.results.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the results change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle header rows and user rows separately, so each
        // convertView matches its row's type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : userViewType;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 0: {
                final TextView headerView;
                if (convertView == null) {
                    // Inflated with a null parent, so layout params from the XML root are not
                    // applied.
                    headerView = (TextView) LayoutInflater.from(activity).inflate(R.layout.list_item_subheader,
                            null, false);
                } else {
                    headerView = (TextView) convertView;
                }

                // The count picks the plural form, then the formatted count and the query fill the
                // string.
                headerView.setText(Html.fromHtml(activity.getResources().getQuantityString(
                        R.plurals.find_user_search_result,
                        activity.userSearchResult.no_results,
                        NumberFormat.getNumberInstance().format(activity.userSearchResult.no_results),
                        activity.userSearchResult.query)));

                return headerView;
            }
            case 1: {
                SingleLineUserListItemView itemView;

                if (convertView == null) {
                    itemView = (SingleLineUserListItemView) LayoutInflater.from(activity)
                            .inflate(R.layout.list_item_single_line_user, null, false);
                } else {
                    itemView = (SingleLineUserListItemView) convertView;
                }

                UserNode user = getUser(position);
                // The second bind argument is 1 when the id is in activity.awaitingResponses,
                // otherwise 0.
                itemView.bind(user, activity.awaitingResponses.contains(user._id) ? 1 : 0);
                // The listener is set on every bind, so a recycled view cannot keep a previous
                // user's click target.
                if (user.you_follow == null || AccountHelper.isCurrentUser(activity, user._id)) {
                    itemView.setOnClickListener(null);
                } else {
                    itemView.setOnClickListener(new UserClickListener(activity, user._id));
                }
                return itemView;
            }
            default:
                return null;
        }
    }

}
