/*
 * Backs the open-course list. Each row shows a video's cover and details, plus a collapsible
 * footer whose flipper pages between a summary and a teacher description. Three parallel lists
 * hold, per position, the item, whether its footer is expanded, and which footer page is shown, so
 * getView restores a recycled row from them rather than from the row view. Tapping the footer
 * toggle expands that row, collapses any other open row, and may scroll the list; tapping a row
 * opens the video player. addItem, clear and refresh are posted to the list view instead of
 * running at once.
 */
package com.gartetor.opencourse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.video.model.SeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ApiUrls;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.Logger;
import com.gartetor.util.ViewSlideAnimation;
import com.gartetor.widget.ForbidenScrollListView;
import com.gartetor.widget.GestureHandler;
import com.gartetor.widget.GestureViewFlipper;
import com.gartetor.widget.ScrollableTextView;
import com.gartetor.widget.SelectBar4OpenCourse;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendListAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
	private final static String TAG = RecommendListAdapter.class.getSimpleName();

	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * These three lists must stay the same length: getView and updateFooterState index
	 * expandedStates and pageIndexes by item position.
	 */
	List<OpenCourseRecommendInfo> items = new ArrayList<OpenCourseRecommendInfo>();
	List<Boolean> expandedStates = new ArrayList<Boolean>();
	List<Integer> pageIndexes = new ArrayList<Integer>();

	private ImageManager imageCache = ImageManager.getInstance();

	private View.OnClickListener coverClickListener = new ForwardClickListener(this);

	/**
	 * One handler instance is shared by every expanded flipper and by both footer text views of
	 * every row.
	 */
	private GestureHandler gestureHandler = new ScrollLockHandler(this);

	ForbidenScrollListView listView;

	public RecommendListAdapter(Context context, ListView listView) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// The list passed in must be a ForbidenScrollListView, or this cast throws
		// ClassCastException.
		this.listView = (ForbidenScrollListView) listView;
		this.listView.setOnItemClickListener(this);
	}

	public void addItem(final OpenCourseRecommendInfo iInfo) {
		listView.post(new AddItemTask(this, iInfo));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item's own id serves as the row id.
		return items.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder;
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		
		
		if (convertView == null) {
			holder = new RecommendViewHolder(this);
			convertView = inflater.inflate(R.layout.item_opencourse_video,
					parent, false);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.ivCover);  //封面
			holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.rlCover);
			holder.coverTopImage = (ImageView) convertView.findViewById(R.id.ivCoverTop);
			holder.showFooterImage = (ImageView) convertView.findViewById(R.id.ivShowFooter);

			holder.titleText = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.periodText = (TextView) convertView.findViewById(R.id.tvPeriod);
			holder.lecturerText = (TextView) convertView.findViewById(R.id.tvLecturer);
			holder.collegeText = (TextView) convertView.findViewById(R.id.tvCollege);
			
			holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.itemFooter);
			holder.selectBar = (SelectBar4OpenCourse) convertView.findViewById(R.id.selectBar);
			holder.flipper = (GestureViewFlipper) convertView.findViewById(R.id.vfDetailInfos);
			holder.coverImage.setTag(holder);
			
			addIntroView(holder);
			addTeacherView(holder);
			convertView.setTag(holder);
			holder.showFooterImage.setTag(holder);
			holder.coverImage.setTag(holder);
		} else {
			holder = (RecommendViewHolder)convertView.getTag();
		}

		// Rewritten on every bind, since a recycled row may now show a different item; the click
		// handlers rely on it.
		holder.position = position;
		holder.coverImage.setOnClickListener(coverClickListener);
		
		OpenCourseRecommendInfo iInfo = items.get(position);
		Bitmap cover = null;
		// The cover is read from the file cache first. If it is absent, a download starts and its
		// listener refreshes the list after saving the file, so the row shows no cover until then.
		// The one-pixel stroke background appears only behind a loaded cover.
		if (iInfo.getCoverUrl() != null) {
			String path = CachePaths.imageFilePath(iInfo.getCoverUrl());
			cover = imageCache.loadBitmapFromFile(path);
			if (cover == null) {
				//异步加载显示
				imageCache.displayImageWithListener(iInfo.getCoverUrl(), new RecommendCoverLoadListener(this, path));
			}
		}
		if (cover == null) {
			holder.coverLayout.setBackgroundResource(0);
		} else {
			holder.coverLayout.setBackgroundResource(R.drawable.storke_one_pix);
		}
		holder.coverImage.setImageBitmap(cover);

		holder.periodText.setText("课时：" + iInfo.getPeriod());
		holder.lecturerText.setText("讲师：" + iInfo.getLecturer());
		holder.showFooterImage.setOnClickListener(this);
		holder.collegeText.setText("学校：" + iInfo.getCollege());
		holder.titleText.setText(iInfo.getTitle());

		holder.introInfoText.setText(iInfo.getSummary());
		holder.teacherInfoText.setText(iInfo.getTeacherInfo());

		// A collapsed footer is measured at exact screen width with unspecified height, given a
		// bottom margin of minus that height, and hidden, so it takes no space. For example, a
		// 300-pixel footer gets bottomMargin -300. An expanded footer gets margin 0 and is shown.
		if (!this.expandedStates.get(position)) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.footerLayout
					.getLayoutParams();
			int fatherWidth = DisplayUtil.getScreenWidth(context);
			int measureWidth = View.MeasureSpec.makeMeasureSpec(fatherWidth,
					View.MeasureSpec.EXACTLY);
			holder.footerLayout.measure(measureWidth, 0);
			int height = holder.footerLayout.getMeasuredHeight();
			layoutParams.bottomMargin = -height;
			holder.footerLayout.setVisibility(View.GONE);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.footerLayout
					.getLayoutParams();
			layoutParams.bottomMargin = 0;
			holder.footerLayout.setVisibility(View.VISIBLE);
		}

		updateFooterState(holder);

		return convertView;
	}

	/**
	 * Shows the cover overlay image while the view is pressed and hides it on release or cancel;
	 * returning false lets the click still be delivered.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		RecommendViewHolder holder =  (RecommendViewHolder)v.getTag();
		if (action == MotionEvent.ACTION_DOWN) {
			holder.coverTopImage.setVisibility(View.VISIBLE);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			holder.coverTopImage.setVisibility(View.GONE);	
		}
		return false;
	}

	/**
	 * Sets the arrow icon. The gesture handler, the select-bar click listener and the page-change
	 * listener are attached only while the row is expanded and cleared otherwise. On expand, the
	 * stored footer page is restored on a later UI-thread turn through a post to the flipper.
	 */
	private void updateFooterState(RecommendViewHolder holder) {
		boolean isOpened = this.expandedStates.get(holder.position);
		holder.showFooterImage.setImageResource(
				isOpened ?
						R.drawable.indicator_up_roundbg :
						R.drawable.indicator_down_roundbg);
		holder.flipper.setGestureHandler(isOpened ? gestureHandler : null);
		holder.selectBar.setSelectedViewOnClickListener(isOpened ? new GestureListener(this, holder) : null);

		holder.flipper
				.setPageChangeListener(isOpened ? new PageChangeListener(this,
						holder) : null);

		if (isOpened) {
			Integer position = this.pageIndexes.get(holder.position);
			holder.flipper.post(new ShowPositionTask(this, holder, position));
		}
	}

	/**
	 * Both footer pages are inflated from the same layout; the intro page is added first, before
	 * the teacher page, and each keeps its own text view in the holder.
	 */
	private void addIntroView(RecommendViewHolder holder) {
		View introView = inflater.inflate(
				R.layout.item_opencourse_video_footer_teacher,
				holder.flipper, false);
		holder.introInfoText = (ScrollableTextView) introView.findViewById(R.id.tvInfo);
		holder.introInfoText.setGestureHandler(gestureHandler);
		holder.flipper.addView(introView);
	}

	private void addTeacherView(RecommendViewHolder holder) {
		View teacherView = inflater.inflate(
				R.layout.item_opencourse_video_footer_teacher,
				holder.flipper, false);
		holder.teacherInfoText = (ScrollableTextView) teacherView
				.findViewById(R.id.tvInfo);
		holder.teacherInfoText.setGestureHandler(gestureHandler);
		holder.flipper.addView(teacherView);
	}

	/**
	 * 打开seriesId的视频
	 * 
	 * @param v
	 *            对应seriesId的view
	 */
	void openVideo(View v) {
		// v's tag must be a RecommendViewHolder. The Bundle carries the series id and title,
		// several fixed flags, and a video list URL built from the item id.
		RecommendViewHolder holder = (RecommendViewHolder) v.getTag();
		OpenCourseRecommendInfo recommendInfo = items.get(holder.position);
		SeriesInfo iSeriesInfo = new SeriesInfo();
		iSeriesInfo.setId("" + recommendInfo.getId());
		iSeriesInfo.setTitle(recommendInfo.getTitle());
		Intent intent = new Intent(this.context, SsvideoPlayerActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("SeriesInfo", iSeriesInfo);
		b.putInt("videoType", 1);
		b.putBoolean("canTraceAfter", true);
		b.putString("from", "opencource");
		b.putInt("moduleId", 1);
		b.putString("videoListUrl", String.format(ApiUrls.videoVoUrl,
				recommendInfo.getId()));
		intent.putExtras(b);
		context.startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position items.size() is the footer row appended after the items, so tapping it opens
		// nothing.
		if (position != this.items.size()) {
			openVideo(view);
		}
	}

	/**
	 * isOpened is the state before the tap. Example: tapping a collapsed row stores true, while
	 * false is passed to collapseOthers, the animation and scrollAfterCollapse, so other open rows
	 * close and the footer slides open.
	 */
	@Override
	public void onClick(View v) {
		RecommendViewHolder holder = (RecommendViewHolder)v.getTag();
		int position = holder.position;
		Boolean isOpened = this.expandedStates.get(position);
		
		this.expandedStates.set(position, !isOpened);
		Logger.debug(TAG, "onClick isOpened " + position);
		collapseOthers(position, isOpened);

		updateFooterState(holder);
		ViewSlideAnimation animation = new ViewSlideAnimation(holder.footerLayout, isOpened);
		holder.footerLayout.startAnimation(animation);

		scrollAfterCollapse(holder, isOpened, animation);
	}

	/**
	 * Acts only when a row is being opened. Every other expanded position is set to false; if its
	 * row is on screen, found by matching holder positions among the list's children, that row is
	 * animated closed. Off-screen rows pick up the new state in their next getView.
	 */
	private void collapseOthers(int position, Boolean isOpened) {
		if (!isOpened) {
			for (int i = 0; i < this.expandedStates.size(); i++) {
				if (i == position) { //跳过当前项
					continue;
				}
				Boolean otherIsOpened = this.expandedStates.get(i);
				if (otherIsOpened) {  //其他展开的项也折叠
					this.expandedStates.set(i, !otherIsOpened);
					Logger.debug(TAG, "onClick otherIsOpened " + i);
					for (int j = 0; j < this.listView.getChildCount(); j++) {
						View v = this.listView.getChildAt(j);
						if (v != null) {
							RecommendViewHolder otherHolder = (RecommendViewHolder) v.getTag();
							if (otherHolder.position == i) {
								ViewSlideAnimation otherAnimation = new ViewSlideAnimation(
										otherHolder.footerLayout, otherIsOpened);
								otherHolder.footerLayout
										.startAnimation(otherAnimation);
								updateFooterState(otherHolder);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Acts when a row is being opened and that row is the last visible one. For the final item,
	 * scrolling is left to a listener on the animation; otherwise the list shifts up by the
	 * footer's measured height so the opened footer comes into view.
	 */
	private void scrollAfterCollapse(RecommendViewHolder holder, Boolean isOpened,
			ViewSlideAnimation animation) {
		// 展开的是最后一个可见项时，滚动列表使展开内容可见
		if (listView.getLastVisiblePosition() == holder.position
				&& !isOpened) {
			if (this.getCount() - 1 == holder.position) {
				animation.setListener(new ScrollToNextCallback(this));
			} else {
				listView.setSelectionFromTop(
						listView.getFirstVisiblePosition(), -holder.footerLayout
								.getMeasuredHeight());
			}
		}
	}

	/**
	 * Posted to the list view rather than run at once, so it runs on the UI thread after work
	 * already queued there, such as pending addItem posts.
	 */
	public void clear() {
		listView.post(new ClearAndRefreshTask(this));
	}

	public void refresh() {
		listView.post(new RefreshTask(this));
	}
}
