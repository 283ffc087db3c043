/*
 * Image button that draws its image as usual, then writes its content description text over it,
 * horizontally and vertically centred, in dark grey at 13sp. If there is no content description,
 * only the image is drawn.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * A button that shows by its picture alone, with its word (contentDescription) written over the picture.
 */
public class WordImageButton extends ImageButton {

	private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		wordPaint.setColor(0xFF333333);
		wordPaint.setTextAlign(Paint.Align.CENTER);
		// applyDimension turns 13sp into pixels using this display's density and font scale.
		wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
				getResources().getDisplayMetrics()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (word != null) {
			// ascent is negative and descent positive, so this baseline puts the text's vertical
			// middle at half the height. Example: height 100, ascent −12, descent 3 gives
			// y=(100+12−3)/2=54.5, so the text spans 42.5 to 57.5, centred on 50.
			float y = (getHeight() - wordPaint.ascent() - wordPaint.descent()) / 2;
			canvas.drawText(word.toString(), getWidth() / 2f, y, wordPaint);
		}
	}
}
