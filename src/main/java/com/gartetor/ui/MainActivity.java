/*
 * Hosts the main screen: a left sliding menu with a SubscriptionFragment as its content, a
 * view-intent router, push handling and a bound audio player service. onCreate wires these in
 * order, because the fragment needs the menu and the router must exist before onActivityResult
 * consults it. Back presses are counted, so a second press within two seconds exits the app. Touch
 * events reach a fling detector only under a menu condition.
 */
package com.gartetor.ui;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.elnoren.video.player.AudioPlayerService;
import com.gartetor.GarteTorApplication;
import com.gartetor.message.push.PushMessageHandler;
import com.gartetor.push.PushManager;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.belvoro.R;

import java.util.Timer;

public class MainActivity extends SlidingMenuActivity {

	private static final String TAG3 = MainActivity.class.getSimpleName();
	protected SubscriptionFragment contentFragment;
	private GestureDetector gestureDetector;
	private FragmentManager cancelNotification;
	private Timer exitTimer;
	int backPressCount = 0;
	SlidingMenu slidingMenu2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		exitTimer = new Timer();

		slidingMenu2 = c();
        slidingMenu2.setMode(SlidingMenu.LEFT);
        
        if(getSupportActionBar()!=null) {
        	getSupportActionBar().hide();
        }
        
        // createContentFragment is an overridable hook. The fragment receives the menu before it
        // is placed into R.id.mainContent.
        contentFragment = createContentFragment();
        contentFragment.setSlidingMenu(slidingMenu2);
        
        cancelNotification = getSupportFragmentManager();
        cancelNotification.beginTransaction().replace(R.id.mainContent, contentFragment).commit();
        
        initViewRouter();

        PushMessageHandler pushHandler = new PushMessageHandler();
        PushManager.getInstance().setListener(getApplicationContext(), pushHandler);

		gestureDetector = new GestureDetector(this, new MainFlingListener(this, this));
		slidingMenu2.setOnOpenedListener(new MainMenuListener(this));
		audioConnection = new PlayerServiceConnection(this);
        // Flag 0 binds without creating the service, so the connection is only reported if the
        // service is already running or is started elsewhere.
        bindService(new Intent(this, AudioPlayerService.class), audioConnection, 0);
	}
	
	protected void initViewRouter() {
		initTask = new ViewIntentRouter(this);
		initTask.handleViewAction();
	}
	
	protected SubscriptionFragment createContentFragment() {
		return SubscriptionFragment.newInstance();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The router gets the first chance at each result. Only when it returns false is the
		// result forwarded to the content fragment.
		if (!initTask.onActivityResult(requestCode, resultCode, intent)) {
			contentFragment.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onBackPressed() {
		backPressCount++;
		// The second counted press exits the app, resets the counter and cancels the notification
		// whose id is R.drawable.video_view_play.
		if (backPressCount >= 2) {
			GarteTorApplication app = (GarteTorApplication) getApplication();
			app.exitApp();
			backPressCount = 0;
			cancelPlayNotification();
		} else {
			Toast.makeText(this, R.string.hint_app_exit, Toast.LENGTH_SHORT).show();
			// A cancelled Timer cannot schedule again, so it is replaced. This keeps a single
			// ResetCounterTask pending, which fires 2 * 1000 = 2000 ms after the latest press.
			exitTimer.cancel();
			exitTimer = new Timer();
			exitTimer.schedule(new ResetCounterTask(this), 2 * 1000);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		slidingMenu2.a(contentFragment.getBannerLayout());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// The player is released only while it is playing. The service connection is unbound
		// before the superclass teardown runs.
		if(audioPlayer!=null) {
			if(audioPlayer.isPlaying()) {
				audioPlayer.release();
			}
		}
		unbindService(audioConnection);
		super.onDestroy();
	}

	private void cancelPlayNotification() {
		NotificationManager cancelNotification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		cancelNotification.cancel(R.drawable.video_view_play);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The fling detector sees the event only when slidingMenu2.c() is true, and consumes it
		// only if it reports handling it. Otherwise normal dispatch runs.
		if (slidingMenu2.c() && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	private ViewIntentRouter initTask;
	private PlayerServiceConnection audioConnection;
	com.elnoren.video.player.AudioPlayerController audioPlayer;
	RefreshCallback backListener;
	public void setOnBackListener(RefreshCallback callback) {
		backListener = callback;
	}

	public void showSettings() {
		slidingMenu2.showMenu();
	}
}
