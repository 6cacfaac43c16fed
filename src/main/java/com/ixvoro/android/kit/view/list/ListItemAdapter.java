/*
 * A generic RecyclerView adapter that keeps its own copy of a list of items and leaves row
 * creation and binding to subclasses. onCreateViewHolder ignores the view type RecyclerView passes
 * and hands the constructor's fixed viewType to createItemHolder. onBindViewHolder first wires
 * click and long-click listeners, then calls bindItem. setItems replaces the whole list by
 * reporting a full removal followed by a full insertion.
 */
package com.ixvoro.android.kit.view.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ListItemAdapter<T> extends RecyclerView.Adapter<ListItemAdapter.ItemHolder> {

    private List<T> items = new ArrayList<>();
    private boolean clickEnabled = true;
    private boolean longClickEnabled = true;

    /**
     * Fixed at construction and passed to createItemHolder for every row, so all rows are created
     * with this one value.
     */
    private int viewType;

    public ListItemAdapter(int viewType) {
        super();
        this.viewType = viewType;
    }

    /**
     * Each bind sets new listeners that capture the position given to that bind, and the row
     * reports that position when clicked.
     */
    private void setListeners(final ItemHolder holder, final int position) {
        if (clickEnabled)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(holder, position);
                }
            });
        if (longClickEnabled)
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return onItemLongClick(holder, position);
                }
            });
    }

    /**
     * Helper for subclasses that need no holder fields of their own: it wraps the given view in a
     * plain ItemHolder.
     */
    protected ItemHolder createHolder(View itemView) {
        return new ItemHolder(itemView);
    }

    protected abstract ItemHolder createItemHolder(ViewGroup parent, int viewType);

    public abstract void bindItem(ItemHolder holder, int position);

    public void onItemClick(ItemHolder holder, int position) {
    }

    public abstract boolean onItemLongClick(ItemHolder holder, int position);

    /**
     * Out-of-range positions such as -1 or getItemCount() return null instead of throwing.
     */
    public T getItem(int position) {
        if (position < 0 || position >= getItemCount()) return null;
        return items.get(position);
    }

    /**
     * Copies the elements into the adapter's own list, and null simply clears it. Example: 3 old
     * items and 5 new ones give notifyItemRangeRemoved(0, 3) then notifyItemRangeInserted(0, 5).
     */
    public void setItems(List<T> items) {
        int removed = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, removed);

        if (items != null) {
            this.items.addAll(items);
            notifyItemRangeInserted(0, this.items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, getViewType());
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        setListeners(holder, position);
        bindItem(holder, position);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
