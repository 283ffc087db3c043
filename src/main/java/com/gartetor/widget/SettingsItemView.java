/*
 * Settings row that inflates settings_item_view into itself and keeps references to its title,
 * right-hand title, arrow and switch. Each constructor runs initViews, and each setter then writes
 * straight to one of those child views, setting its text, visibility, checked state or change
 * listener.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvoro.R;

public class SettingsItemView extends RelativeLayout {
	
	private TextView titleView;
	private TextView rightTitleView;
	private ImageView rightArrow;
	private Switch switcher;
	/**
	 * Field initializers run before the constructor body, so this id is already set when initViews
	 * runs.
	 */
	private int layoutId = R.layout.settings_item_view;

	public SettingsItemView(Context context) {
		super(context);
		
		initViews();
	}
	
	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initViews();
	}
	
	public SettingsItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initViews();
	}
	
	/**
	 * Inflating with this view as the root attaches the row's children to it, so the lookups below
	 * find them; every setter depends on these fields being set here.
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(layoutId, this);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		rightTitleView = (TextView) findViewById(R.id.tvRightTitle);
		rightArrow = (ImageView) findViewById(R.id.ivRightArrow);
		switcher = (Switch) findViewById(R.id.switcher);
	}

	
	public void setTitle(CharSequence text) {
		titleView.setText(text);
	}
	public void setTitle(int resid) {
		titleView.setText(resid);
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}
	
	public void setRightTitle(CharSequence text) {
		rightTitleView.setText(text);
	}
	public void setRightTitle(int resid) {
		rightTitleView.setText(resid);
	}
	
	public void setRightTitleVisibility(int visibility) {
		rightTitleView.setVisibility(visibility);
	}
	
	public void setRightArrowVisibility(int visibility) {
		rightArrow.setVisibility(visibility);
	}
	
	public void setSwitchVisibility(int visibility) {
		switcher.setVisibility(visibility);
	}
	
	/**
	 * The listener is attached to the inner switch; the row itself gets no click handling here.
	 */
	public void setSwitchCheckChangedListener(CompoundButton.OnCheckedChangeListener listener) {
		switcher.setOnCheckedChangeListener(listener);
	}
	
	public void setSwitchChecked(boolean checked) {
		switcher.setChecked(checked);
	}
}
