/*
 * View that hands drawing, scrolling and touch to the current BasePageMode. setPageMode attaches
 * the view to the mode and passes the size if layout has already happened. onSizeChanged passes
 * each new size and resets the zoom. Without a mode, the view draws nothing and falls back to
 * default touch handling.
 */
package com.elnoren.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnoren.reader.cache.BasePageMode;

/**
 * 显示书页的视图: 绘制、滚动与触摸交给当前的翻页模式.
 */
public class BookView extends View {

	private BasePageMode pageMode;

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageMode(BasePageMode pageMode) {
		this.pageMode = pageMode;
		pageMode.attachView(this);
		// Width is 0 before layout; in that case onSizeChanged supplies the size later.
		if (getWidth() > 0) {
			pageMode.setViewSize(getWidth(), getHeight());
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pageMode != null) {
			pageMode.setViewSize(w, h);
			pageMode.resetZoom();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pageMode != null) {
			pageMode.draw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		if (pageMode != null) {
			pageMode.computeScroll();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pageMode != null ? pageMode.handleTouch(event) : super.onTouchEvent(event);
	}
}
