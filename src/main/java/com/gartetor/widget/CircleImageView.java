/*
 * Draws the view's drawable centre-cropped into a circle or a rounded rectangle, with an optional
 * border around it. onDraw turns the drawable into a bitmap and works out the drawing rectangle
 * inside the padding and border. It then scales and centres a clamped bitmap shader there, fills
 * the shape with it and strokes the border just outside. The paints, matrix and rectangle are
 * fields reused on every draw.
 */
package com.gartetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvoro.R;

/**
 * An image cropped to a circle (is_circle) or to a rounded rectangle (x_radius, y_radius),
 * with an optional border (border_width, border_color).
 */
public class CircleImageView extends ImageView {

	private final Paint bitmapPaint = new Paint();
	private final Paint borderPaint = new Paint();
	private final Matrix shaderMatrix = new Matrix();
	private final RectF drawRect = new RectF();
	private int borderWidth = 0;
	private int borderColor = Color.WHITE;
	private boolean circle = true;
	private float xRadius = 0;
	private float yRadius = 0;

	/**
	 * A view built in code keeps the field defaults: no border, white border colour, circle shape
	 * and zero radii.
	 */
	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
		circle = a.getBoolean(R.styleable.CircleImageView_is_circle, true);
		xRadius = a.getDimension(R.styleable.CircleImageView_x_radius, 0);
		yRadius = a.getDimension(R.styleable.CircleImageView_y_radius, 0);
		a.recycle();
		init();
	}

	private void init() {
		bitmapPaint.setAntiAlias(true);
		borderPaint.setAntiAlias(true);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = toBitmap(getDrawable());
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Leaves borderWidth on each side inside the padding, so the border stroke fits within the
		// view.
		drawRect.set(getPaddingLeft() + borderWidth, getPaddingTop() + borderWidth,
				getWidth() - getPaddingRight() - borderWidth, getHeight() - getPaddingBottom() - borderWidth);
		if (circle) {
			float size = Math.min(drawRect.width(), drawRect.height());
			// For a circle, the rectangle shrinks to a centred square: 100 by 60 becomes 60 by 60,
			// inset 20 on the left and right.
			drawRect.inset((drawRect.width() - size) / 2, (drawRect.height() - size) / 2);
		}

		// centre-crop the bitmap into the drawing rectangle
		float scale = Math.max(drawRect.width() / bitmap.getWidth(), drawRect.height() / bitmap.getHeight());
		// The larger ratio makes the image cover the rectangle. A 120 by 80 bitmap in a 60 square
		// gives max(0.5, 0.75) = 0.75, so it is drawn 90 by 60 and shifted left by 15 to centre
		// it.
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(drawRect.left + (drawRect.width() - bitmap.getWidth() * scale) / 2,
				drawRect.top + (drawRect.height() - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);

		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		if (circle) {
			float radius = drawRect.width() / 2;
			canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius, bitmapPaint);
			if (borderWidth > 0) {
				// A stroke is centred on its path, so a radius of half the width further out
				// covers the band from the image edge to borderWidth.
				canvas.drawCircle(drawRect.centerX(), drawRect.centerY(), radius + borderWidth / 2f, borderPaint);
			}
		} else {
			canvas.drawRoundRect(drawRect, xRadius, yRadius, bitmapPaint);
			if (borderWidth > 0) {
				RectF border = new RectF(drawRect);
				// Grows the rectangle by half the stroke width, for the same reason as the circle
				// border.
				border.inset(-borderWidth / 2f, -borderWidth / 2f);
				canvas.drawRoundRect(border, xRadius, yRadius, borderPaint);
			}
		}
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Any drawable other than a BitmapDrawable is rendered into a new ARGB_8888 bitmap, sized
		// by its intrinsic size or else the view's size; the result is null when neither is
		// positive.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}
}
