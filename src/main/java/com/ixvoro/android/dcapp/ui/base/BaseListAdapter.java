/*
 * Base list adapter that keeps the items list by reference and answers count, item and id lookups
 * from it, while subclasses supply getView. setItems swaps the list and redraws.
 */
package com.ixvoro.android.dcapp.ui.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        assignItems(items);
    }

    private void assignItems(List<T> items) {
        this.items = items;
    }

    public void setItems(List<T> items) {
        // A null list is ignored, so the current items stay and no redraw happens.
        if(items == null){
            return;
        }
        assignItems(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }
}
