/*
 * Shows a swipeable set of images loaded from the file paths in the fragment arguments, with one
 * page for each file that decodes to a bitmap. onCreateView inflates the layout and finds the
 * ViewPager. onActivityCreated relies on that pager to build the page list and adapter, load the
 * images and jump to the requested start page. Each page view keeps its ImageView as its tag,
 * which layoutImage reads back to size the image.
 */
package com.gartetor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartetor.imageloader.ImageManager;
import com.gartetor.scholarship.ui.PageAdapter;
import com.belvoro.R;

import java.util.ArrayList;

public class ImagePagerFragment extends Fragment {
	
	protected final static String TAG = ImagePagerFragment.class.getSimpleName();
	
	protected ViewPager pager;
	protected PageAdapter adapter;
	
	protected ArrayList<View> pageViews;
	
	protected int currentPosition;
	
	private ImageManager imageLoader = ImageManager.getInstance();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		pageViews = new ArrayList<View>();
		adapter = new PageAdapter(pageViews);
		pager.setAdapter(adapter);
		
		// The start position indexes the uri array and defaults to 0; loadImages may lower it
		// before the pager is moved there.
		currentPosition = getArguments().getInt("imageposition", 0);
		loadImages();
		pager.setCurrentItem(currentPosition);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rss_channel_content_viewpager, null);
		pager = (ViewPager) view.findViewById(R.id.vpReadContent);
		return view;
	}
	
	protected void loadImages() {
		String[] imageuris = getArguments().getStringArray("imageuris");
		if (imageuris == null)
			return;
		// pageIndex counts only added pages, so it falls behind i once a file fails: with uris a,
		// b, c where b fails, c lands on page 1 and a start position of 2 becomes 1.
		int pageIndex = 0;
		for (int i = 0; i < imageuris.length; i++) {
			pageIndex = addImage(imageuris[i], pageIndex, i);
		}
	}

	// Adds a page for the image; a missing image shifts the current position back.
	private int addImage(String imageuri, int pageIndex, int i) {
		Bitmap bitmap = imageLoader.loadBitmapFromFile(imageuri);
		if (bitmap != null) {
			pageViews.add(createPageView());
			adapter.notifyDataSetChanged();
			ImageView imageView = layoutImage(bitmap, pageIndex, false);
			imageView.setImageBitmap(bitmap);
			pageIndex++;
		} else {
			// Only failures before the start index shift it; a failure at or after it leaves it as
			// is.
			if (currentPosition > i) {
				currentPosition--;
			}
		}
		return pageIndex;
	}
	
	protected View createPageView() {
		View pageView = getActivity().getLayoutInflater().inflate(R.layout.rss_channel_content_image, null);
		ImageView imageView = (ImageView) pageView.findViewById(R.id.image);
		pageView.setTag(imageView);
		return pageView;
	}

	private ImageView layoutImage(Bitmap bitmap, int pageIndex, boolean fitXy) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		ImageView imageView = (ImageView) pageViews.get(pageIndex).getTag();
		// Images narrower than a quarter of the screen get a minimum size four times their own, so
		// on a 1080-wide screen a 200x150 bitmap gets 800x600; wider ones fill the screen unless
		// fitXy, which addImage always passes as false.
		if (imageWidth < screenWidth / 4) {
			imageView.setMinimumHeight(imageHeight * 4);
			imageView.setMinimumWidth(imageWidth * 4);
		} else {
			if (fitXy) {
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				imageView.setMinimumHeight(screenHeight);
				imageView.setMinimumWidth(screenWidth);
			}
		}
		return imageView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
