/*
 * Backs a ListView of mixed resources: category entries, RSS channels and web apps share one row
 * layout, and getView picks a binder by runtime type. Each binder sets the visibility of the logo,
 * description and add button itself, because recycled rows would otherwise keep the settings of
 * their previous item. Channel and web app rows get a fresh ResourceAddClickListener, which reads
 * this adapter's subscriber, keyword and listener only when clicked. Those setters therefore take
 * effect for any later tap, even on rows already bound.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.IResourceInfo;
import com.gartetor.document.RssCataInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.WebAppInfo;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.List;

public class ResourceListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so clearItems and addItem change that list and
     * getItems returns it.
     */
    private List<IResourceInfo> items;
    private ImageManager imageLoader = ImageManager.getInstance();

    /**
     * These are package-visible so that ResourceAddClickListener and the subscribe tasks can read
     * them. Those callers null-check subscriber before a delete and listener before each callback.
     */
    CollectionDao subscriber;
    String keyword;
    ResourceActionListener listener;

    public ResourceListAdapter(Context context, List<IResourceInfo> items) {
        super();
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(IResourceInfo resource) {
        items.add(resource);
        notifyDataSetChanged();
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
        // Every row reports id 0, so item ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ResourceItemHolder holder;
        // The layout is inflated and its children looked up only for a new row; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            holder = new ResourceItemHolder(this);
            convertView = inflater.inflate(R.layout.content_center_resource_item, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.ivResourceLogo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvResourceName);
            convertView.findViewById(R.id.rlResourceAdd);
            holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnAdd);
            holder.descView = (TextView) convertView.findViewById(R.id.tvDescription);
            convertView.setTag(holder);
        } else {
            holder = (ResourceItemHolder) convertView.getTag();
        }
        IResourceInfo info = items.get(position);
        // An item of any other type matches no branch, so its recycled row keeps showing the
        // previous item's content.
        if (info instanceof RssCataInfo) {
            bindCata((RssCataInfo) info, holder);
        } else if (info instanceof RssChannelInfo) {
            bindChannel((RssChannelInfo) info, holder);
        } else if (info instanceof WebAppInfo) {
            bindWebApp((WebAppInfo) info, holder);
        }
        return convertView;
    }

    private void bindCata(RssCataInfo cataInfo, ResourceItemHolder holder) {
        // Category rows show an arrow on the button, and the logo is cleared to transparent as
        // well as hidden.
        holder.addButton.setImageResource(R.drawable.right_arrow);
        holder.logoView.setVisibility(View.GONE);
        holder.logoView.setImageResource(android.R.color.transparent);
        holder.descView.setVisibility(View.VISIBLE);
        holder.nameView.setText(cataInfo.getName());
        holder.descView.setText(cataInfo.getIconUrl());
        onBindCata(cataInfo, holder);
    }

    /**
     * Hook that runs after the default category binding so a subclass can adjust the row; the base
     * version does nothing.
     */
    public void onBindCata(RssCataInfo cataInfo, ResourceItemHolder holder) {
    }

    private void bindChannel(RssChannelInfo channelInfo, ResourceItemHolder holder) {
        holder.addButton.setVisibility(View.VISIBLE);
        holder.addButton.setImageResource(R.drawable.channel_btn_add);
        holder.logoView.setVisibility(View.VISIBLE);
        holder.descView.setVisibility(View.GONE);

        // The logo is read from a file named by the channel id. If loadBitmapFromFile returns
        // null, bindLogo uses the transparent fallback.
        String path = CachePaths.iconPathByName(channelInfo.getId());
        Bitmap logoBmp = imageLoader.loadBitmapFromFile(path);
        holder.nameView.setText(channelInfo.getName());
        bindLogo(holder, logoBmp, "icon_logo_rss", android.R.color.transparent);
        // state 2 means the channel is already added
        if (channelInfo.getAddState() == 2) {
            holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
        } else {
            holder.addButton.setImageResource(R.drawable.channel_btn_add);
        }
        // A new listener is set on every bind, which ties the button to this item and replaces the
        // listener left by the row's previous item.
        holder.addButton.setOnClickListener(new ResourceAddClickListener(this, channelInfo));
    }

    public void bindWebApp(WebAppInfo webAppInfo, ResourceItemHolder holder) {
        holder.addButton.setVisibility(View.VISIBLE);
        holder.logoView.setVisibility(View.VISIBLE);
        holder.descView.setVisibility(View.GONE);

        // Web app icons are looked up by title, the same key ResourceAddClickListener uses when it
        // deletes a web app.
        String path = CachePaths.iconPathByName(webAppInfo.getTitle());
        Bitmap logoBmp = imageLoader.loadBitmapFromFile(path);
        holder.nameView.setText(webAppInfo.getIcon());
        // Unlike channels, web apps fall back to the default resource logo rather than to
        // transparent.
        bindLogo(holder, logoBmp, "icon_logo_app", R.drawable.resource_logo_default);
        if (webAppInfo.getRows() == 2) {
            holder.addButton.setImageResource(R.drawable.rss_offline_downloading_done);
        } else {
            holder.addButton.setImageResource(R.drawable.channel_btn_add);
        }
        holder.addButton.setOnClickListener(new ResourceAddClickListener(this, webAppInfo));
    }

    /**
     * Shows the bitmap when one was read, and otherwise the defaultLogoRes drawable.
     */
    private void bindLogo(ResourceItemHolder holder, Bitmap logoBmp, String logourl, int defaultLogoRes) {
        if (logoBmp != null) {
            holder.logoView.setImageBitmap(logoBmp);
        } else {
            holder.logoView.setImageResource(defaultLogoRes);
        }
    }

    public void setSubscriber(CollectionDao subscriber) {
        this.subscriber = subscriber;
    }

    public void setListener(ResourceActionListener listener) {
        this.listener = listener;
    }

    public List<IResourceInfo> getItems() {
        return items;
    }

    /**
     * This keyword is passed to every ResourceActionListener callback, so set it to the current
     * search before rows are tapped.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

}
