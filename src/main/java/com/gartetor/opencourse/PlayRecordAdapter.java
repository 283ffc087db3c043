/*
 * List adapter for play-history records, with an edit mode for choosing rows to delete.
 * RecordLoadCallback fills the records through addRecord, and bindView fills the rows. Selection
 * is a sorted set of row positions, not of records. Deleting goes through confirmDelete: its
 * dialog's DeleteConfirmListener calls deleteSelected or clearAll, and both remove records from
 * PlayRecordDao as well as from the in-memory list. The selection listener gets the selected count
 * on every bind, and -1 when edit mode is entered.
 */
package com.gartetor.opencourse;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.video.database.PlayRecordDao;
import com.elnoren.video.model.VideoPlayRecord;
import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class PlayRecordAdapter extends BaseAdapter {
    public static final String TAG = null;
    private List<VideoPlayRecord> records = new ArrayList<VideoPlayRecord>();
    private ImageManager imageLoader = ImageManager.getInstance();
    private Context context;
    private boolean editMode;
    /**
     * Holds indices into records rather than record identities. Sorting lets deleteSelected take
     * the highest index with last().
     */
    private TreeSet<Integer> selectedPositions;
    private SelectionListener selectionListener;

    public PlayRecordAdapter(Context context) {
        this.context = context;
        if (selectedPositions == null) {
            selectedPositions = new TreeSet<Integer>();
        }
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
        // The row position doubles as the id, so an id shifts when an earlier row is deleted.
        return position;
    }

    public void addRecord(VideoPlayRecord record) {
        records.add(record);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in a ViewHolder stored as the tag,
        // so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_opencourse_record, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.author = (TextView) convertView.findViewById(R.id.tvName);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.selector = (CheckBox) convertView.findViewById(R.id.cbSelector);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        // With no records the row is left unbound, because records.get would throw.
        if (records.size() > 0) {
            VideoPlayRecord record = records.get(position);
            holder.title.setText(record.getTitle());
            // lectureIndex is zero-based, so index 2 is shown as lecture 3 before the name.
            holder.author.setText("第" + (record.getLectureIndex() + 1) + "讲   " + record.getName());
            // Played time is in milliseconds, and min holds whole seconds until the division. For
            // example, 125000 ms gives 125 s, so sec = 5 and min = 2.
            int min = record.getPlayedTime() / 1000;
            int sec = min % 60;
            min = min / 60;

            // The resource format receives minutes first, then seconds.
            String format = context.getResources().getString(R.string.video_played_time);
            holder.time.setText(String.format(format, min, sec));
            holder.cover.setTag(record.getCoverUrl());
            // The cached file is checked first. On a miss the image is fetched, and
            // CoverLoadListener saves it to this same path, so later binds hit the file.
            String filePath = CachePaths.imageFilePath(record.getCoverUrl());
            Bitmap bitmap = imageLoader.loadBitmapFromFile(filePath);
            if (bitmap != null) {
                holder.cover.setImageBitmap(bitmap);
            } else {
                imageLoader.displayImageWithListener(
                        record.getCoverUrl(),
                        new CoverLoadListener(this, holder, filePath));
            }

            if (editMode) {
                holder.selector.setVisibility(View.VISIBLE);
            } else {
                holder.selector.setVisibility(View.GONE);
            }

            // The check state comes from selectedPositions, not from the recycled view, so a
            // reused row never keeps the previous row's check.
            if (selectedPositions.contains(position)) {
                holder.selector.setChecked(true);
            } else {
                holder.selector.setChecked(false);
            }

            // Fires on every bind, so while the list scrolls the listener hears the same count
            // repeatedly.
            if (selectionListener != null) {
                selectionListener.onCountChanged(selectedPositions.size());
            }
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops the whole selection. Entering it first reports -1, and the
        // rebind triggered below then reports the real count from each bound row.
        if (!editMode) {
            selectedPositions.clear();
        } else {
            if (selectionListener != null) {
                selectionListener.onCountChanged(-1);
            }
        }
        this.notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only the set changes here; the rebind after notifyDataSetChanged updates the checkboxes and
     * reports the new count.
     */
    public void toggleSelection(int position) {
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }

        notifyDataSetChanged();
    }

    public List<VideoPlayRecord> getRecords() {
        return records;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void deleteSelected() {
        if (selectedPositions != null && selectedPositions.size() > 0) {
            // remove from the highest position down so lower indices stay valid
            while (!selectedPositions.isEmpty()) {
                int position = selectedPositions.last();
                // The stored record is deleted by its series id while position still indexes the
                // same record in the list.
                PlayRecordDao.getInstance(context).deleteRecord(records.get(position).getSeriesId());
                // position is a primitive int, so this is List.remove by index. For selected
                // positions {1, 4}, row 4 goes first; removing row 1 first would shift the old row
                // 4 to index 3.
                records.remove(position);
                // Here the int is boxed, so the Integer is removed from the set by value.
                selectedPositions.remove(position);
                PlayRecordAdapter.this.notifyDataSetChanged();
            }
        }
    }

    public void clearAll() {
        if (records.size() > 0) {
            PlayRecordDao.getInstance(context).clearRecords();
            records.clear();
            PlayRecordAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Returns without a dialog when there is nothing to delete: no records when all is true, no
     * selected rows otherwise. The partial-delete message takes the selected count as its format
     * argument.
     */
    public void confirmDelete(boolean all) {
        String message;
        if (all) {
            if (records.size() <= 0) {
                return;
            }

            message = context.getString(R.string.sure_to_delete_all_records);
        } else {
            if (selectedPositions.size() <= 0) {
                return;
            }

            message = context.getString(R.string.sure_to_delete_record, selectedPositions.size());
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.yes), new DeleteConfirmListener(this, all))
                .setNegativeButton(context.getString(R.string.no), null).create();
        // The window type is set before show(), so the dialog opens as a system alert window;
        // Android requires the system alert window permission for this type.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
    }
}
