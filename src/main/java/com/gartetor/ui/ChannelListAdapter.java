/*
 * Backs a channel list with a BaseAdapter that reuses row views through ChannelViewHolder tags and
 * leaves cover drawing to subclass hooks. A null entry in the channel list is a placeholder row:
 * bindEmptyItem draws it, and it is made invisible in edit mode. Edit mode shows selection markers
 * driven by selectedItems, which ItemClickListener toggles on tap and setEditMode clears on exit.
 * Both report the count to the selection listener and call notifyDataSetChanged so getView redraws
 * the markers. Outside edit mode a tap goes to the item action listener, and ItemTouchListener
 * shows the cover overlay while a row is pressed.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelListAdapter
    extends BaseAdapter
{
    protected Context context;
    protected List<RssChannelInfo> channels;
    private LayoutInflater inflater;
    private int itemLayoutId;
    /**
     * Shared loader from ImageManager.getInstance(), used by loadCover to read cover bitmaps from
     * cache files.
     */
    private ImageManager imageLoader = ImageManager.getInstance();
    protected OnItemActionListener itemActionListener;
    protected boolean editMode = false;
    /**
     * Package-private so ItemClickListener can add and remove channels here directly; getView
     * marks a row selected when its channel is in this set.
     */
    Set<RssChannelInfo> selectedItems;
    OnSelectionChangedListener selectionListener;

    /**
     * Keeps the caller's list object rather than a copy, so moveItem reorders that same list in
     * place.
     */
    public ChannelListAdapter(Context context, List<RssChannelInfo> channels, int itemLayoutId) {
        this.context = context;
        this.channels = channels;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutId = itemLayoutId;
        selectedItems = new HashSet<>();
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The remove runs before the add, so wpos indexes the shortened list: moving [A,B,C] with rpos
     * 0 and wpos 2 gives [B,C] and then [B,C,A].
     */
    public void moveItem(int rpos, int wpos) {
        channels.add(wpos, channels.remove(rpos));
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        // A new row is inflated and its holder looked up once and stored as the tag; a recycled
        // row reuses the holder from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);
            holder = new ChannelViewHolder(this);
            initViewHolder(convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        RssChannelInfo info = channels.get(position);
        // A null entry is the placeholder row, which shows no selection marker.
        if (info == null) {
            holder.selectView.setVisibility(View.GONE);
            bindEmptyItem(holder);
            if (editMode) {
                convertView.setVisibility(View.INVISIBLE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        } else if (info != null) {
            holder.containerLayout.setVisibility(View.VISIBLE);
            Bitmap bitmap = loadCover(info.getSiteId());
            bindCover(holder, bitmap);
            bindTitle(holder, info);
            if (editMode) {
                holder.selectedBgLayout.setVisibility(View.VISIBLE);
                holder.selectView.setVisibility(View.VISIBLE);
                // Selection state is set on every bind because a recycled row may still show the
                // marker state of the channel it displayed before.
                if (selectedItems.contains(info)) {
                    holder.selectView.setSelected(true);
                } else {
                    holder.selectView.setSelected(false);
                }
            } else {
                holder.selectView.setVisibility(View.GONE);
                holder.selectedBgLayout.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on every bind so it holds this row's channel and position
        // rather than those of the row the view showed earlier.
        convertView.setOnClickListener(new ItemClickListener(this, info, position));

        onBindItemPosition(holder, position);

        setTouchFeedback(convertView);

        return convertView;

    }

    /**
     * Hook called after each bind with the row position; it does nothing here.
     */
    protected void onBindItemPosition(ChannelViewHolder holder, int position) {
    }

    protected void initViewHolder(View convertView, ChannelViewHolder holder) {
        holder.coverView = (ImageView) convertView.findViewById(R.id.ivCover);
        holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        holder.selectView = (ImageView) convertView.findViewById(R.id.edit_selected);
        holder.coverTopView = (ImageView) convertView.findViewById(R.id.ivCoverTop);
        holder.selectedBgLayout = (RelativeLayout) convertView.findViewById(R.id.selectedBg);

        holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.llTitle);
        holder.episodeView = (TextView) convertView.findViewById(R.id.tvEpisode);

        holder.containerLayout = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
    }

    protected void bindTitle(ChannelViewHolder holder, RssChannelInfo info) {
        holder.titleView.setText(info.getChannelName());
    }

    /**
     * Hook for drawing a channel's cover; it draws nothing here, and VideoChannelAdapter overrides
     * it.
     */
    protected void bindCover(ChannelViewHolder holder, Bitmap bitmap) {
    }

    /**
     * Hook for drawing the placeholder row; it draws nothing here, and VideoChannelAdapter
     * overrides it.
     */
    protected void bindEmptyItem(ChannelViewHolder holder) {
    }

    protected void setTouchFeedback(View convertView) {
        convertView.setOnTouchListener(new ItemTouchListener(this));
    }

    /**
     * Reads the cover from the cache file path built from the site id, on the calling thread
     * during getView.
     */
    protected Bitmap loadCover(String siteId) {
        String path = CachePaths.siteCoverPath(siteId);
        return imageLoader.loadBitmapFromFile(path);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        itemActionListener = listener;
    }

    /**
     * Leaving edit mode empties the selection, so with 3 channels selected, setEditMode(false)
     * reports 0 to the listener. Entering edit mode reports the unchanged count.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedItems.clear();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedItems.size());
        }
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Returns the adapter's own set, so changes made through it change which rows getView marks.
     */
    public Set<RssChannelInfo> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectionListener(OnSelectionChangedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

}
