/*
 * List adapter for scanned book records. Each record is a map whose resultInfo entry holds a
 * SearchResultInfo, shown as title, author, ISBN and a cover read from the local cache path. The
 * adapter also tracks a selection mode with a sorted set of checked positions, and turning the
 * mode off clears that set. clearSelected hands each checked position to the listener from highest
 * to lowest, so a listener that removes records at those indices still finds the lower ones where
 * they were.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

public class ScannedRecordsAdapter extends BaseAdapter {

    private ArrayList<Map<String, Object>> records;
    private LayoutInflater inflater;
    private int layoutResId;

    private boolean selectionMode = false;
    /**
     * The TreeSet keeps positions sorted, which lets clearSelected take the highest entry first.
     */
    private TreeSet<Integer> checkedPositions;

    private ImageManager imageLoader;
    private OnIndexChangedListener listener;

    public ScannedRecordsAdapter(Context context,
                                 ArrayList<Map<String, Object>> records, int layout) {
        this.selectionMode = false;
        this.imageLoader = ImageManager.getInstance();
        this.checkedPositions = new TreeSet<Integer>();
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        this.layoutResId = layout;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CacheItemHolder holder = null;
        // A new row is inflated once and its child views are cached in the holder; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new CacheItemHolder(this);
            convertView = inflater.inflate(layoutResId, null);

            holder.icon = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.name = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.size = (TextView) convertView.findViewById(R.id.tvAuthor);
            holder.date = (TextView) convertView.findViewById(R.id.tvYear);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelector);

            convertView.setTag(holder);
        } else {
            holder = (CacheItemHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    private void bindView(CacheItemHolder holder, int position) {
        // Nothing is bound while the record list is empty.
        if (records.size() > 0) {
            SearchResultInfo resultInfo = (SearchResultInfo) records.get(position).get("resultInfo");
            holder.name.setText(resultInfo.getTitle());
            holder.size.setText("作者：" + resultInfo.getAuthor());
            holder.date.setText("ISBN：" + resultInfo.getIsbn());

            String localCoverPath = CachePaths.resourceCoverPath(resultInfo.getCoverUrl());
            // Only the local cache file is read. Without it, the row shows the loading placeholder
            // background and no image.
            Bitmap bitmap = imageLoader.loadBitmapFromFile(localCoverPath);
            if (bitmap != null) {
                holder.icon.setImageBitmap(bitmap);
                holder.icon.setBackgroundResource(R.drawable.book_cover_bg);
            } else {
                holder.icon.setBackgroundResource(R.drawable.book_loading_cover);
                holder.icon.setImageDrawable(null);
            }
            if (this.getSelectionMode()) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (checkedPositions.contains(position)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout is the
                // same in both modes.
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    /**
     * Leaving selection mode forgets all checked positions; entering it keeps whatever the set
     * already holds.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            checkedPositions.clear();
        }
    }

    /**
     * Flips one position in or out of the set, then refreshes the list so its checkbox redraws;
     * toggling 3 twice leaves the set as it was.
     */
    public void toggleSelection(int position) {
        if (checkedPositions.contains(position)) {
            checkedPositions.remove(position);
        } else {
            checkedPositions.add(position);
        }

        notifyDataSetChanged();
    }

    public void clearSelected() {
        if (checkedPositions.isEmpty()) {
            return;
        }
        int index;
        // Highest positions first so removals don't shift the remaining ones
        while (!checkedPositions.isEmpty()) {
            // Example: with {1, 4, 7} checked, 7 is reported first, then 4, then 1. Each position
            // leaves the set after the listener runs, and also when no listener is set.
            index = checkedPositions.last();
            if (listener != null) {
                listener.onIndexChanged(index);
            }

            checkedPositions.remove(index);
        }
    }

    public void setListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

}
