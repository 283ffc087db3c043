/*
 * Shows a paged list of audio channels, either for one category or for search results, depending
 * on its arguments. Creating the view sets up the list with a footer, an adapter in mode 4 and
 * this fragment as scroll listener, then loads page 1. Each load runs an RssChannelLoadTask whose
 * result goes to an AudioContentLoadCallback. Scrolling to the end asks for the next page.
 */
package com.gartetor.ui.contentcenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gartetor.ApiUrls;
import com.gartetor.cache.CollectionDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.logic.RssChannelLoadTask;
import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import java.util.ArrayList;

/**
 * 音频列表: 一个分类的音频（参数cataId），或搜索结果（参数keyWord、isSearch）
 */
public class AudioContentFragment extends Fragment implements AbsListView.OnScrollListener {

	ListView listView;
	View progressView;
	View footerView;
	ChannelListAdapter adapter;
	boolean loading;
	boolean searching;
	int page;
	int total;
	private String cataId;
	private String keyWord;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_audio_content, container, false);
		Bundle args = getArguments();
		searching = args.getBoolean("isSearch", false);
		keyWord = args.getString("keyWord");
		cataId = args.getString("cataId");
		listView = (ListView) view.findViewById(R.id.lvContent);
		progressView = view.findViewById(R.id.pbContentWait);
		footerView = inflater.inflate(R.layout.listview_footer_more, null);
		// The footer's More button is hidden, so later pages are requested only by scrolling.
		footerView.findViewById(R.id.btnMore).setVisibility(View.GONE);
		listView.addFooterView(footerView);
		adapter = new ChannelListAdapter(getActivity(), new ArrayList<RssChannelInfo>(), R.layout.rss_channel_list_item);
		adapter.setMode(4);
		adapter.setAccount(CollectionDao.getInstance(getActivity().getApplicationContext()));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		load(1);
		return view;
	}

	private void load(int page) {
		// In search mode the URL-encoded keyword and the page fill the search URL; otherwise the
		// category id and the page fill the list URL.
		String url = searching ? String.format(ApiUrls.searchAudiosUrl, HttpUtils.encode(keyWord), page)
				: String.format(ApiUrls.audioListUrl, cataId, page);
		RssChannelLoadTask task = new RssChannelLoadTask(getActivity());
		task.setRepository(CollectionDao.getInstance(getActivity().getApplicationContext()));
		// The callback is told whether this is a later page (page > 1). The parameter shadows the
		// field page, and load itself changes neither page nor loading.
		task.setListener(new AudioContentLoadCallback(this, page > 1));
		task.execute(new String[] {url});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page when no load is running, more pages remain and the last row is
		// visible. With 10 rows, the footer included, and 6 visible from row 4, 4 + 6 = 10, so
		// page 2 follows page 1 while total is above 1.
		if (!loading && page < total && firstVisibleItem + visibleItemCount == totalItemCount) {
			load(page + 1);
		}
	}
}
