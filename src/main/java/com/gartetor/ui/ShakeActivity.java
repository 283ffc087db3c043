/*
 * Listens to the accelerometer while the screen is in the foreground and hosts a web page in a
 * WebAppViewerFragment. onCreate obtains a Handler, the fragment manager and the sensor and
 * vibrator services. onResume registers sensorListener at game rate, and onPause removes pending
 * shakeRunnable callbacks and unregisters the listener, so no sensing or queued work continues
 * while paused. The listener, handler and runnable are helper objects built with this activity,
 * which reach it through package-visible fields and methods such as registerSensor and
 * showWebPage. showWebPage adds the fragment on the first call and reloads it through openByType
 * after that, and back first walks the web history.
 */
package com.gartetor.ui;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gartetor.ApiUrls;
import com.gartetor.document.WebViewerParams;
import com.belvoro.R;

public class ShakeActivity extends GestureCompatActivity {

	ViewFlipper flipper;
	SensorManager sensorManager;
	Vibrator vibrator;
	WebAppViewerFragment webFragment;
	Handler handler;
	private Button backButton;
	private FragmentManager fragmentManager;
	android.widget.PopupWindow resultPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shake);

		handler = new Handler();
		fragmentManager = getSupportFragmentManager();

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		initViews();
	}

	private void initViews() {
		// The done button is hidden and the back button is shown with empty text, using the
		// ShakeDismissClickListener.
		findViewById(R.id.btnDone).setVisibility(View.GONE);
		
		((TextView) findViewById(R.id.tvTitle)).setText(R.string.shake);
		flipper = (ViewFlipper) findViewById(R.id.vfContainer);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setText("");
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new ShakeDismissClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerSensor();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Pending shake work is dropped before pausing, so it cannot run while the activity is in
		// the background.
		if (handler != null && shakeRunnable != null) {
			handler.removeCallbacks(shakeRunnable);
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	final void registerSensor() {
		if (sensorManager != null) {
			// SENSOR_DELAY_GAME delivers readings faster than the normal UI rate.
			sensorManager.registerListener(sensorListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * These initializers run when the activity is constructed, before onCreate, so the listener
	 * exists by the time onResume registers it.
	 */
	SensorEventListener sensorListener = new ShakeSensorListener(this);
	Handler shakeHandler = new ShakeHandler(this);
	Runnable shakeRunnable = new ShakeRunnable(this);

	final void showWebPage() {
		if (webFragment == null) {
			WebViewerParams params = new WebViewerParams();
			// The shake URL is passed through setAuthor, the same field WebAppViewerActivity fills
			// from its "url" extra.
			params.setAuthor(ApiUrls.shakeUrl);

			webFragment = WebAppViewerFragment.newInstance(params);
			fragmentManager.beginTransaction().replace(R.id.webContainer, webFragment)
					.commit();
		} else {
			WebViewerParams params = new WebViewerParams();
			params.setAuthor(ApiUrls.shakeUrl);
			webFragment.openByType(params);
		}
	}

	@Override
	public void onBackPressed() {
		// Back navigates inside the page while it has history, and leaves the screen only when it
		// has none or before any page was shown.
		if (webFragment!=null&&webFragment.canGoBack()) {
			webFragment.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
