/*
 * Base for list adapters backed by a List. It answers count and item lookups straight from that
 * list and builds one LayoutInflater from the context for subclasses to use in getView.
 */
package com.gartetor.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表项目基类
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Public and read on every call, so replacing or changing this list changes what the adapter
     * reports.
     */
    public List<T> items;
    protected LayoutInflater inflater;

    public BaseItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell items apart.
        return 0;
    }
}
