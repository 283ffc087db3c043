/*
 * Full-screen pager over best-library images. onCreate sets up the pager and its adapter, then
 * binds two services through connection objects that hold this activity: the login service and the
 * image list service. Leaving with back returns the current page and the addedToGood flag to the
 * caller, and onDestroy unbinds both connections.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.elnoren.core.BaseActivity2;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.school.LoginBinder;
import com.gartetor.school.LoginService;
import com.belvoro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BestBeautifulLibImageActivity extends BaseActivity2 {

	ViewPager pager;
	List<Map<String, BestLibsInfo>> images;
	String from;
	LoginBinder schoolHelper;
	ListServiceBinder imageBinder;

	private ImageLoginConnection loginConnection;
	private ImageServiceConnection imageServiceConnection;
	ImagePagerAdapter pagerAdapter;

	private final String mode = "big";
	private final int pageIndex = 0;
	
	boolean addedToGood = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_best_library_image);
		

		Intent intent = getIntent();
		this.from = intent.getStringExtra("from");

		pager = (ViewPager) findViewById(R.id.pager);
		images = new ArrayList<Map<String,BestLibsInfo>>();
		pagerAdapter = new ImagePagerAdapter(this,
				getSupportFragmentManager());

		pager.setAdapter(pagerAdapter);

		loginConnection = new ImageLoginConnection(this);
		Intent intent2 = new Intent(this, LoginService.class);
		// Flag 0 binds only if LoginService is already running, while the image service below is
		// created on demand with BIND_AUTO_CREATE.
		bindService(intent2, loginConnection, 0);

		imageServiceConnection = new ImageServiceConnection(this);
		Intent service = new Intent(BestBeautifulLibImageActivity.this,
				BestBeautifulLibImageService.class);
		bindService(service, imageServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onBackPressed() {

		Intent data = new Intent();
		// "position" carries the page last shown and "addToGood" carries the flag set during this
		// visit.
		data.putExtra("position", pager.getCurrentItem());
		data.putExtra("addToGood", addedToGood);
			
		setResult(RESULT_OK, data);
		
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}



	@Override
	protected void onDestroy() {
		// Both connections bound in onCreate are released before the superclass teardown.
		unbindService(loginConnection);
		unbindService(imageServiceConnection);
		
		super.onDestroy();
	}

}
