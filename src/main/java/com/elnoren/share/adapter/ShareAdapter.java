/*
 * Supplies share targets to an AdapterView: items come from a ShareItemProvider built from the
 * context, and each row is a ShareItemView bound to the item at its position. Calling
 * notifyDataSetChanged rebuilds the provider before telling observers, so the items are reloaded
 * rather than only redrawn.
 */
package com.elnoren.share.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.share.ShareItemProvider;
import com.elnoren.share.model.ShareItem;
import com.elnoren.share.view.ShareItemView;

public class ShareAdapter extends BaseAdapter {

    private Context context;
    private ShareItemProvider items;
    
    public ShareAdapter(Context context) {
        this.context = context;
        this.items = new ShareItemProvider(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ShareItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; the cast requires every recycled row to be a
        // ShareItemView made by this adapter.
        ShareItemView view = (ShareItemView) (convertView == null ? 
                new ShareItemView(context) : convertView);
        
        view.setShareItem(items.get(position));
        
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        items = new ShareItemProvider(context);
        super.notifyDataSetChanged();
    }

}
