/*
 * Grid adapter over maps that each hold a BestLibsInfo under the key "bestLibsInfo". getView
 * reuses row views through a GridItemHolder stored in the view tag. It fills the name, school and
 * count text, and reads the cover only from the cached small image file, falling back to a default
 * drawable.
 */
package com.gartetor.bestlibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import java.util.List;
import java.util.Map;

/**
 * 最美图书馆作品网格
 */
public class BestLibsAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	private List<Map<String, BestLibsInfo>> items = null;

	/**
	 * Substituted for the {type} placeholder in image URLs and passed as the cache path prefix, so
	 * the grid reads the small variant.
	 */
	private final String imageType = "small";

	private ImageManager imageLoader = ImageManager.getInstance();

	public BestLibsAdapter(Context context, List<Map<String, BestLibsInfo>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder = null;
		// Views are inflated and looked up once, then reused through the tag, so later binds skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.best_libs_grid_item, null);
			holder = new GridItemHolder(this);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubtitle);
			holder.count = (TextView) convertView.findViewById(R.id.tvCount);
			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}

		// Each map must hold an entry under this key.
		BestLibsInfo info = items.get(position).get("bestLibsInfo");
		holder.title.setText(info.getUserName());
		holder.subtitle.setText(info.getSchoolName());
		holder.count.setText(String.valueOf(info.getGoodSize()));
		Bitmap bitmap = null;
		String imageUrl = info.getImageUrl();
		if (!StringUtils.isBlank(imageUrl)) {
			bitmap = imageLoader.loadBitmapFromFile(CachePaths.imageFilePathWithPrefix(
					imageUrl.replace("{type}", imageType), imageType));
		}
		// Both branches set an image, so a recycled view never keeps another item's cover.
		if (bitmap != null) {
			holder.cover.setImageBitmap(bitmap);
		} else {
			holder.cover.setImageResource(R.drawable.best_libs_rank_default_img);
		}
		return convertView;
	}
}
