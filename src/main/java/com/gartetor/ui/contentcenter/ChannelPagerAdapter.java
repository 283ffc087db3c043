/*
 * A fragment pager whose count comes from the static pageCount, Integer.MAX_VALUE by default. Any
 * position wraps modulo 3 onto the added pages, so at least three pages must be added before the
 * pager asks for a title or an item. For example, position 7 maps to page 1.
 */
package com.gartetor.ui.contentcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ChannelPagerAdapter extends FragmentPagerAdapter {

	private final ArrayList<ChannelPageInfo> pages = new ArrayList<ChannelPageInfo>();
	private final Context context;

	/**
	 * Static, so a change applies to every instance of this adapter.
	 */
	public static int pageCount = Integer.MAX_VALUE;

	public ChannelPagerAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
		this.context = activity;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return pages.get(position % 3).title;
	}

	public void addPage(Class<?> fragmentClass, Bundle args, String title) {
		ChannelPageInfo pageInfo = new ChannelPageInfo(title, fragmentClass, args);
		pages.add(pageInfo);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment for the position, and
		// each call creates a new instance from the stored class name and arguments.
		ChannelPageInfo pageInfo = pages.get(position % 3);
		return Fragment.instantiate(context, pageInfo.fragmentClass.getName(),
				pageInfo.args);
	}
}
