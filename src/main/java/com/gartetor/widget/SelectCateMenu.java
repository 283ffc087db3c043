/*
 * Scrollable vertical list of category entries with a filled highlight bar that slides to the
 * tapped entry. addCategory appends a fixed-height entry to an inner vertical container, and the
 * first entry added starts as the selected one. onDraw steps the bar from indicatorRect toward
 * targetRect by one item height per frame, invalidating until they match. onClick sets the target,
 * swaps text colors and reports the entry's path to the listener.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.gartetor.document.RssCataInfo;
import com.gartetor.util.DisplayUtil;
import com.belvoro.R;

public class SelectCateMenu extends ScrollView implements View.OnClickListener{
	
	private CataTextView firstItem;
	private CataTextView selectedItem;
	private CataTextView clickedItem;
	private int highlightColor;
	private LinearLayout container;
	private Paint paint;
	
	/**
	 * Entry height in dip; the constructor converts it to pixels in itemHeight.
	 */
	private final int baseHeight = 50;// dip
	public int itemHeight;
	private CateSelectListener callback;
	private Rect indicatorRect;
	private Rect targetRect;
	
	public int scrollOffset;
	
	public SelectCateMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		container = new LinearLayout(context);
		container.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		container.setGravity(Gravity.CENTER_VERTICAL);
		
		this.addView(container);
		
		highlightColor = getContext().getResources().getColor(R.color.blue_0e6fe7);
		
		paint = new Paint();
		paint.setAntiAlias(true);	
		
		itemHeight = DisplayUtil.dpToPx(getContext(), baseHeight);
		// Read once while the view is being built; it is not updated later.
		scrollOffset = computeVerticalScrollOffset();
	}
	
	public SelectCateMenu(Context context) {
		this(context, null);
	}
	
	public LinearLayout getContainer() {
		return container;
	}
	
	
	public void addCategory(RssCataInfo info) {
		final CataTextView item = new CataTextView(this,getContext());
		item.setInfo(info);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, itemHeight);
		item.setLayoutParams(lp);
		item.setTextColor(getContext().getResources().getColor(R.color.normal_black));
		item.setSingleLine(true);
		item.setText(info.getName());
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER);
		item.setOnClickListener(this);
		container.addView(item);
		// Only the first entry added becomes the initial selection and the origin of the highlight
		// bar, shown in white text.
		if(container.getChildCount() == 1) {
			firstItem = item;
			selectedItem = item;
			selectedItem.setTextColor(Color.WHITE);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(firstItem != null) {
			final int height = itemHeight;
			paint.setColor(highlightColor);		
			paint.setStyle(Paint.Style.FILL);	
			if(indicatorRect == null) {
				// Both rectangles are created on the first draw after an entry exists, using the
				// first entry's bounds, so left and right stay those of the first entry.
				indicatorRect = new Rect(firstItem.getLeft(), firstItem.getTop(), firstItem.getRight(), firstItem.getBottom());
			}
			if(targetRect == null) {
				targetRect = new Rect(firstItem.getLeft(), firstItem.getTop(), firstItem.getRight(), firstItem.getBottom());
			}
			
			// Snaps when within one step, so offsets that are not multiples of the step still land
			// exactly; for example, with a height of 50, a top of 130 and a target of 100 jump
			// straight to 100.
			if (Math.abs(indicatorRect.top - targetRect.top) < height) {
				indicatorRect.top = targetRect.top;
				indicatorRect.bottom = targetRect.bottom;
			}
			
			// Moves one item height per frame; for a top of 300 and a target of 100 it goes
			// through 250, 200, 150 and 100, and then the redraws stop.
			if (indicatorRect.top > targetRect.top) {	
				indicatorRect.top -= height;
				indicatorRect.bottom -= height;
				invalidate();
			}

			if (indicatorRect.top < targetRect.top) {
				indicatorRect.top += height;
				indicatorRect.bottom += height;
				invalidate();
			}
			
			canvas.drawRect(indicatorRect, paint);	
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the vertical edges follow the tapped view; invalidate then starts the stepping in
		// onDraw.
		targetRect.top = v.getTop();
		targetRect.bottom = v.getBottom();
		invalidate();
		
		// The bar moves on every tap, but the text colors, the selection and the path callback
		// change only when a listener is set.
		if(callback != null && v instanceof CataTextView) {
			clickedItem = (CataTextView) v;
			
			selectedItem.setTextColor(getContext().getResources().getColor(R.color.normal_black));
			clickedItem.setTextColor(Color.WHITE);
			callback.onCateSelected(clickedItem.getInfo().getPath());
			selectedItem = clickedItem;
		}
		
	}
	
	/**
	 * Ignores the argument and always turns smooth scrolling on.
	 */
	@Override
	public void setSmoothScrollingEnabled(boolean smoothScrollingEnabled) {
		super.setSmoothScrollingEnabled(true);
	}
	
	/**
	 * 设置点击事件跳转的回调函数
	 */
	public void setmCallback(CateSelectListener l) {
		callback = l;
	}
	
	
}
