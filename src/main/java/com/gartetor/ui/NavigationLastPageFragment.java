/*
 * Guide page showing one image. On the page whose name equals the last index of the guide's
 * drawable list, it also adds a bottom-centred button that closes the hosting activity. The page
 * name is the position string set by NavigationPagerAdapter, so the check depends on drawableIds
 * having been loaded before the view is created.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.gartetor.fragment.base.ImageResourceFragment;
import com.gartetor.util.DisplayUtil;
import com.belvoro.R;

public class NavigationLastPageFragment extends ImageResourceFragment {

		
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 只在最后一页显示结束按钮
		if(imageName.equals("" + (NewHandNavigationFragment.drawableIds.length - 1))){
			// With four images the names run "0" to "3", so only the page named "3" reaches here.
			RelativeLayout container = (RelativeLayout) view.findViewById(R.id.container);
			Button btnFinish = new Button(getActivity());
			btnFinish.setBackgroundResource(R.drawable.btn_navigation_bg);
			btnFinish.setText("让阅读走进生活>>");
			btnFinish.setTextColor(0xFFFFFFFF);
			btnFinish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			btnFinish.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			btnFinish.setOnClickListener(new NavigationFinishClickListener(this));
			// Padding and margin are given in dp and converted to pixels for the current screen
			// density.
			int pad = DisplayUtil.dpToPx(getActivity(), 10);
			int pad2 = DisplayUtil.dpToPx(getActivity(), 14);
			btnFinish.setPadding(pad, pad2, pad, pad2);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.bottomMargin = DisplayUtil.dpToPx(getActivity(), 22);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			container.addView(btnFinish, params);
		}
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.newhand_navigation_fragment_image;
	}

	@Override
	public void onClick(View v) {
		
	}
	

}
