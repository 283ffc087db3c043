/*
 * Adapter for a cover-flow view that repeats its list endlessly: each position is mapped onto the
 * list by modulo, and the view shows the cover already cached on disk for that item. coverType 0
 * treats items as BookInfo2 and finds opds covers through ImageDownloader.keyOf. Any other value
 * treats them as RssChannelInfo and finds icons by hashed image URL. The adapter never downloads,
 * so a missing file shows the default background.
 */
package com.gartetor.coverFlow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.util.ImageDownloader;
import com.gartetor.bookstore.document.BookInfo2;
import com.gartetor.cache2.CachePaths;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.imageloader.ImageManager;
import com.belvoro.R;

import java.util.List;

public class CoverAdapter<T> extends ListAdapterBase {
	
	private List<T> items;
	private int coverType;
	private Context context;
	/**
	 * Set by getCoverView to the list index of the most recently bound view; getItem returns the
	 * item at this index.
	 */
	private int currentPosition;
	
	private ImageManager imageLoader = ImageManager.getInstance();

	public CoverAdapter(Context context, List<T> items, int coverType) {
		this.items = items;
		this.coverType = coverType;
		this.context = context;
		currentPosition = 0;
	}

	// effectively endless, positions wrap around the item list
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items.get(currentPosition);
	}

	@Override
	public long getItemId(int position) {
		return (long) position;
	}

	@Override
	public View getCoverView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_book_coverflow, null);
		}
		
		ImageView coverView = (ImageView)convertView.findViewById(R.id.iv_cover);
		
		// With an empty or null list, the recycled view is returned with whatever image it held
		// before.
		if(items != null && items.size()>0){
			Bitmap bmp = null;
			// For example, with 5 items position 12 maps to index 2.
			currentPosition = position%items.size();
			if(coverType == 0){
				String savePath = CachePaths.opdsCoverPath(String.valueOf(ImageDownloader.keyOf(((BookInfo2) items.get(currentPosition)).getCover())));
				bmp = imageLoader.loadBitmapFromFile(savePath);
			}else{
				String savePath = CachePaths.iconPath(((RssChannelInfo)items.get(currentPosition)).getImgUrl());		
				bmp = imageLoader.loadBitmapFromFile(savePath);
			}
			if(bmp != null){
				coverView.setImageBitmap(bmp);
			}else{
				// Used until a download saves the file and CoverSaveListener triggers a rebind.
				coverView.setImageResource(R.drawable.default_cover_bg);
			}
		}
		
		return convertView;
	}
	
}
