/*
 * Supplies the fragment for each page of a ViewPager from a list of RSS channel items. The
 * fragment class is picked first by the item's resource type, then by display mode and content
 * type. The keyword, display mode and url are read inside getItem, so changing them affects only
 * fragments created afterwards. When a page becomes primary, its fragment is refreshed once.
 */
package com.gartetor.ui.rss;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.gartetor.document.InfoConverter;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.document.WebViewerParams;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailFragment;
import com.gartetor.scholarship.ui.FavoriteBookFragment;
import com.gartetor.ui.WebAppBarFragment;
import com.gartetor.util.AppConfig;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RssArticlePagerAdapter extends FragmentStatePagerAdapter {
	
	private static final String TAG = RssArticlePagerAdapter.class.getSimpleName();
	
	/**
	 * The list passed to the constructor, not a copy, so the caller and this adapter share the
	 * same entries.
	 */
	private ArrayList<RssChannelItemInfo> items;
	private Context context;
	/**
	 * Starts empty, so fragments receive an empty string rather than null when no keyword was set.
	 */
	private String keyword = "";
	/**
	 * Defaults to 0, which sends items not matched by resource type to the network-dependent
	 * branch in getItem.
	 */
	private int displayMode;
	/**
	 * Used only by that network-dependent branch, for items loaded from the web.
	 */
	private String url;
	/**
	 * Last fragment seen by setPrimaryItem; lets repeated calls for the same page skip the
	 * refresh.
	 */
	private Fragment primaryFragment;

	@Override
	public Fragment getItem(int position) {
		RssChannelItemInfo item = items.get(position);
		Fragment fragment;

		// Resource type 11 builds a book detail fragment in mode 3, passing the item converted to
		// a search result, its site id as category and its content as summary.
		if (item.getResourceType() == 11) {
			Bundle args = new Bundle();
			SearchResultInfo info = InfoConverter.toSearchResultInfo(item);
			args.putInt(BookDetailActivity.KEY_MODE, 3);
			args.putParcelable(BookDetailActivity.KEY_SEARCH_RESULT, info);
			args.putString(BookDetailActivity.KEY_CATEGORY, item.getSiteId());
			args.putString(BookDetailActivity.KEY_SUMMARY, item.getContent());
			fragment = BookDetailFragment.newInstance(args);
		}else if (item.getResourceType() == 12) {
			fragment = new FavoriteBookFragment();
			SearchResultInfo info = InfoConverter.toSearchResultInfo(item);
			Bundle args = new Bundle();
			// Type 12 passes its arguments under plain string keys rather than BookDetailActivity
			// constants.
			args.putParcelable("searchResultInfo", info);
			args.putBoolean("isFromFavorite", true);
			fragment.setArguments(args);
		}else if (item.getResourceType() == 101) {
			WebViewerParams params = new WebViewerParams();
			params.setTitle(item.getTitle());
			params.setUrl(item.getLink());
			params.setCategory(0);
			params.setVersion(AppConfig.appVersionName);
			params.setChannel(AppConfig.appChannel);
			fragment = WebAppBarFragment.newInstance(params);
		}else if(item.getResourceType() == 102){
			WebViewerParams params = new WebViewerParams();
			params.setCategory(0);
			params.setTitle(item.getTitle());
			params.setUrl(item.getLink());
			params.setCategory(0);
			params.setVersion(AppConfig.appVersionName);
			fragment = WebAppBarFragment.newInstance(params);
		}else{
			// Display mode 1 chooses by content type alone: type 0 shows the stored article, any
			// other loads the item's own keyword and url.
			if (displayMode == 1) {
				if (item.getContentType() == 0) {
					fragment = RssArticleFragment.newInstance(keyword, position, item);
				} else {
					fragment = NewRssArticleFragment.newInstance(item.getKeyword(),
							position, item, item.getUrl());
				}
			} else {
				// Show the stored article when offline, otherwise load it from the web
				if (item.getContentType() == 0 && item.getContent() != null
						&& !HttpUtils.isNetworkAvailable(context)) {
					// For example, an item with content type 0, stored content and no network gets
					// RssArticleFragment; the same item while online gets NewRssArticleFragment
					// with the adapter's url.
					fragment = RssArticleFragment.newInstance(keyword, position, item);
				} else {
					fragment = NewRssArticleFragment.newInstance(keyword, position,
							item, url);
				}
			}
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public RssArticlePagerAdapter(FragmentManager fm,
			ArrayList<RssChannelItemInfo> items, Context context) {
		super(fm);
		this.items = items;
		this.context = context;
	}

	/**
	 * Changes the shared list without notifying the pager; callers must call notifyDataSetChanged
	 * for pages to update.
	 */
	public void clear() {
		items.clear();
	}

	public void add(RssChannelItemInfo item) {
		items.add(item);
	}

	public void addAll(List<RssChannelItemInfo> all) {
		items.addAll(all);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		Fragment fragment = (Fragment) object;
		// The pager calls this repeatedly for the same page, so the refresh runs only when the
		// primary fragment actually changes.
		if (primaryFragment != fragment) {
			Logger.log(TAG, "setPrimaryItem:" + position);
			primaryFragment = fragment;
			// RssArticleFragment gets a full refresh, NewRssArticleFragment only font level and
			// subscription status, and other fragments nothing.
			if (primaryFragment instanceof RssArticleFragment) {
				((RssArticleFragment) primaryFragment).refresh();
			} else if (primaryFragment instanceof NewRssArticleFragment) {
				((NewRssArticleFragment) primaryFragment).refreshFontLevel();
				((NewRssArticleFragment) primaryFragment).refreshSubscriptionStatus();
			}
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
