package io.zenrolin.android.util;

import android.view.View;

/**
 * Click listener bound to an owner at creation; each click is handed on together with that owner.
 */
public abstract class ItemClickHandler<T> implements View.OnClickListener {

    private final T owner;

    public ItemClickHandler(T owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        onItemClick(owner, v);
    }

    protected abstract void onItemClick(T owner, View v);
}
