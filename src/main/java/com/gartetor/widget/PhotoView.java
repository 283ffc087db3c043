/*
 * While the photo is at rest it keeps the view's ordinary scale type. It switches to its own
 * Matrix only once zoomed, and scale tracks the zoom from 1 to MAX_SCALE relative to that rest
 * fit. Every touch goes to both gesture detectors: a pinch feeds zoomBy, while the tap, double-tap
 * and scroll callbacks dispatch, toggle the zoom or pan. After each zoom or pan, keepInside
 * re-centres or clamps the photo, using getDisplayRect to map the drawable's bounds through
 * whichever matrix is current.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers or a double tap and pans while zoomed.
 * A single tap on the photo goes to the {@link OnPhotoTapListener}, elsewhere to the click listener.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4.0f;
	private static final float DOUBLE_TAP_SCALE = 2.5f;

	private final Matrix matrix = new Matrix();
	private float scale = 1.0f;
	private ScaleType restScaleType;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnPhotoTapListener onPhotoTapListener;

	public PhotoView(Context context) {
		super(context);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		restScaleType = getScaleType();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				RectF rect = getDisplayRect();
				// Tap coordinates become fractions of the displayed photo. For example, x 150 on a
				// rect running from 100 to 300 gives 0.25.
				if (onPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
					onPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
							(e.getY() - rect.top) / rect.height());
				} else {
					performClick();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap asks for 2.5x from rest and for 1x from any zoom. The factor is
				// target over current, so at scale 2 it passes 0.5 and zoomBy falls back to the
				// rest type.
				zoomBy((scale > 1.0f ? 1.0f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (scale > 1.0f) {
					// Scroll distances are old minus new position, so negating them moves the
					// photo with the finger.
					matrix.postTranslate(-distanceX, -distanceY);
					keepInside();
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.onPhotoTapListener = listener;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// Any type other than MATRIX becomes the new rest fit and resets the zoom. zoomBy switches
		// to MATRIX through super, so restScaleType is not overwritten.
		if (scaleType != ScaleType.MATRIX) {
			restScaleType = scaleType;
			scale = 1.0f;
		}
		super.setScaleType(scaleType);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new image drops any zoom by returning to the rest type.
		if (restScaleType != null && getScaleType() == ScaleType.MATRIX) {
			setScaleType(restScaleType);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// The result is clamped to the range 1 to 4; for example, scale 3 with factor 2 gives 4.
		// Reaching 1 restores the rest type and leaves matrix untouched.
		float newScale = Math.max(1.0f, Math.min(scale * factor, MAX_SCALE));
		if (newScale <= 1.0f) {
			setScaleType(restScaleType);
			return;
		}
		// On the first zoom, matrix starts from the matrix the rest type produced, so the photo
		// does not jump when the type becomes MATRIX.
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			super.setScaleType(ScaleType.MATRIX);
		}
		// Posting the ratio of new to old scale keeps matrix in step with scale. For example,
		// going from 2 to 2.5 posts 1.25 around the focus point.
		matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
		scale = newScale;
		keepInside();
		setImageMatrix(matrix);
	}

	// no empty border while the zoomed photo is larger than the view
	private void keepInside() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float dx = 0;
		float dy = 0;
		// If the photo is narrower than the view it is centred: width 300 in a view of 500 with
		// left 20 moves it by 80. If it is wider, whichever edge has come inside the view is
		// pulled back to the border. The vertical axis below works the same way.
		if (rect.width() <= getWidth()) {
			dx = (getWidth() - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = (getHeight() - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		matrix.postTranslate(dx, dy);
	}

	private RectF getDisplayRect() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		(getScaleType() == ScaleType.MATRIX ? matrix : getImageMatrix()).mapRect(rect);
		rect.offset(getPaddingLeft(), getPaddingTop());
		return rect;
	}
}
