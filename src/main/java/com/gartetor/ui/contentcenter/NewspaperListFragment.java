/*
 * Shows newspaper areas as groups of an expandable list. An NPAreaTask loads them, and
 * NewspaperLoadCallback appends its result to the areas list shared with NewspaperAreaAdapter.
 * Expanding a group opens a separate area activity instead of listing children inline, and that
 * activity's result collapses the group again. The fragment also binds to RssCloudService and, as
 * the adapter's ChannelActionListener, adds or deletes subscription history through the binder
 * when one is connected.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartetor.ApiUrls;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.NPAreaInfo;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.NPAreaTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.StatisticReporter;
import com.gartetor.widget.ExpandableListFragment;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能说明：包含报刊列表
 */
public class NewspaperListFragment extends ExpandableListFragment implements
		ServiceConnection,ChannelActionListener{
	
	private static final String logTag = NewspaperListFragment.class.getSimpleName();
	ArrayList<NPAreaInfo> areas;
	NewspaperAreaAdapter adapter;
	private CollectionDao account;
	private HashMap<Integer,List<RssChannelInfo>> channelsByArea;
	
	private CloudServiceBinder rssService;
	/**
	 * Created with the fragment, so a load started through the empty view uses the same callback.
	 */
	private EmptyTaskListener loadCallback = new NewspaperLoadCallback(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setEmptyText(getActivity().getString(R.string.no_data));
		
		// On recreation the existing collections are cleared, not replaced, because the adapter
		// keeps references to these exact objects.
		if(areas == null){
			areas = new ArrayList<NPAreaInfo>();
			channelsByArea = new HashMap<Integer,List<RssChannelInfo>>();
		}else{
			areas.clear();
			channelsByArea.clear();
		}
		
		account = CollectionDao.getInstance(getActivity().getApplicationContext());
		// The adapter is created once per fragment instance; later calls only reuse it.
		if(adapter == null){
			adapter = new NewspaperAreaAdapter(getActivity(), areas,channelsByArea);
			adapter.setAccount(account);
			adapter.setChannelListener(this);
			setListAdapter(adapter);
		}
		
		setListShown(false);
		loadChannels();
		
		// Flags 0 leave out BIND_AUTO_CREATE, so the binding does not create the service and
		// rssService stays null until the service is running.
		getActivity().bindService(new Intent(getActivity(),RssCloudService.class), this, 0);
	}
	
	final void loadChannels(){
		// Uses the requestUrl argument when arguments exist and an empty string when they do not.
		String requestUrl = getArguments() == null?"":getArguments().getString("requestUrl");
		new NPAreaTask(loadCallback).execute(new String[]{requestUrl});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 FrameLayout root = (FrameLayout)inflater.inflate(R.layout.fragment_list_np_expandable, null);
		 // Replaces the layout ids of the progress, list and empty containers with fixed numeric
		 // ids; after this, lookups by their R.id values on this root no longer find them.
		 root.findViewById(R.id.progressContainer).setId(16711682);
		 root.findViewById(R.id.listContainer).setId(16711683);
		 ((TextView)root.findViewById(R.id.tvLoading)).setText(R.string.loading_newspaper_please_wait);
		 View emptyView = root.findViewById(R.id.empty);
		 emptyView.setOnClickListener(new NewspaperEmptyViewClickListener(this));
		 emptyView.setId(16711681);
		 return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unbindService(this);
	}
	

	@Override
	public void onGroupExpand(int groupPosition) {
		int areaId = areas.get(groupPosition).getAreaId();
		openAreaActivity(groupPosition);
		// Stores an empty list for the area, so the group shows zero children while the area is
		// handled in the separate activity.
		channelsByArea.put(areaId, new ArrayList<RssChannelInfo>());
		if (channelsByArea.get(areaId) == null) {
			Log.i(logTag, "load from web for child group:"
					+ areaId);
		} else {
			Log.i(logTag,"load from local for child group:"+ areaId);
		}
		super.onGroupExpand(groupPosition);
	}
	
	private void openAreaActivity(int groupPosition){
		Intent intent = new Intent(getActivity(), NPCommonListFragmentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("areaId", areas.get(groupPosition).getAreaId());
		bundle.putString("areaName",areas.get(groupPosition).getAreaName());
		bundle.putString("requestUrl", ApiUrls.npsByAreaUrl);
		intent.putExtra("bundle", bundle);
		// Request code 1 makes onActivityResult collapse the group named in the returned
		// groupPosition extra.
		startActivityForResult(intent, 1);
		getActivity().overridePendingTransition(com.belvoro.R.anim.slide_in_right,
				com.belvoro.R.anim.scale_out_left);
	}
	
	@Override
	public void onGroupCollapse(int groupPosition) {
		super.onGroupCollapse(groupPosition);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		RssChannelInfo child = (RssChannelInfo) adapter.getChild(groupPosition, childPosition);
		
		Intent intent = new Intent(getActivity(),
				RssChannelContentActivity.class);
		// Request code 0 makes onActivityResult check the returned isAdded extra.
		intent.putExtra("channelInfo", child);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("cataId","-2");
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(com.belvoro.R.anim.slide_in_right,
				com.belvoro.R.anim.scale_out_left);
		return true;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		rssService = (CloudServiceBinder)service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	
	/**
	 * 报刊被订阅
	 * */
	@Override
	public void onChannelAdd(RssChannelInfo channel) {
		// History is recorded only while the service is bound, but the subscription statistic is
		// reported either way.
		if (rssService != null) {
			rssService.addHistory("-2", channel.getId(), channel.getChannelName(),
					channel.getResourceType());
		}
		StatisticReporter.addSubscription(getActivity());
	}

	/**
	 * 报刊被取消订阅
	 * */
	@Override
	public void onChannelRemove(RssChannelInfo channel) {
		// Deletes the history entry and the channel's cached image file named by its id, and only
		// while the service is bound.
		if (rssService != null && channel != null) {
			rssService.deleteHistory(channel.getId(), channel.getResourceType());
			String imageFilePath = CachePaths.imagePathByName(channel.getId());
	        File imageFile = new File(imageFilePath);
	        if (imageFile.exists()) {
	            imageFile.delete();
	        }
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// After a channel was added, editing mode forces every child row to be rebuilt on the
			// next refresh instead of recycled.
			if (data != null && data.getBooleanExtra("isAdded", false)) {
				adapter.setEditing(true);
				adapter.notifyDataSetChanged();
			}
		}else if(requestCode == 1 && data!=null){
			// Collapses the group that was expanded to open the area activity, defaulting to group
			// 0 when the extra is absent.
			getListView().collapseGroup(data.getIntExtra("groupPosition", 0));
		}
	}
}
