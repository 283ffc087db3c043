/*
 * A Gallery that transforms each child in getChildStaticTransformation. The further a cover's
 * centre is from the gallery's centre, measured in cover widths and capped at one, the more the
 * cover is turned about the Y axis and shrunk, and, for a CoverFlowItemLayout, desaturated.
 */
package com.gartetor.coverFlow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A gallery of covers: the one in the middle is full size and in colour, the others smaller and paler.
 */
public class FancyCoverFlow extends Gallery {

	private static final float MIN_SCALE = 0.7f;
	private static final float MIN_SATURATION = 0.3f;
	private static final int MAX_ROTATION = 30;

	private final Camera camera = new Camera();

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Without this flag Gallery never calls getChildStaticTransformation; an alpha of 1 leaves
		// the saturation change as the only dimming of side covers.
		setStaticTransformationsEnabled(true);
		setUnselectedAlpha(1.0f);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int width = child.getWidth();
		int height = child.getHeight();
		// A child not yet laid out has width 0; returning false skips the transform and avoids
		// dividing by zero below.
		if (width == 0) {
			return false;
		}
		int center = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		int childCenter = child.getLeft() + width / 2;
		// Offset in cover widths, clamped to the range -1 to 1. For example, a 100 px cover 50 px
		// right of centre gives 0.5, which means a rotation of -15 degrees, a scale of 0.85 and a
		// saturation of 0.65.
		float offset = Math.max(-1.0f, Math.min(1.0f, (childCenter - center) / (float) width));
		float distance = Math.abs(offset);

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		if (child instanceof CoverFlowItemLayout) {
			((CoverFlowItemLayout) child).setSaturation(1.0f - (1.0f - MIN_SATURATION) * distance);
		}

		Matrix matrix = t.getMatrix();
		// save and restore keep the one shared camera's rotation from building up across children.
		camera.save();
		camera.rotateY(-offset * MAX_ROTATION);
		camera.getMatrix(matrix);
		camera.restore();
		// Rotation and scale both pivot on the cover's centre: preTranslate moves the centre to
		// the origin before the camera rotation, postScale scales there, and postTranslate moves
		// it back.
		matrix.preTranslate(-width / 2f, -height / 2f);
		float scale = 1.0f - (1.0f - MIN_SCALE) * distance;
		matrix.postScale(scale, scale);
		matrix.postTranslate(width / 2f, height / 2f);
		return true;
	}
}
