/*
 * Draws a single child into an offscreen ARGB bitmap, then paints that bitmap through a saturation
 * color filter. When reflected, the child is measured smaller by a scale taken from the offset
 * fraction and the pixel offset, and this layout's own width narrows by the same scale. Setters
 * re-measure the child only when a value changes. Layout centers the first child horizontally at
 * the top and rebuilds the buffer when the size changes.
 */
package com.gartetor.coverFlow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 图片滑动的item
 */
class CoverFlowItemLayout extends RelativeLayout {

	private ColorMatrix colorMatrix;
	private Paint paint;
	
	private Bitmap buffer;
	private Canvas canvas;
	
	private boolean reflected = false;
	private float offset;
	private float saturation;
	private float scale;
	private int offsetPx;

	public CoverFlowItemLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint = new Paint();
		colorMatrix = new ColorMatrix();
		
		// The saturation field starts at 0, so this call passes the change check and installs the
		// filter; 1 leaves colors unchanged.
		setSaturation(1.0f);
	}

	@SuppressLint("NewApi") 
	void setReflected(boolean reflected) {
		if (reflected != this.reflected) {
			this.reflected = reflected;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				// setLayerType exists only from Honeycomb on, hence the version check.
				setLayerType(reflected ? View.LAYER_TYPE_SOFTWARE : View.LAYER_TYPE_HARDWARE, null);
			}
			updateChildSize();
		}
	}

	void setOffset(float offset) {
		if (offset != this.offset) {
			this.offset = offset;
			updateChildSize();
		}
	}

	void setOffsetPx(int offset) {
		if (offset != this.offsetPx) {
			this.offsetPx = offset;
			updateChildSize();
		}
	}

	public void setSaturation(float saturation) {
		if (saturation != this.saturation) {
			this.saturation = saturation;
			colorMatrix.setSaturation(saturation);
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);	
		
		updateChildSize();
		if(reflected){
		    // Uses the scale that updateChildSize has just computed.
		    setMeasuredDimension((int)(getMeasuredWidth()*scale), getMeasuredHeight());
		}
	}

	@SuppressLint("DrawAllocation") 
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// Reallocates only when the measured size differs from the existing buffer.
			if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
				buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				canvas = new Canvas(buffer);
			}
			
			View child = getChildAt(0);
			int cWidth = child.getMeasuredWidth();
			int cHeight = child.getMeasuredHeight();
			// Equal margins on both sides, so the right edge is width minus cLeft.
			int cLeft = (width - cWidth)/2;
			int cTop = 0;
			child.layout(cLeft, cTop, width-cLeft, cHeight);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Before the first layout there is no buffer, so children draw directly and unfiltered.
		if (buffer == null || getChildAt(0) == null) {
			super.dispatchDraw(canvas);
			return;
		}
		// Clears the previous frame so old pixels don't show through transparent areas.
		buffer.eraseColor(Color.TRANSPARENT);
		super.dispatchDraw(this.canvas);
		canvas.drawBitmap(buffer, 0, 0, paint);
	}
	
	private void updateChildSize(){
		if(getChildAt(0) != null){
			int measuredHeight = getMeasuredHeight();
			// when reflected, the child shrinks to leave room for the reflection below it
			scale = reflected? (((1 - offset)*measuredHeight - offsetPx)/measuredHeight) : 1;
			int myHeight = (int)(measuredHeight*scale);
			int myWidth = (int)(getMeasuredWidth()*scale);
			int heightSpec = MeasureSpec.makeMeasureSpec(myHeight, MeasureSpec.AT_MOST);
			int widthSpec = MeasureSpec.makeMeasureSpec(myWidth, MeasureSpec.AT_MOST);
			getChildAt(0).measure(widthSpec, heightSpec);
		}
	}

}
