/*
 * Serves a fixed list of prebuilt views to a ViewPager. A page's view is added to the container
 * when the pager asks for it, and that same view object is the page key. It is removed again when
 * the pager destroys the page.
 */
package com.gartetor.scholarship.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** ViewPager 的页面就是给定的 View 列表 */
public class PageAdapter extends PagerAdapter {
	private final ArrayList<View> views;

	public PageAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
