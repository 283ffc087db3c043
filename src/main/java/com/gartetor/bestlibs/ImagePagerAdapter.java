/*
 * Pager adapter whose pages come from the fragment's static libsList. Each page is an ImageView
 * showing the cached mid-size image with side padding. A tap opens BestBeautifulLibImageActivity
 * for a result with request code 1, passing the position and from=ranking.
 */
package com.gartetor.bestlibs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gartetor.cache2.CachePaths;
import com.gartetor.ui.BestBeautifulLibImageActivity;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

/**
 * 排行榜轮播：每页一张作品的中图，点击打开看图界面
 */
class ImagePagerAdapter extends PagerAdapter {
	final BestLibsRankingFragment fragment;

	ImagePagerAdapter(BestLibsRankingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// Reads the static list directly, so the page count follows that list once
		// notifyDataSetChanged is called.
		return BestLibsRankingFragment.libsList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, because instantiateItem returns the ImageView it
		// adds.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		// changed images and counts appear.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(container.getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(BestLibsRankingFragment.sideOffset, 0, BestLibsRankingFragment.sideOffset, 0);
		String imageUrl = BestLibsRankingFragment.libsList.get(position).get("bestLibsInfo").getImageUrl();
		Bitmap bitmap = null;
		if (!StringUtils.isBlank(imageUrl)) {
			// Only the cached file is read, with {type} replaced by mid; if no cached file exists,
			// the default drawable is shown.
			bitmap = fragment.imageLoader.loadBitmapFromFile(
					CachePaths.imageFilePathWithPrefix(imageUrl.replace("{type}", "mid"), "mid"));
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageResource(R.drawable.best_libs_rank_default_img);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(fragment.getActivity(), BestBeautifulLibImageActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("from", "ranking");
				fragment.startActivityForResult(intent, 1);
			}
		});
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view that instantiateItem added, matching isViewFromObject.
		container.removeView((View) object);
	}
}
