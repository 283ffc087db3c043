/*
 * Pager adapter that maps each position directly to an entry of the fragment list the activity
 * supplies, one page per entry.
 */
package com.gartetor.messagecenter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 消息各个一级栏目的适配器
 *
 */
class MessagePagerAdapter extends FragmentPagerAdapter {
	
	final MessageCenterActivity activity;
	
	/**
	 * Assigned from a raw List without copying, so its entries must be Fragments and later changes
	 * to the list alter the pages.
	 */
	private List<Fragment> fragments;

	public MessagePagerAdapter(MessageCenterActivity activity, FragmentManager fm, List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
