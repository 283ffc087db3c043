/*
 * Draws a sliding highlight under a row of radio buttons. The constructor reads required styled
 * attributes and inflates a center block: a horizontal strip of three children whose layout
 * weights set where the highlight sits, with the middle child showing the highlight image. After
 * inflation the layout's RadioGroup is moved in front of that strip. setScrollPosition turns a
 * page position and offsets into new weights, applied at once and again after every layout.
 */
package com.gartetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.belvoro.R;

/**
 * 
 * 通用选择条
 *
 */
public class GeneralSelectBar extends RelativeLayout {

	protected static final String TAG = GeneralSelectBar.class.getSimpleName();
	private RadioGroup radioGroup;
	
	private LinearLayout centerBlock; 
	/**
	 * Resource id for the highlight image; 0 means the attribute was not set.
	 */
	private int centerBlockBackground;
	private int centerBlockLayout;
	/**
	 * Padding in pixels for the highlight image; -2 marks an unset attribute.
	 */
	private int centerBlockPaddingTop;
	private int centerBlockPaddingBottom;
	private int centerBlockPaddingLeft;
	private int centerBlockPaddingRight;
	
	/**
	 * Current weights of the three strip children; -1 means none yet, so addCenterBlock falls back
	 * to 0, 1 and 1.
	 */
	private float leftWeight = -1;
	private float centerWeight = -1;
	private float rightWeight = -1;
	
	/**
	 * Weights last written to the strip, so unchanged values are not applied again.
	 */
	private float lastLeftWeight = -1;
	private float lastCenterWeight = -1;
	private float lastRightWeight = -1;
	
	public GeneralSelectBar(Context context) {
		this(context, null);
	}

	public GeneralSelectBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GeneralSelectBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setGravity(Gravity.CENTER_VERTICAL);
		
		// get custom attributes
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.GeneralSelectBar);
		centerBlockBackground = ta.getResourceId(R.styleable.GeneralSelectBar_centerBlockBackgroundResource, 0);
		centerBlockLayout = ta.getResourceId(R.styleable.GeneralSelectBar_centerBlockLayoutResource, 0);
		centerBlockPaddingTop = (int)ta.getDimension(R.styleable.GeneralSelectBar_centerBlockPaddingTop, -2);
		centerBlockPaddingBottom = (int)ta.getDimension(R.styleable.GeneralSelectBar_centerBlockPaddingBottom, -2);
		centerBlockPaddingLeft = (int)ta.getDimension(R.styleable.GeneralSelectBar_centerBlockPaddingLeft, -2);
		centerBlockPaddingRight = (int)ta.getDimension(R.styleable.GeneralSelectBar_centerBlockPaddingRight, -2);
		ta.recycle();
		// Every center block attribute is required; construction fails without them.
		if (centerBlockBackground == 0
				|| centerBlockLayout == 0
				|| centerBlockPaddingBottom == -2
				|| centerBlockPaddingTop == -2
				|| centerBlockPaddingRight == -2
				|| centerBlockPaddingLeft == -2) {
			throw new RuntimeException("should set center scroll block backgroud resource and padding.");
		}
		
		addCenterBlock(getContext());
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// get radiogroup opject from xml
	    radioGroup = (RadioGroup) findViewById(R.id.rgContainer);
		if (radioGroup == null) {
			throw new RuntimeException("must have an RadioGroup with id rgContainer in your xml");
		}
		// Moving the group to the end of the child list draws it above the center block added in
		// the constructor.
		radioGroup.bringToFront();
	    invalidate();
	}
	
	private void addCenterBlock(Context context) {
		if (centerBlock == null) {
			// 将动态滚动的cube放在radio的底部
			centerBlock = (LinearLayout) LayoutInflater.from(context).inflate(centerBlockLayout, this, false);
			ImageView leftEmpty = (ImageView) centerBlock.findViewById(R.id.leftEmpty);
			LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) leftEmpty.getLayoutParams(); 
			if (leftWeight != -1) {
				lp1.weight = leftWeight;
			} else {
				lp1.weight = 0;
			}
			ImageView scrollCube = (ImageView) centerBlock.findViewById(R.id.scrollCube);
			scrollCube.setImageResource(centerBlockBackground);
			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) scrollCube.getLayoutParams(); 
			scrollCube.setPadding(centerBlockPaddingLeft, centerBlockPaddingTop, centerBlockPaddingRight, centerBlockPaddingBottom);
			if (centerWeight != -1) {
				lp2.weight = centerWeight;
			} else {
				lp2.weight = 1;
			}
			ImageView rightEmpty = (ImageView) centerBlock.findViewById(R.id.rightEmpty);
			LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) rightEmpty.getLayoutParams(); 
			if (rightWeight != -1) {
				lp3.weight = rightWeight;
			} else {
				lp3.weight = 1;
			}
			addView(centerBlock);
		}
	}

	/**
	 * The three weights always sum to the number of radio buttons, so the highlight spans one
	 * button's share. Example: 3 buttons, position 1, offset 0.5, pixel offset 0 give 1.5, 1 and
	 * 0.5, halfway between the second and third buttons. The radio group must already be found by
	 * onFinishInflate.
	 */
	public void setScrollPosition(int mPosition, float mPositionOffset, float mPositionOffsetPixels) {
		leftWeight = mPosition + mPositionOffset + mPositionOffsetPixels;
		centerWeight = 1 - 2 * mPositionOffsetPixels;
		rightWeight = radioGroup.getChildCount() - 1 - mPositionOffset - mPosition + mPositionOffsetPixels;
		applyWeights();
		requestLayout();
	}
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The change check in applyWeights stops this from causing layout after layout, since
		// setLayoutParams requests a new layout.
		applyWeights();
	}

	private void applyWeights() {
		if (centerBlock != null && (leftWeight != lastLeftWeight || centerWeight != lastCenterWeight
				|| rightWeight != lastRightWeight)) {
			applyChildWeight(0, leftWeight);
			applyChildWeight(1, centerWeight);
			applyChildWeight(2, rightWeight);
			lastLeftWeight = leftWeight;
			lastCenterWeight = centerWeight;
			lastRightWeight = rightWeight;
		}
	}
	

	/**
	 * Children are addressed by index, so the strip layout must hold the left, middle and right
	 * parts at 0, 1 and 2.
	 */
	private void applyChildWeight(int index, float weight) {
		View child = centerBlock.getChildAt(index);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
		lp.weight = weight;
		child.setLayoutParams(lp);
		child.invalidate();
	}
	
	/**
	 * Returns the strip's middle child, the one carrying the highlight image.
	 */
	public ImageView getCenterBackgroudView() {
		return (ImageView) centerBlock.getChildAt(1);
	}
	
}
