/*
 * Feeds the dialog's message list to a ListView, reading the dialog's field on each call so it
 * follows the current list, and reuses recycled row views.
 */
package io.zenrolin.android.view.deck;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.zenrolin.android.content.model.DropEntity;

class MessageListAdapter extends BaseAdapter {

    final MessagesDialog dialog;

    MessageListAdapter(MessagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public int getCount() {
        return dialog.messages == null ? 0 : dialog.messages.size();
    }

    public DropEntity getEntity(int position) {
        return dialog.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id does not follow its message if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MessageItemView itemView;
        // A recycled view is rebound rather than recreated; this adapter only ever creates
        // MessageItemView rows.
        if (view == null) {
            itemView = new MessageItemView(parent.getContext());
        } else {
            itemView = (MessageItemView) view;
        }
        itemView.bind(dialog.messages.get(position));
        return itemView;
    }
}
