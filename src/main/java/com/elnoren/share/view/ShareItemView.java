/*
 * Row view for one share target. The constructor inflates item_share into this LinearLayout and
 * caches its icon and label views; setShareItem then binds an item's icon and label text, and
 * picks a label colour that shows whether the item is enabled.
 */
package com.elnoren.share.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.share.R;
import com.elnoren.share.model.ShareItem;

public class ShareItemView extends LinearLayout {
    
    private ShareItem shareItem;
    private ImageView icon;
    private TextView label;

    public ShareItemView(Context context) {
        super(context);
        initViews();
    }
    
    private void initViews() {
        // Inflates with this view as the root and attaches the layout, so the lookups below find
        // children of this view.
        LayoutInflater.from(getContext()).inflate(R.layout.item_share, this);
        
        icon = (ImageView) findViewById(R.id.iv_icon);
        label = (TextView) findViewById(R.id.tv_name);
    }
    
    public ShareItem getShareItem() {
        return shareItem;
    }

    /**
     * Needs a non-null item and the cached views, which the constructor has already set up.
     */
    public void setShareItem(ShareItem item) {
        shareItem = item;
        icon.setImageResource(item.getIconResId());
        label.setText(item.getTextResId());
        if (item.isEnabled()) {
            label.setTextColor(getResources().getColor(R.color.normal_black));
        } else {
            label.setTextColor(getResources().getColor(R.color.item_dark));
        }
    }

}
