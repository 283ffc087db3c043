/*
 * Hosts a TitleVideoFragment in the fragment container, with back and edit buttons in the title
 * bar. The edit button toggles editMode, switches its label between done and edit, and passes the
 * flag to the fragment through setPageEnabled. As a CourseTabSelectListener, onTabChanged shows
 * the edit button for tab index 2 and hides it for every other index. finish plays a scale-in,
 * slide-right animation.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.util.Logger;
import com.belvoro.R;

public class TittleVideoActivity extends BaseActivity2 implements View.OnClickListener,
	CourseTabSelectListener {
	private Button editButton;
	private boolean editMode;
	private TextView titleView;
	private TitleVideoFragment videoFragment;
	private static final String TAG = TittleVideoActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tittlevideo_activity);
		titleView=(TextView)findViewById(R.id.tvTitle);
		titleView.setText("微视频");
		
	Button backButton = (Button) findViewById(R.id.btnBack);
	backButton.setVisibility(View.VISIBLE);
	backButton.setOnClickListener(this);

	
	editButton = (Button) findViewById(R.id.btnEdit);		
	editButton.setOnClickListener(this);

	// attachFragment returns the fragment that is kept for later setPageEnabled calls, so it must
	// run before any edit click.
	videoFragment = TitleVideoFragment.attachFragment(getSupportFragmentManager(),
			R.id.fragmentContainer);

	Logger.debug(TAG, "onCreate");
	}
	@Override
	protected void onDestroy() {
		if (videoFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(videoFragment);
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.btnBack){
			finish();
		}else if(id==R.id.btnEdit){
			// The first press sets editMode to true, shows the done label and calls
			// setPageEnabled(true), and the second press reverses all three.
			editMode = !editMode;
			if (editMode) {
				editButton.setText(R.string.done);
			} else {
				editButton.setText(R.string.edit);
			}
			videoFragment.setPageEnabled(editMode);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onTabChanged(int index) {
		// Hiding the button for other tabs does not reset editMode or the fragment's page state.
		boolean showEdit = index == 2;
		editButton.setVisibility(showEdit ? View.VISIBLE : View.GONE);
	}
}
