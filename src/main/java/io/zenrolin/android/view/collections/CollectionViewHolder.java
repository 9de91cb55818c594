/*
 * Holds one CollectionGridItem row for CollectionAdapter and binds it with a node and a checked
 * flag. With a non-null item listener, a click on the card goes to
 * CollectionViewHolderClickListener, which resolves the holder's current position. With a null
 * listener, the card gets no click handler.
 */
package io.zenrolin.android.view.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.zenrolin.android.api.CollectionNode;

class CollectionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Created during field initialisation, before the constructor attaches it to the card.
     */
    private View.OnClickListener itemClickListener = new CollectionViewHolderClickListener(this);

    private CollectionGridItem card;

    CollectionItemClickListener clickListener;

    public CollectionViewHolder(CollectionGridItem itemView, CollectionItemClickListener clickListener) {
        super(itemView);

        this.card = itemView;

        if (clickListener != null) {
            this.clickListener = clickListener;
            card.setOnClickListener(itemClickListener);
        }
    }

    public void bind(CollectionNode collectionNode, boolean isCheck) {
        card.bind(collectionNode, isCheck);
    }
}
