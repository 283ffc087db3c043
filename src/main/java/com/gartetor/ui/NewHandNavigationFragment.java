/*
 * Hosts the new-user guide. It loads the guide's drawable ids from a resource array into a static
 * field, then builds a ViewPager whose adapter and page-change listener read that field and this
 * fragment's pager. Passing a Bundle with "fromLast" set to true opens the guide at its final
 * page.
 */
package com.gartetor.ui;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvoro.R;

public class NewHandNavigationFragment extends Fragment{
	
	protected ViewPager viewPager;

	/**
	 * Shared with the adapter and the pages. It is replaced on every onCreate and is null until
	 * the first one runs.
	 */
	static int[] drawableIds;
	
	public static NewHandNavigationFragment newInstance(Bundle args) {		
		NewHandNavigationFragment fragment = new NewHandNavigationFragment();
		fragment.setArguments(args);
		
		return fragment;
	}
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TypedArray resourceDrawables = getResources().obtainTypedArray(
				R.array.newhand_navigation_drawables);
		drawableIds = new int[resourceDrawables.length()];

		for (int i = 0; i < resourceDrawables.length(); i++) {
			// An entry that is not a resource reference is stored as -1.
			drawableIds[i] = resourceDrawables.getResourceId(i, -1);
		}
		resourceDrawables.recycle();

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_navigation, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.myContentContainer);
    	FragmentManager fragmentManager = getChildFragmentManager();
    	viewPager.setAdapter(new NavigationPagerAdapter(this, fragmentManager));
    	viewPager.setOnPageChangeListener(new NavigationPageChangeListener(this));
    	if(getArguments() != null && getArguments().getBoolean("fromLast")){
    		viewPager.setCurrentItem(drawableIds.length - 1);
    	}
        return view;
	}

}
