/*
 * Grid adapter for micro-video cells. getView binds each MicroVideoInfo to a recycled
 * MicroVideoViewHolder and reads the cover only from the disk cache; the grid fragment downloads
 * missing covers and then calls notifyDataSetChanged. Pressing a cover shows an overlay while the
 * finger is down, and clicking it passes the holder's video to openPlayer, which repackages its
 * fields into the bundle for the player activity. The list is held by reference, so additions made
 * by the owning fragment appear after the next refresh.
 */
package com.gartetor.fragment.microvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.database.VideoDetail;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.cache2.CachePaths;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.document.MicroVideoInfo;
import com.belvoro.R;

import java.util.List;

class MicroVideoGridAdapter extends BaseAdapter implements View.OnClickListener,
		View.OnTouchListener {

	private List<MicroVideoInfo> videoList;
	private FragmentActivity context;
	private ImageManager imageLoader = ImageManager.getInstance();

	public MicroVideoGridAdapter(FragmentActivity context,
			List<MicroVideoInfo> videoList) {
		this.context = context;
		this.videoList = videoList;
	}

	@Override
	public int getCount() {
		return videoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; listeners get the bound video from the holder instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MicroVideoViewHolder holder = null;
		// A new cell gets a holder caching its child views; the holder goes on both the cell and
		// the cover image because the touch and click listeners receive the cover view and read
		// the holder from its tag.
		if (convertView == null) {
			holder = new MicroVideoViewHolder(this);
			convertView = context.getLayoutInflater().inflate(
					R.layout.tittlevideo_gv_item, parent, false);
			holder.cover = (ImageView) convertView.findViewById(R.id.ivCover);
			holder.coverLayout = convertView.findViewById(R.id.rlCover);
			holder.coverTop = (ImageView) convertView
					.findViewById(R.id.ivCoverTop);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.playTime = (TextView) convertView
					.findViewById(R.id.tvPlayTime);
			holder.playLength = (TextView) convertView
					.findViewById(R.id.tvPlayLength);

			holder.cover.setOnTouchListener(this);
			holder.cover.setTag(holder);

			convertView.setTag(holder);
		} else {
			holder = (MicroVideoViewHolder) convertView.getTag();
		}
		// Click listener and tag are set on every bind, recycled cells included, so onClick finds
		// the holder now showing this position.
		holder.cover.setOnClickListener(this);
		holder.cover.setTag(holder);

		MicroVideoInfo video = videoList.get(position);
		holder.video = video;
		Bitmap bitmap = null;
		// The cover comes only from the cached file named after the description URL; with no
		// description or no file the bitmap stays null.
		if (video.getDescription() != null) {
			String imagePath = CachePaths.imageFilePath(video.getDescription());
			bitmap = imageLoader.loadBitmapFromFile(imagePath);
		}
		// No bitmap clears the frame background; a loaded one gets the storke_one_pix drawable.
		if (bitmap == null) {
			holder.coverLayout.setBackgroundResource(0);
		} else {
			holder.coverLayout
					.setBackgroundResource(R.drawable.storke_one_pix);
		}
		// Passing null also clears a cover left over from the cell's previous item.
		holder.cover.setImageBitmap(bitmap);
		holder.title.setText(video.getCategory());
		holder.playTime.setText(formatPlayCount(video));
		holder.playLength.setText(video.getFileUrl());
		return convertView;
	}

	/**
	 * Groups the digits of getDuration in threes, building right to left: 1234567 inserts 7, 6, 5,
	 * a comma, 4, 3, 2, a comma, then 1, giving "1,234,567". No comma is added once no digits
	 * remain, so 123456 gives "123,456"; zero or a negative value gives an empty string.
	 */
	private String formatPlayCount(MicroVideoInfo video) {
		int count = video.getDuration();
		StringBuffer result = new StringBuffer();
		int length = 0;
		while (count > 0) {
			result.insert(0, count % 10);
			count /= 10;
			length++;
			if (length % 3 == 0 && count > 0) {
				result.insert(0, ",");
			}
		}
		return result.toString();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		MicroVideoViewHolder holder = (MicroVideoViewHolder) view.getTag();
		if (action == MotionEvent.ACTION_DOWN) {
			holder.coverTop.setVisibility(View.VISIBLE);
		} else if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {
			holder.coverTop.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public void onClick(View view) {
		MicroVideoViewHolder holder = (MicroVideoViewHolder) view.getTag();
		MicroVideoInfo video = holder.video;
		openPlayer(context, video);
	}

	/**
	 * Field mapping is not one to one by name: for example the source becomes both the detail's
	 * video id and its current play item, the video id becomes the speaker, and the cover URL is
	 * set as the m3u8 URL. Both objects travel as serializable extras with fixed keys and flags;
	 * the method is static so MicroVideoImageFragment can open the same player.
	 */
	public static void openPlayer(Activity context, MicroVideoInfo video) {
		SeriesInfo seriesInfo = new SeriesInfo();
		seriesInfo.setSeriesId("" + video.getSource());
		seriesInfo.setSeriesName(video.getCategory());
		seriesInfo.setImageUrl(video.getDescription());
		seriesInfo.setResolution(video.getResolution());

		seriesInfo.setCoverUrl(video.getDescription());
		seriesInfo.setUploadTime(video.getUploadTime());
		seriesInfo.setVideoId(video.getVideoId());
		seriesInfo.setTitle(video.getTitle());
		seriesInfo.setPlayTime("" + video.getDuration());

		VideoDetail detail = new VideoDetail();
		detail.setModuleId(video.getResolution());
		detail.setSeriesId(video.getAuthor());
		detail.setPlayTime(video.getDuration() + "");
		detail.setVideoAbstract(video.getDescription());
		detail.setSpeaker(video.getVideoId());
		detail.setVideoId(video.getSource());
		detail.setVideoName(video.getCategory());
		detail.setM3u8Url(video.getCoverUrl());
		detail.setCurrentPlay(video.getSource());

		Intent intent = new Intent(context, SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("SeriesInfo", seriesInfo);
		bundle.putSerializable("playListBean", detail);
		bundle.putInt("videoType", 1);
		bundle.putBoolean("canTraceAfter", true);
		bundle.putString("from", "tittlevideo");
		bundle.putInt("moduleId", 2);

		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
