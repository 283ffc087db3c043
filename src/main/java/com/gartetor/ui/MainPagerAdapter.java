/*
 * Supplies tab pages for a BestBeautifulFragment and records created pages in that fragment's tab
 * fields so the owner can reach them. Positions 0, 2 and 3 get a fresh fragment on every getItem
 * call, replacing the stored one. Position 1 is created once and reused. Any other position yields
 * a new recommendation page that is not stored.
 */
package com.gartetor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.gartetor.fragment.base.TabPagerAdapter;
import com.gartetor.bestlibs.BestLibsMyFragment;
import com.gartetor.bestlibs.BestLibsRankingFragment;
import com.gartetor.bestlibs.MyLibsFragment;
import com.gartetor.bestlibs.PublishFragment;
import com.gartetor.opencourse.OpenCourseRecommendFragment;

class MainPagerAdapter extends TabPagerAdapter {

	
	final BestBeautifulFragment owner4;
	
	public MainPagerAdapter(BestBeautifulFragment bestbeautifulfragment, FragmentManager fragmentManager) {
		super(bestbeautifulfragment, fragmentManager);
		owner4 = bestbeautifulfragment;
	}

	/**
	 * Does nothing and skips the base class, so pages leaving the pager are not torn down by this
	 * adapter.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if(position == 0){
			owner4.tab1Fragment = BestLibsMyFragment.newInstance();
			fragment = owner4.tab1Fragment;
		} else if(position == 1){
			if(owner4.tab3Fragment == null){
				owner4.tab3Fragment = BestLibsRankingFragment.newInstance();
			}
			fragment = owner4.tab3Fragment;
		} else if(position ==2){
			owner4.tab2Fragment = PublishFragment.newInstance();
			owner4.tab2Fragment.setUploadListener(new PlayerCallback(this));
			fragment = owner4.tab2Fragment;
		} else if(position == 3){
			owner4.tab4Fragment = MyLibsFragment.newInstance();
			owner4.tab4Fragment.setCallback(new PlayerCallback(this));
			fragment = owner4.tab4Fragment;
		} else {
			fragment = OpenCourseRecommendFragment.newInstance();
		}
		return fragment;
	} 
}
