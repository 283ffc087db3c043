/*
 * Feeds a list of download records into a list view, one row per record, showing its author and a
 * status icon with an optional text label chosen from the record's download state. Rows are
 * recycled: the first bind inflates the layout and caches its three views in a DownloadItemHolder
 * kept as the view's tag, and later binds reuse that holder. A null list shows as zero rows.
 */
package com.gartetor.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.document.RssDownloadCollectionsInfo;
import com.belvoro.R;

import java.util.List;

//下载的listadapter
public class DownloadListAdapter extends BaseAdapter {
	List<RssDownloadCollectionsInfo> items;
	private LayoutInflater inflater;

	public DownloadListAdapter(Context context,
			List<RssDownloadCollectionsInfo> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		// The list must hold a record at this position, because it is read before any view is
		// touched.
		RssDownloadCollectionsInfo collection = items.get(position);
		DownloadItemHolder holder = null;
		if (convertView == null) {
			holder = new DownloadItemHolder();
			convertView = inflater.inflate(R.layout.download_list_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_downloadName);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_downloadLable);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.iv_downloadState);
			// Keeping the holder as the tag lets later binds skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (DownloadItemHolder) convertView.getTag();
		}
		holder.nameView.setText(collection.getAuthor());
		// Negative states are codes (-1, -2, -3), 0 to 99 is a percentage and 100 is done; any
		// other value leaves the icon and label as the recycled row last set them.
		if (collection.getDownloadState() == -1) {// 下载等待
			holder.stateIcon
					.setBackgroundResource(R.drawable.rss_offline_downloading_waiting);
			holder.stateView.setVisibility(View.GONE);
		} else if (collection.getDownloadState() == -2) {// 下载失败
			holder.stateIcon
					.setBackgroundResource(R.drawable.rss_offline_downloading_error);
			holder.stateView.setVisibility(View.GONE);
			holder.stateView.setText("下载失败");
		} else if (collection.getDownloadState() == -3) {// 取消下载
			// Resource 0 clears the icon background so only the label shows.
			holder.stateIcon.setBackgroundResource(0);
			holder.stateView.setText("取消下载");
			holder.stateView.setVisibility(View.VISIBLE);
		} else if (collection.getDownloadState() >= 0
				&& collection.getDownloadState() < 100) {// 正在下载
			holder.stateIcon
					.setBackgroundResource(R.drawable.rss_offline_downloading);
			// For example, state 42 shows the label "42%" beside the downloading icon.
			holder.stateView.setText(collection.getDownloadState() + "%");
			holder.stateView.setVisibility(View.VISIBLE);
		} else if (collection.getDownloadState() == 100) {// 下载完成
			holder.stateView.setVisibility(View.GONE);
			holder.stateIcon
					.setBackgroundResource(R.drawable.rss_offline_downloading_done);
		}

		return convertView;
	}
}
