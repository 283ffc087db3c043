/*
 * Shows a web page whose URL and title come from the intent extras "url" and "title". onCreate
 * sets the layout and views, creates a WebClient wired to a WebClientDelegate, then loads the URL
 * if one was given. The delegate routes web events back to the handle methods at the end. The
 * hardware back key walks web history first, while the back button and a rightward fling close the
 * screen at once.
 */
package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ResourceLookup;

public class WebViewerActivity extends GestureCoreActivity implements GestureDetector.OnGestureListener {
	
	private final String TAG = WebViewerActivity.class.getSimpleName();
	protected Button backButton;
	protected TextView titleView;
	protected WebClient webClient;
	/**
	 * Built during field initialisation, before onCreate, so it exists when it is handed to the
	 * client.
	 */
	WebClientListener listener=new WebClientDelegate(this);
	protected String url;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, since findViewById needs the content view.
		// Subclasses can replace either hook.
		setupLayout();
		initViews();
		webClient = new WebClient(this);
		webClient.setClientCallback(listener);
		// A missing "url" extra leaves url null, and then nothing is loaded.
		readUrlExtra();
		if(url!=null){
		    webClient.loadUrl(url);
		}
	}

	protected void setupLayout() {
		setContentView(ResourceLookup.getResourceId(this,"layout", "webviewer"));
	}
	
	protected void readUrlExtra(){
	    url = getIntent().getStringExtra("url");
	}
	
	protected void initViews() {
		backButton = (Button) findViewById(ResourceLookup.getResourceId(this,"id", "btnBack"));
		titleView = (TextView)findViewById(ResourceLookup.getResourceId(this,"id", "tvTitle"));
		titleView.setText(getIntent().getStringExtra("title"));
		titleView.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new BackButtonListener(this));
	}
	
	protected void goBack(){
		// Steps back one page when the history allows it. Only on the first page does back close
		// the screen with the same exit animations as the back button.
		if(webClient.canGoBack()){
			webClient.goBack();
		}else{
			finish();
			overridePendingTransition(ResourceLookup.getResourceId(this,"anim", "scale_in_left"), 
					ResourceLookup.getResourceId(this,"anim", "slide_out_right"));
		}
	}
	
	@Override
	public void onBackPressed() {
		goBack();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// webClient is assigned in onCreate, so this relies on onCreate having reached that point.
		webClient.destroy();
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;
		// A fling counts when it moves right by more than 50 px, with more than 50 px/s horizontal
		// speed, and further right than its vertical travel. For example, dx 120, dy 40 and
		// velocity 300 closes the screen, while a leftward fling never does.
		boolean horizontalMove = e2.getX()-e1.getX()>Math.abs(e2.getY()-e1.getY());
		if (e2.getX()-e1.getX() > 50 && Math.abs(velocityX) > 50 && horizontalMove) {
			finish();
			overridePendingTransition(ResourceLookup.getResourceId(this,"anim", "scale_in_left"), 
					ResourceLookup.getResourceId(this,"anim", "slide_out_right"));
			result = true;
		}

		return result;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Keeps every overridden URL inside this WebView. The handlers below are empty hooks for
	 * subclasses.
	 */
	public void handleUrlLoading(WebView view, String url){
	    view.loadUrl(url);
	}
	
	public void handlePageStarted(WebView view, String url, Bitmap favicon){
        
    }
    
    public void handlePageFinished(WebView view, String url){
        
    }
    
    public void handleReceivedError(WebView view, int errorCode, String description, String failingUrl){
        
    }
    
    public void handleSslError(WebView view, SslErrorHandler handler, SslError error){
        
    }

}
