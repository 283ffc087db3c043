/*
 * Shows newspaper areas as expandable groups, with each area's channels taken from a map keyed by
 * area id. The areas list and the map are the same objects the owning fragment fills, so updates
 * there appear after notifyDataSetChanged. An area missing from the map reports zero children
 * through the shared empty list. Child rows show the logo, name and subscribe state, and each bind
 * attaches a ChannelAddClickListener for that channel.
 */
package com.gartetor.ui.contentcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：支持按区域显示的可扩展的报刊适配器
 */

public class NewspaperAreaAdapter extends BaseExpandableListAdapter {

	private boolean editing;
	private CollectionDao account;
	private ChannelActionListener channelListener;
	/**
	 * A shared empty list returned for areas that have no map entry, so those groups count zero
	 * children.
	 */
	private List<RssChannelInfo> emptyChannels = new ArrayList<RssChannelInfo>();
	Context context;
	private ImageManager imageCache = ImageManager.getInstance();
	private LayoutInflater inflater;
	
	private ArrayList<NPAreaInfo> areas;
	/**
	 * Keyed by NPAreaInfo area id rather than by group position.
	 */
	private Map<Integer, List<RssChannelInfo>> channelsByArea;


	public NewspaperAreaAdapter(Context context, ArrayList<NPAreaInfo> areas,
			Map<Integer, List<RssChannelInfo>> channelsByArea) {
		this.context = context;
		this.areas = areas;
		this.channelsByArea = channelsByArea;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return areas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Goes through getGroup, so an area with no list yields 0 instead of a null dereference.
		return ((List<?>) getGroup(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return channelsByArea.get(getAreaId(groupPosition)) != null ? channelsByArea
				.get(getAreaId(groupPosition))
				: emptyChannels;
	}

	private int getAreaId(int groupPosition) {
		return areas.get(groupPosition).getAreaId();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads the map without the empty-list fallback. It is reached only for positions below
		// getChildrenCount, which is zero for an area with no list.
		return channelsByArea.get(getAreaId(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return getAreaId(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return Long.valueOf(channelsByArea.get(getAreaId(groupPosition))
				.get(childPosition).getId());
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are area ids and child ids come from channel ids, so both stay fixed when
		// positions shift.
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		AreaGroupHolder holder;
		// A group row is built once through createGroupHolder and then reused through the holder
		// in its tag.
		if (convertView == null) {
			holder = createGroupHolder();
		} else {
			holder = (AreaGroupHolder) convertView.getTag();
		}

		holder.nameView.setText(areas.get(groupPosition).getAreaName());

		if (isExpanded) {
			if (channelsByArea.get(getAreaId(groupPosition)) != null) {
			}
		} else {
			// Collapsed groups have the name background cleared with resource 0.
			holder.nameView.setBackgroundResource(0);
		}

		return holder.root;
	}

	public AreaGroupHolder createGroupHolder() {
		AreaGroupHolder holder = new AreaGroupHolder(this);

		holder.root = (LinearLayout) inflater.inflate(R.layout.np_area_item,
				null);
		holder.nameView = (TextView) holder.root
				.findViewById(R.id.tvNPareaName);
		holder.arrowView = (ImageView) holder.root.findViewById(R.id.ivnext);
		holder.root.setTag(holder);

		return holder;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChannelChildHolder holder = null;
		// While editing, every child row is newly inflated and gets its own divider. Otherwise a
		// recycled row already has one, so addDivider runs only on fresh inflation.
		if (convertView == null || getEditing()) {
			holder = new ChannelChildHolder(this);
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.rss_channel_list_item, null);
			// 添加底部分割线
			addDivider(convertView);
			holder.logoView = (ImageView) convertView.findViewById(R.id.ivRssChannelLogo);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvRssChannelName);
			holder.addButton = (ImageButton) convertView.findViewById(R.id.ibtnRssChannelAdd);
			holder.addedView = (TextView) convertView.findViewById(R.id.tvRssChannelAdded);
			convertView.setTag(holder);
		} else {
			holder = (ChannelChildHolder) convertView.getTag();
		}

		RssChannelInfo info = channelsByArea.get(getAreaId(groupPosition))
				.get(childPosition);
		Bitmap logo = imageCache.loadBitmapFromFile(CachePaths.imageFilePath(info.getLogoUrl()));
		// Falls back to the bundled newspaper drawable, decoded on each bind, when no cached logo
		// file loads.
		logo = logo != null ? logo : BitmapFactory.decodeResource(context
				.getResources(), R.drawable.channel_newspaper);
		holder.logoView.setImageBitmap(logo);
		holder.nameView.setText(info.getChannelName());
		// State 2 shows the added label and state 1 the adding label, both hiding the add button.
		// Any other state shows only the add button.
		if(info.getSubscribeState() == 2){
			holder.addedView.setVisibility(View.VISIBLE);
			holder.addButton.setVisibility(View.GONE);
			holder.addedView.setText(R.string.added);
		}else if(info.getSubscribeState() == 1){
			holder.addedView.setVisibility(View.VISIBLE);
			holder.addButton.setVisibility(View.GONE);
			holder.addedView.setText(R.string.adding);
		}else{
			holder.addedView.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
		}
		
		// Rebuilt on every bind so the listener always refers to this row's channel and its
		// current label and button.
		holder.addButton.setOnClickListener(new ChannelAddClickListener(this, holder.addedView, holder.addButton, info));

		return convertView;
	}

	/**
	 * 添加底部分割线
	 */
	@SuppressLint("ResourceAsColor")
	private void addDivider(View convertView) {

		// A full-width line one pixel high, aligned to the bottom of channelLayout.
		ImageView mDvideLine = new ImageView(context);
		mDvideLine.setBackgroundColor(com.belvoro.R.color.divider_line);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mDvideLine.setLayoutParams(rlp);
		RelativeLayout channelLayout = (RelativeLayout) convertView
				.findViewById(R.id.channelLayout);
		channelLayout.addView(mDvideLine);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public boolean getEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
	}

	public CollectionDao getAccount() {
		return account;
	}

	public void setAccount(CollectionDao account) {
		this.account = account;
	}

	public ChannelActionListener getChannelListener() {
		return channelListener;
	}

	public void setChannelListener(ChannelActionListener channelListener) {
		this.channelListener = channelListener;
	}
}
