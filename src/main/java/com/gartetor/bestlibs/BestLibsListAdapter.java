/*
 * Binds each entry of a list of maps to a row that shows a submission's date, number, picture,
 * like count, review state and a delete control. getView inflates a row only when no recycled view
 * is given, keeps its views in a ListItemHolder stored as the view's tag, and then on every bind
 * resets visibilities and fills the views from the map's "bestLibsInfo" entry. Pictures come only
 * from loadBitmapFromFile on a cache path. A tap on the delete icon reaches the registered
 * OnDeleteListener through a per-row DeleteButtonListener, and setSelectedPosition marks one row
 * to show a progress bar in place of that icon.
 */
package com.gartetor.bestlibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartetor.util.Logger;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.util.BitmapUtils;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BestLibsListAdapter extends BaseAdapter {

    private Context context = null;

    private LayoutInflater inflater = null;

    /**
     * Each map is read only through its "bestLibsInfo" key.
     */
    private List<Map<String, BestLibsInfo>> items = null;

    /**
     * Replaces the "{type}" placeholder in image URLs and is also passed as the prefix when
     * building the cache path, so both must agree.
     */
    private final String imageType = "small";

    private ImageManager imageLoader = ImageManager.getInstance();

    /**
     * Package-visible because DeleteButtonListener reads it at click time, so a listener set after
     * rows are bound still receives taps.
     */
    OnDeleteListener deleteListener = null;

    /**
     * -1 marks no row. The row at this position shows the delete progress bar instead of the
     * delete icon.
     */
    private int selectedPosition = -1;

    public BestLibsListAdapter(Context context, List<Map<String, BestLibsInfo>> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemHolder holder = null;
        // A null parent means the inflated row takes no layout params from the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.best_libs_my_list_item, null);
            holder = new ListItemHolder(this);
            holder.date = (TextView) convertView.findViewById(R.id.tvDate);
            holder.number = (TextView) convertView.findViewById(R.id.tvNumber);
            holder.picLayout = (LinearLayout) convertView.findViewById(R.id.llPic);
            holder.picture = (ImageView) convertView.findViewById(R.id.ivPicture);
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);
            holder.goodCount = (TextView) convertView.findViewById(R.id.tvGood);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.llPraise);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivCheck);
            holder.unpassedText = (TextView) convertView.findViewById(R.id.tvUnPassed);
            holder.deleteProgress = (ProgressBar) convertView.findViewById(R.id.pbDelete);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        // These resets are needed because a recycled row may still carry a previous bind's state;
        // for example, the -1 review state hides checkIcon and shows unpassedText.
        holder.unpassedText.setVisibility(View.GONE);
        holder.checkIcon.setVisibility(View.VISIBLE);
        holder.picLayout.setVisibility(View.VISIBLE);

        // A new listener is made on every bind so that the captured position matches the row's
        // current position, not the one it had before recycling.
        holder.deleteIcon.setOnClickListener(new DeleteButtonListener(this, position));

        if (items.size() > 0) {
            Map<String, BestLibsInfo> map = items.get(position);
            BestLibsInfo info = map.get("bestLibsInfo");
            // The value is treated as milliseconds since the epoch. Zero or a negative value hides
            // the date.
            long insertTime = info.getInsertTime();
            if (insertTime > 0) {
                Date date = new Date(insertTime);
                Logger.log(insertTime + "");
                // Month, day, hour and minute only, in the device's default time zone.
                SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
                String dateString = format.format(date);
                holder.date.setText(dateString);
                holder.date.setVisibility(View.VISIBLE);
            } else {
                holder.date.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(info.getNumber())) {
                holder.number.setText("编号:" + info.getNumber());
                holder.number.setVisibility(View.VISIBLE);
            } else {
                holder.number.setVisibility(View.GONE);
            }

            String imageUrl = info.getImageUrl();
            if (!StringUtils.isBlank(imageUrl)) {
                // The placeholder is filled before the cache path is derived, so the path is built
                // from the concrete small-size URL.
                imageUrl = imageUrl.replace("{type}", imageType);
                String imagePath = CachePaths.imageFilePathWithPrefix(imageUrl, imageType);
                Bitmap avalonImage = imageLoader.loadBitmapFromFile(imagePath);
                if (avalonImage != null) {
                    // The bitmap is scaled to 130dp high and keeps its aspect ratio through
                    // integer division. For example, a 400×300 bitmap at 3x density gets height
                    // 390 and width 400*390/300 = 520.
                    int height = DisplayUtil.dpToPx(context, 130);
                    int width = avalonImage.getWidth() * height / avalonImage.getHeight();
                    holder.picture.setImageBitmap(BitmapUtils
                        .scaleBitmap(avalonImage, width, height));
                } else {
                    // A missing cached file shows the default image instead of leaving the
                    // previous row's picture.
                    holder.picture.setImageResource(R.drawable.best_libs_rank_default_img);
                }
                holder.picture.setVisibility(View.VISIBLE);

                holder.praiseLayout.setVisibility(View.VISIBLE);
                int cnt = info.getGoodSize();
                String text;
                // Examples: 999 shows "999", exactly 1000 shows "1K", and 1001 or more shows
                // "1k+".
                if (cnt < 1000) {
                    text = cnt + "";
                } else if (cnt == 1000) {
                    text = "1K";
                } else {
                    text = "1k+";
                }

                holder.goodCount.setText(text);
            } else {
                // Without an image URL both the picture and the like count are hidden.
                holder.picLayout.setVisibility(View.GONE);
                holder.praiseLayout.setVisibility(View.GONE);
            }

            if (StringUtils.isBlank(info.getContent())) {
                holder.content.setVisibility(View.GONE);
            } else {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(info.getContent());
            }

            int checkState = info.getCheckMsg();

            // 0 shows the checking icon, 1 clears the icon, and -1 hides the icon and shows the
            // remark text instead. Any other value changes nothing beyond the resets at the top.
            if (checkState == 0) {
                holder.checkIcon.setImageResource(R.drawable.checking);
            } else if (checkState == 1) {
                holder.checkIcon.setImageDrawable(null);
            } else if (checkState == -1) {
                holder.checkIcon.setImageResource(R.drawable.check_fail);
                holder.unpassedText.setVisibility(View.VISIBLE);
                holder.unpassedText.setText(info.getRemark());
                holder.checkIcon.setVisibility(View.INVISIBLE);
            }

            // DeleteTask sets this position before a delete runs and resets it to -1 afterwards.
            if (selectedPosition == position) {
                holder.deleteProgress.setVisibility(View.VISIBLE);
                holder.deleteIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteProgress.setVisibility(View.INVISIBLE);
                holder.deleteIcon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }
}
