/*
 * Hosts one BestBeautifulFragment and drives a shared title bar whose visible buttons depend on
 * the tab the fragment reports through onTabChanged. While the screen is alive it binds to
 * LoginService with flags 0, so this bind never creates the service, and it unbinds in onDestroy.
 * Clicks finish the screen, forward pause or reload to the fragment, or open WebAppViewerActivity
 * pages. The about page's result can switch the fragment to tab 2, and all other results are
 * forwarded to the fragment.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.gartetor.bestlibs.PublishHost;
import com.gartetor.bestlibs.SessionMarker;
import com.gartetor.document.WebViewerParams;
import com.gartetor.school.LoginBinder;
import com.gartetor.school.LoginService;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

/**
 * 最美图书馆主界面
 */
public class BestBeatifulLibActivity extends BaseActivity2
 implements View.OnClickListener, PublishHost, CourseTabSelectListener{
	
	private TextView titleText = null;
	private View titleBar = null;
	private Button cancelButton = null;
	private Button submitButton = null;
	private Button homeButton = null;
	private ImageView aboutButton = null;
	@SuppressWarnings("unused")
	private String className = this.getClass().getName().toString();
	private int currentPage = 0;
	private ImageView winningButton;
	
	BestBeautifulFragment contentFragment = null;
	private SessionMarker callback = null;
	private FragmentTransaction fragmentTransaction = null;

	LoginBinder schoolHelper;
	/**
	 * Kept so that the same connection object passed to bindService can later be passed to
	 * unbindService.
	 */
	private LibServiceConnection loginConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_most_beautiful_library);
	    initViews();
        
	    FragmentManager fm = getSupportFragmentManager();
        // Looked up by tag first, so a recreated activity reuses the fragment the manager restored
        // instead of adding a second one. The same tag is used when adding below.
        contentFragment = (BestBeautifulFragment) fm.findFragmentByTag("BestBeatifulLibActivity");
        if (contentFragment == null) {
            contentFragment = new BestBeautifulFragment();
            fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.fragmentContainer, contentFragment, "BestBeatifulLibActivity").commit();
        }
        // Sets page 0 explicitly so the title bar starts in the first-tab layout before the
        // fragment reports any tab.
        onTabChanged(0);
        
        loginConnection = new LibServiceConnection(this);
        Intent intent = new Intent(this, LoginService.class);
        // Flags 0 means no BIND_AUTO_CREATE, so the connection is only served if LoginService is
        // already running. The binding must be released in onDestroy.
        bindService(intent, loginConnection, 0);
   
	}
	
    private void initViews() {
		titleBar = findViewById(R.id.titleBar);
		cancelButton = (Button)findViewById(R.id.btnCancal);
		submitButton = (Button)findViewById(R.id.btnSubmit);
		homeButton = (Button)findViewById(R.id.btnHome);
		aboutButton = (ImageView)findViewById(R.id.ivAbout);
		winningButton = (ImageView)findViewById(R.id.ivWinning);
		titleText = (TextView)findViewById(R.id.tvTitle);
		
		homeButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		winningButton.setOnClickListener(this);
	}

	@Override
	public void onTabChanged(int paramInt) {
		hideAllButtons();
		this.currentPage = paramInt;
		Log.i("wsg", "currentPage >>>>>>>>>> :" + currentPage);

		switch (paramInt) {
		case 0:
		case 1:
			showView(titleBar);
			showView(homeButton);
			showView(titleText);
			showView(aboutButton);
			titleText.setText(R.string.title_best_beautful);
			break;
		
		case 2:
				showView(submitButton);
				showView(homeButton);
				showView(titleText);
				titleText.setText(R.string.title_best_beautful);
			break;
		case 3:
			showView(titleBar);
			showView(homeButton);
			showView(titleText);
			showView(winningButton);
			titleText.setText(R.string.title_best_beautful);
			break;
		}
	}

	private void hideAllButtons() {
		hideView(cancelButton);
		hideView(submitButton);
		hideView(homeButton);
		hideView(aboutButton);
		hideView(aboutButton);
		hideView(titleText);
		hideView(winningButton);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btnHome) {
			finish();
		} else if (viewId == R.id.btnSubmit) {
			contentFragment.pauseContent();
		} else if (viewId == R.id.btnCacel) {
			contentFragment.reloadContent();
		} else if (viewId == R.id.btnHome) {
			finish();
		} else if (viewId == R.id.ivWinning) {
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			WebViewerParams params = new WebViewerParams();
			params.setAuthor("http://mc.portal.example/publish.html");
			params.setTitle("获奖信息");
			params.setFontSize(1);
			intent.putExtra("webViewerParams", params);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		} else if (viewId == R.id.ivAbout) {
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			WebViewerParams params = new WebViewerParams();
			params.setAuthor("http://mc.portal.example/rule.html");
			params.setTitle("活动详情");
			params.setFontSize(1);
			intent.putExtra("webViewerParams", params);
			// Request code 2457 is matched in onActivityResult, so the about page's result is
			// handled here rather than forwarded to the fragment.
			startActivityForResult(intent, 2457);
			overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
		}
	}
	
	

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if(requestCode == 2457) {
	    	// The about page may return isAction set to true, and then the fragment switches to
	    	// tab 2. Null data, or a missing or false flag, changes nothing.
	    	if (data != null && data.getBooleanExtra("isAction", false)) {
    			contentFragment.selectTab2(2);
    		}
	    } else {
	    	// Results for any other request code are passed on unchanged for the fragment to
	    	// handle.
	    	contentFragment.onActivityResult(requestCode, resultCode, data);	
	    }
	  
	}
	
	private void hideView(View v) {
		// Visibility is set only when it differs, so repeated hide and show calls during tab
		// changes are no-ops.
		if (v.getVisibility() != View.GONE) {
			v.setVisibility(View.GONE);
		}
	}

	private void showView(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with bindService in onCreate and runs before super.onDestroy, while the activity
		// is still valid.
		unbindService(loginConnection);
		super.onDestroy();
	}

	@Override
	public void showMessage(int resId) {
		// Lets the fragment show a message by resource id without holding its own context for the
		// toast.
		ToastUtils.showById(this, resId);
	}
}
