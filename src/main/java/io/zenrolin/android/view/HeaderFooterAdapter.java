/*
 * Lays out a RecyclerView list as header rows, then data items, then footer rows, with the header
 * and footer supplied by two optional SectionAdapters. The first headerCount positions belong to
 * the header, the next items.size() positions to the data, and the rest to the footer, whose index
 * is position − items.size() − headerCount. Header and footer rows are delegated to their
 * sections. Data rows go through getDataItemViewType and createDataViewHolder, and subclasses bind
 * them in their own onBindViewHolder, calling super.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items = new ArrayList<>();
    private SectionAdapter headerAdapter;
    private SectionAdapter footerAdapter;

    public HeaderFooterAdapter() {
    }

    public void setHeader(SectionAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;

        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return headerAdapter == null ? 0 : headerAdapter.getCount();
    }

    public void setFooter(SectionAdapter footerAdapter) {
        this.footerAdapter = footerAdapter;

        notifyDataSetChanged();
    }

    public int getFooterCount() {
        return footerAdapter == null ? 0 : footerAdapter.getCount();
    }

    @Override
    public int getItemCount() {
        // E.g. 2 header rows, 5 items and 1 footer row give 8 positions; position 7 is footer
        // index 0 and position 4 is item 2.
        return items.size() + getHeaderCount() + getFooterCount();
    }

    public List<T> getItems() {
        return items;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(toDataPosition(position));
    }

    /**
     * The given list itself is stored, not copied, and null becomes an empty list, so size and
     * isEmpty are always safe to call.
     */
    public void setItems(List<T> items) {
        this.items = items;

        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        notifyDataSetChanged();
    }

    /**
     * When the list is empty, the passed list replaces it. Otherwise the footer rows are reported
     * removed, the items are appended and reported inserted after the old data, and the footer
     * rows are reported inserted again after them.
     */
    public void addItems(List<T> items) {
        if (this.items.isEmpty()) {
            setItems(items);

        } else {
            if (footerAdapter != null) {
                notifyItemRangeRemoved(getItemCount() - footerAdapter.getCount(), footerAdapter.getCount());
            }

            int startPosition = getHeaderCount() + this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(startPosition, items.size());
            notifyItemRangeInserted(getHeaderCount() + this.items.size(), getFooterCount());
        }
    }

    /**
     * Takes a data index, not an adapter position; an index at or past the end is ignored, and the
     * removal is reported at the header-shifted position.
     */
    public void removeItem(int position) {
        if (this.items.isEmpty() || position >= this.items.size()) {
            return;
        }

        this.items.remove(position);
        notifyItemRemoved(getHeaderCount() + position);
    }

    @Override
    public final int getItemViewType(int position) {
        // getDataItemViewType receives the raw adapter position, offset by the header count, not a
        // data index.
        return headerAdapter != null && position < headerAdapter.getCount() ?
                        headerAdapter.getItemViewType(position) :
                footerAdapter != null && position >= getItemCount() - getFooterCount() ?
                        footerAdapter.getItemViewType(position - items.size() - getHeaderCount()) :
                    getDataItemViewType(position);
    }

    @Override
    @CallSuper
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Header and footer are asked in that order, and a null holder passes the view type on, so
        // header, footer and data view types must not collide. Their rows get full-span
        // StaggeredGridLayoutManager params.
        if (headerAdapter != null) {
            holder = headerAdapter.createViewHolder(parent, viewType);
            if (holder != null) {
                StaggeredGridLayoutManager.LayoutParams params =
                        new StaggeredGridLayoutManager.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);

                return holder;
            }
        }

        if (footerAdapter != null) {
            holder = footerAdapter.createViewHolder(parent, viewType);
            if (holder != null) {
                StaggeredGridLayoutManager.LayoutParams params =
                        new StaggeredGridLayoutManager.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                holder.itemView.setLayoutParams(params);

                return holder;
            }
        }

        return createDataViewHolder(parent.getContext(), parent, viewType);
    }

    public int toDataPosition(int position) {
        return position - getHeaderCount();
    }

    @Override
    @CallSuper
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (headerAdapter != null && position < headerAdapter.getCount()) {
            headerAdapter.bindViewHolder(holder, position);

        } else if (footerAdapter != null && position >= getItemCount() - getFooterCount()) {
            footerAdapter.bindViewHolder(holder, position - items.size() - getHeaderCount());
        }
    }

    protected abstract int getDataItemViewType(int position);

    public abstract RecyclerView.ViewHolder createDataViewHolder(Context context, ViewGroup parent, int viewType);
}
