/*
 * Composite view that inflates a layout with a circular image and a progress bar, then forwards
 * image, size and progress visibility calls to those children. Every setter relies on the children
 * found in the constructor.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.belvoro.R;

public class MsgImageView extends RelativeLayout {
	private CircleImageView imageView;
	private ProgressBar progressBar;

	public MsgImageView(Context context) {
		this(context, null);
	}

	public MsgImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views here, so the lookups below find them.
		inflater.inflate(R.layout.msg_imageview, this);
		imageView = (CircleImageView) findViewById(R.id.imageView);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}

	public void setMaxSize(int width, int height) {
		imageView.setMaxWidth(width);
		imageView.setMaxHeight(height);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	public void setImageResource(int resId) {
		imageView.setImageResource(resId);
	}

	public ImageView getImageView() {
		return imageView;
	}

	/**
	 * Expects View.VISIBLE, INVISIBLE or GONE, as View.setVisibility does.
	 */
	public void setProgressBarVisibility(int visbility) {
		progressBar.setVisibility(visbility);
	}

}
