/*
 * Gives header and footer rows of a HeaderFooterAdapter the full span count in a
 * GridLayoutManager, and each data row one cell; e.g. 1 header, 4 items, 1 footer and spanSize 3
 * give positions 0 and 5 three cells, and positions 1 to 4 one cell each.
 */
package io.zenrolin.android.view;

import android.support.v7.widget.GridLayoutManager;

import java.lang.ref.WeakReference;

public class AdapterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private WeakReference<? extends HeaderFooterAdapter> adapter;
    private int spanSize;

    public AdapterSpanSizeLookup(HeaderFooterAdapter adapter, int spanSize) {
        this.adapter = new WeakReference<HeaderFooterAdapter>(adapter);
        this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        // The adapter is held weakly so this lookup does not keep it alive; once it is collected,
        // span queries throw IllegalStateException.
        HeaderFooterAdapter adapter = this.adapter.get();

        if (adapter == null) throw new IllegalStateException("adapter not available anymore");

        if (position < adapter.getHeaderCount()) {
            return spanSize;
        }

        if (position >= adapter.getItemCount() - adapter.getFooterCount()) {
            return spanSize;
        }

        return 1;
    }
}
