/*
 * Feeds the recipients list from the owning view's filteredRecipients, showing headings as text
 * subheaders and users or friends as checkable rows. Each row's checked state is read from
 * checkedRecipients, and enabled rows get a RecipientClickListener that writes to that same list,
 * so a rebound row shows what was picked.
 */
package io.zenrolin.android.view.drop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.view.CheckableSingleLineUserListItemView;

class RecipientsAdapter extends BaseAdapter {

  final RecipientsView view;

  RecipientsAdapter(RecipientsView view) {
    this.view = view;
  }

  @Override
  public Object getItem(int position) {
    return getRecipient(position);
  }

  @Override
  public int getCount() {
    // A null filtered list counts as empty, so the list shows nothing before recipients are set.
    return view.filteredRecipients == null ? 0 : view.filteredRecipients.size();
  }

  @Override
  public int getViewTypeCount() {
    // Must cover every Recipient.type value, because getItemViewType returns the type as is and
    // ListView needs it below this count.
    return 3; // #headings #users #facebook_friends
  }

  @Override
  public int getItemViewType(int position) {
    Recipient recipient = view.filteredRecipients.get(position);
    return recipient.type;
  }

  public Recipient getRecipient(int position) {
    return view.filteredRecipients.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they change whenever the filtered list changes.
    return position;
  }

  @Override
  public boolean isEnabled(int position) {
    boolean enabled = true;
    final int type = getItemViewType(position);
    // Headings are never clickable. A ZenroLin user is disabled when you_follow is null or the
    // user is the signed-in account; Facebook friends stay enabled.
    if (type == 0) {
      enabled = false;
    } else if (type == 1) {
      UserNode userNode = getRecipient(position).user;
      if (userNode.you_follow == null || AccountHelper.isCurrentUser(view.getContext(), userNode._id)) {
        enabled = false;
      }
    }
    return enabled;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = null;
    final Recipient recipient = getRecipient(position);
    switch (getItemViewType(position)) {
      case 0:
        // ListView only hands back a convertView made for the same view type, so the casts below
        // hold.
        if (convertView == null) {
          row = LayoutInflater.from(view.getContext()).inflate(R.layout.list_item_subheader, null, false);
          ((TextView) row).setTextColor(view.getResources().getColor(R.color.primary));
        } else {
          row = convertView;
        }
        ((TextView) row).setText(recipient.title);
        break;
      case 1:
        if (convertView == null) {
          row = LayoutInflater.from(view.getContext()).inflate(R.layout.checkable_single_line_user_list_item, null, false);
        } else {
          row = convertView;
        }
        CheckableSingleLineUserListItemView userListItemView = (CheckableSingleLineUserListItemView) row;
        userListItemView.bindUser(recipient.user, false);
        // Checked state is set on every bind because a recycled row may still show the previous
        // recipient's state.
        userListItemView.setChecked(view.checkedRecipients.contains(recipient));
        if (isEnabled(position)) {
          // A new listener captures this position; disabled rows get null so a recycled row drops
          // an old listener.
          userListItemView.setOnClickListener(new RecipientClickListener(view, position));
        } else {
          userListItemView.setOnClickListener(null);
        }
        break;
      case 2:
        if (convertView == null) {
          row = LayoutInflater.from(view.getContext()).inflate(R.layout.checkable_single_line_user_list_item, null, false);
        } else {
          row = convertView;
        }
        CheckableSingleLineUserListItemView friendListItemView = (CheckableSingleLineUserListItemView) row;
        friendListItemView.bindFriend(recipient.friend, true);
        friendListItemView.setChecked(view.checkedRecipients.contains(recipient));
        if (isEnabled(position)) {
          friendListItemView.setOnClickListener(new RecipientClickListener(view, position));
        } else {
          friendListItemView.setOnClickListener(null);
        }
        break;
    }
    return row;
  }
}
