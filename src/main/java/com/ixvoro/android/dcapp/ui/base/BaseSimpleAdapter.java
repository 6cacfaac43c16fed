/*
 * Answers the same lookups as BaseListAdapter, but keeps the constructor's list for good. There is
 * no setter, so new data reaches it only through changes to that same list object.
 */
package com.ixvoro.android.dcapp.ui.base;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 简单版的Adapter,
 * 实现了一些基本的数据存取方法
 */
public abstract class BaseSimpleAdapter<T> extends BaseAdapter {
    protected List<T> items;

    public BaseSimpleAdapter(List<T> items) {
        assignItems(items);
    }

    private void assignItems(List<T> items) {
        this.items = items;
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
        return position;
    }

}
