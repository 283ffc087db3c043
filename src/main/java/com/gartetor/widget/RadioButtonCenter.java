/*
 * Radio button that replaces its standard button graphic with the R.color.transparent resource
 * and, when a center drawable is set, draws it on top of the normal text each time the view draws.
 * The drawable follows the button's pressed and checked states, is centered horizontally at its
 * intrinsic size, and is placed vertically by the button's gravity.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.belvoro.R;

public class RadioButtonCenter extends RadioButton{

	private Drawable centerDrawable;
	
	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(R.color.transparent);
	}
	
	/**
	 * Only stores the drawable; it appears at the next redraw, and null turns the extra drawing
	 * off.
	 */
	public void setCenterDrawable(Drawable bg) {
		this.centerDrawable = bg;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (centerDrawable != null) {
			// Passes the button's current states to the drawable, so a state-list drawable shows
			// the checked or pressed look.
			centerDrawable.setState(getDrawableState());
			int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
	        final int height = centerDrawable.getIntrinsicHeight();
	        
	        int y = 0;
	        // Top or any other vertical gravity leaves y at 0; with a view 100 high and a drawable
	        // 40 high, BOTTOM gives 60 and CENTER_VERTICAL gives 30.
	        switch (verticalGravity) {
	            case Gravity.BOTTOM:
	                y = getHeight() - height;
	                break;
	            case Gravity.CENTER_VERTICAL:
	                y = (getHeight() - height) / 2;
	                break;
	        }
	        int width = centerDrawable.getIntrinsicWidth();
	        int x = (getWidth() - width) / 2;
	        centerDrawable.setBounds(x, y, x + width, y + height);
	        centerDrawable.draw(canvas);
		}
	}
	
}
