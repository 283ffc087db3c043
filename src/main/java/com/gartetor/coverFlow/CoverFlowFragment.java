/*
 * Fragment that shows recommended RSS channels in a looping cover flow. onActivityCreated builds
 * the shared item list and the adapter, then starts RssChannelSubscribeTask with a CoverLoadTask
 * listener that fills the list as channels arrive. Each channel whose icon is not yet on disk is
 * downloaded through ImageManager and written by a CoverSaveListener, which refreshes the adapter.
 * The fields items and adapter are package-visible so these helpers can reach them; onDestroy
 * cancels the task.
 */
package com.gartetor.coverFlow;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.gartetor.ApiUrls;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.RssChannelSubscribeTask;
import com.gartetor.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverFlowFragment extends GalleryFragment {

	CoverAdapter<RssChannelInfo> adapter;
	List<RssChannelInfo> items;
	private RssChannelSubscribeTask loadTask;
	
	private ImageManager imageLoader = ImageManager.getInstance();
	
	public static CoverFlowFragment newInstance(){
	    CoverFlowFragment instance = new CoverFlowFragment();
	    // A freshly built fragment has no arguments, so this attaches an empty bundle.
	    Bundle args = instance.getArguments();
	    if(args == null){
	    	args = new Bundle();
	    }
	    instance.setArguments(args);
	    return instance;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must exist before loadData, because the listener clears the list and appends to it.
		items = new ArrayList<RssChannelInfo>();
		adapter = new CoverAdapter<RssChannelInfo>(getActivity(), items, 1);
		coverFlow.setAdapter(adapter);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	public void loadData(){
    	loadTask = new RssChannelSubscribeTask(new CoverLoadTask(this));
    	loadTask.execute(new String[]{ApiUrls.npsRecsUrl});
	}
	
	final void downloadCover(RssChannelInfo info){
		String savePath = CachePaths.iconPath(info.getImgUrl());		
		// Skips the download when the icon is already cached; the path is null when the channel
		// has no image URL.
		if(!StringUtils.isEmpty(savePath) && !(new File(savePath).exists())){
			imageLoader.displayImageWithListener(info.getImgUrl(), new CoverSaveListener(this, savePath));
		}
	}
	
	@Override
    public void onDestroy() {
		if(loadTask != null && !loadTask.isCancelled()){
			loadTask.cancel(true);
		}
		super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(items.size()>0){
			// The adapter reports endless positions, so modulo maps them back: with 3 items,
			// position 7 is index 1.
			int pos = position%items.size();
			if(pos < items.size()){
				RssChannelInfo item = items.get(pos);
				if(item != null && listener != null){
					listener.onCoverItemClick(item);
				}
			}
		}
	}

	@Override
	public void scrollNext() {
		if(items.size()>0){
			// Simulates a D-pad right key press to advance one cover.
			coverFlow.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	}
}
