/*
 * Shows a paged list of channels loaded from a URL template in the fragment arguments, and lets
 * the user subscribe, unsubscribe and open them. onActivityCreated builds the shared channels list
 * and the adapter, then loadPage runs an RssChannelTask whose ChannelListLoadCallback appends each
 * page to that same list. Scrolling to the footer raises page and loads again. The fragment binds
 * to RssCloudService so the adapter's subscribe and unsubscribe events can update the service
 * history, and it unbinds in onDestroy. Results from the channel detail screen mark a channel
 * subscribed in place.
 */
package com.gartetor.ui.contentcenter;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.cache.CollectionDao;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.gartetor.logic.CloudServiceBinder;
import com.gartetor.logic.RssChannelTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.ui.rss.RssChannelContentActivity;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

import java.io.File;
import java.util.ArrayList;

public class ChannelListFragment extends ListFragment implements ServiceConnection, AbsListView.OnScrollListener, ChannelActionListener {
    private static final String TAG = ChannelListFragment.class.getSimpleName();
    private CollectionDao fetcher;
    /**
     * Holds the same list object as channels, so callbacks add to channels and then notify this
     * adapter.
     */
    RssChannelAdapter adapter;
    ImageManager imageCache = ImageManager.getInstance();
    /**
     * Cleared rather than replaced in onActivityCreated, so an existing adapter keeps pointing at
     * the same list.
     */
    ArrayList<RssChannelInfo> channels;
    /**
     * Current page number; loadPage raises it to at least 1 before building the URL.
     */
    int page;

    /**
     * onScroll starts a further page only while this is false, and sets it back to true before
     * each load.
     */
    boolean loading = true;
    View footerView;
    /**
     * Compared with the last item index in onScroll, so a load can start even when the list has
     * not scrolled.
     */
    protected int footerPosition;
    private CloudServiceBinder cloudService;
    /**
     * Given to every RssChannelTask; it holds a reference back to this fragment.
     */
    private Handler handler = new ListUpdateHandler(this);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Give some text to display if there is no data.
        setEmptyText(getActivity().getString(R.string.no_data));

        setHasOptionsMenu(true);

        getListView().setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);

        if (channels == null) {
            channels = new ArrayList<RssChannelInfo>();
        } else {
            channels.clear();
        }
        // The adapter, DAO and listener are wired only once; a later call keeps the existing
        // adapter with the cleared list.
        if (adapter == null) {
            adapter = new RssChannelAdapter(getActivity(), channels);
            fetcher = CollectionDao.getInstance(getActivity().getApplicationContext());
            adapter.setFetcher(fetcher);
            // A sample size above 1 makes the adapter decode logos a second time at a scaled size.
            adapter.setSampleSize(2);
            adapter.setListener(this);
            setListAdapter(adapter);
        }

        // Start out with a progress indicator.
        setListShownNoAnimation(false);

        loadPage();

        // Flag 0 does not create the service; cloudService stays null until onServiceConnected
        // runs, which is why the add and remove callbacks check it.
        getActivity().bindService(new Intent(getActivity(), RssCloudService.class), this, 0);
    }

    /**
     * Starts one asynchronous fetch of the current page; results reach channels through
     * ChannelListLoadCallback. Callers raise page first to get the next page, while
     * EmptyViewClickListener calls this with page unchanged to retry.
     */
    final void loadPage() {
        RssChannelTask task = new RssChannelTask(getActivity(), new ChannelListLoadCallback(this));
        task.setChannelSource(fetcher);
        task.setHandler(handler);
        // For example the initial 0 becomes 1, while page 3 stays 3.
        page = page > 1 ? page : 1;
        Log.i(TAG, "curPage: " + page);
        task.execute(buildUrl());
    }

    /**
     * Fills the requestUrl format string from the arguments: search mode inserts keyWord then
     * page, an areaId inserts the area then page, and otherwise only page. For example areaId 5 on
     * page 2 formats the template with 5 and 2.
     */
    private String buildUrl() {

        String url = getArguments().getString("requestUrl");
        // -10 is the default when areaId is absent, and it selects the page-only format below.
        int area = getArguments().getInt("areaId", -10);
        if (getArguments().getBoolean("isSearch", false)) {
            String key = getArguments().getString("keyWord");
            url = String.format(url, key, page);
        } else {
            if (area != -10) {
                url = String.format(url, area, page);
            } else {
                url = String.format(url, page);
            }
        }
        return url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.fragment_list_np_common, null);
        // ids that ListFragment looks up for its progress, list and empty views
        root.findViewById(R.id.progressContainer).setId(16711682);
        root.findViewById(R.id.listContainer).setId(16711683);
        View emptyView = root.findViewById(R.id.empty);
        // Tapping the empty view retries the page load.
        emptyView.setOnClickListener(new EmptyViewClickListener(this));
        emptyView.setId(16711681);
        ListView listView = (ListView) root.findViewById(android.R.id.list);
        // The footer is added unless the caller set footerViewRemoved; without it footerView stays
        // null.
        if (!getArguments().getBoolean("footerViewRemoved")) {
            footerView = inflater.inflate(R.layout.listview_footer_more, null);
            listView.addFooterView(footerView);
        }
        listView.setFooterDividersEnabled(true);
        listView.setOnScrollListener(this);
        if (getArguments().getBoolean("isTitleBarShow")) {
            bindTitleBar(root);
        }
        return root;
    }

    /**
     * 绑定titlebar
     */
    private void bindTitleBar(RelativeLayout root) {
        root.findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
        // Search lists get a fixed title; other lists show the areaName argument.
        if (!getArguments().getBoolean("isSearch", false)) {
            TextView title = (TextView) root.findViewById(R.id.tvTitle);
            title.setText(getArguments().getString("areaName"));
        } else {
            TextView title = (TextView) root.findViewById(R.id.tvTitle);
            title.setText("搜索结果");
        }
        ImageView back = (ImageView) root.findViewById(R.id.btnBack);
        back.setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Balances the bindService call made in onActivityCreated.
        getActivity().unbindService(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        Log.i("LoaderCustom", "Item clicked: " + id);
        // Ignores taps on the footer, whose position is past the last channel.
        if (position < channels.size()) {
            RssChannelInfo channel = channels.get(position);
            Intent intent = new Intent(getActivity(), RssChannelContentActivity.class);
            // The detail screen receives the channel and its position, which onActivityResult
            // reads back to find the row.
            intent.putExtra("channelInfo", channel);
            intent.putExtra("from", "contentCenter");
            intent.putExtra("position", position);
            intent.putExtra("cataId", "-2");
            // Request code 0 is the one onActivityResult checks for.
            startActivityForResult(intent, 0);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left); //添加过度动画效果
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with isAdded true changes anything. The row is found by position when one
        // came back, and otherwise by matching channel id, and it is set to state 2.
        if (requestCode == 0 && data != null) {
            boolean added = data.getBooleanExtra("isAdded", false);
            int position = data.getIntExtra("position", -1);
            RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");
            if (added) {
                if (position > -1) {
                    channels.get(position).setAddState(2);
                } else if (channelInfo != null) {
                    String id = channelInfo.getId();
                    int i = 0;
                    while (i < channels.size()) {
                        RssChannelInfo item = channels.get(i++);
                        // Ids are compared by reference first, then with equals; the loop stops at
                        // the first match.
                        if (item.getId() == id || item.getId().equals(id)) {
                            item.setAddState(2);
                            break;
                        }
                    }
                }
                // Makes getView inflate new row views instead of reusing recycled ones, then
                // redraws the list.
                adapter.setRebuild(true);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChannelAdd(RssChannelInfo channel) {
        if (cloudService != null) {
            cloudService.addHistory("-2", channel.getId(), channel.getName(), channel.getResourceType());
        }
        StatisticReporter.addSubscription(getActivity());
    }

    @Override
    public void onChannelRemove(RssChannelInfo channel) {
        // Removes the history entry and deletes the channel's cached image file; both steps are
        // skipped while the service is unbound.
        if (cloudService != null && channel != null) {
            cloudService.deleteHistory(channel.getId(), channel.getResourceType());
            String path = CachePaths.imageFilePath(channel.getId());
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Stores the binder for history updates; until this runs, the add and remove callbacks
        // skip the service.
        cloudService = (CloudServiceBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Loads the next page when the last item, usually the footer, is visible, there is more
        // than one item, no load is marked as running, and either the list has scrolled or the
        // last index equals footerPosition. For example, with 21 items, first visible item 15 and
        // 6 visible, 15 + 6 = 21 and a load starts.
        if (totalItemCount > 1
                && (firstVisibleItem > 0 || totalItemCount - 1 == footerPosition)
                && firstVisibleItem + visibleItemCount == totalItemCount
                && !loading) {
            if (HttpUtils.isNetworkAvailable(getActivity())) {
                // loading is set before the request, so further scroll events cannot queue the
                // same page again.
                loading = true;
                page++;
                loadPage();
            } else {
                // page is not raised without a network, so the same page is tried on the next
                // scroll to the end.
                ToastUtils.showNoNetwork(getActivity());
            }
        }
    }
}
