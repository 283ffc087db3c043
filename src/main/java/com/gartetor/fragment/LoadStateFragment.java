/*
 * Covers a container with a loading indicator that turns into a failure or retry screen and lets
 * the user tap to try again. The static show methods add it under the fixed TAG, or reuse the one
 * already there. Their arguments pick a custom loading image and whether the background is white,
 * and onActivityCreated applies both. Hosts then call showFailure, showRetry, setTitle or remove2
 * through LoadStateCallback, and a tap on the container calls RetryListener.onRetry.
 */
package com.gartetor.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.util.Logger;
import com.belvoro.R;

/**
 * The lint suppression permits the constructor that takes a listener; a fragment rebuilt by the
 * system uses the no-argument one, so retryListener is then null, which is why onClick checks it.
 */
@SuppressLint("ValidFragment")
public class LoadStateFragment extends Fragment implements View.OnClickListener, LoadStateCallback {

	public final static String TAG = LoadStateFragment.class.getSimpleName();

	private ImageView imageView;
	private TextView textView;
	private RelativeLayout container;
	private View loadContainer;
	private View progressBar;
	private TextView loadingText;
	/**
	 * Set by setTitle, possibly before the views exist; onCreateView applies it later.
	 */
	private String title;
	private RetryListener retryListener;

	public LoadStateFragment() {
	}

	public LoadStateFragment(RetryListener retryListener) {
		super();
		this.retryListener = retryListener;
	}

	public static Fragment show(RetryListener retryListener, FragmentManager fragmentManager, int containerId) {
		return showWithLoadingImage(retryListener, fragmentManager, containerId, 0);
	}
	
	public static Fragment showWithLoadingImage(RetryListener retryListener, FragmentManager fragmentManager, int containerId, int loading_state) {
		Fragment fragment = fragmentManager.findFragmentByTag(TAG);
		Bundle args = new Bundle();
		args.putInt("key_state_loading", loading_state);
		// Only a new fragment receives args and the listener; a fragment already under TAG is
		// replaced into the container as it is, keeping its earlier arguments and listener.
		if (fragment == null) {
			fragment = new LoadStateFragment(retryListener);
			fragment.setArguments(args);
			Logger.log(TAG, "newInstanceAndCommit add");
			// commitAllowingStateLoss lets this run even after the activity has saved its state,
			// but the change may be lost if the activity is restored.
			fragmentManager.beginTransaction().add(containerId, fragment, TAG).commitAllowingStateLoss();
		} else {
			Logger.log(TAG, "newInstanceAndCommit replace");
			fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
		}
		return fragment;
	}
	
	public static Fragment showWithStyle(RetryListener retryListener, FragmentManager fragmentManager, int containerId,
			int loading_state, int background_whitecolor) {
		Fragment fragment = fragmentManager.findFragmentByTag(TAG);
		Bundle args = new Bundle();
		args.putInt("key_state_loading", loading_state);
		// Only this method sets the white-color key; show and showWithLoadingImage leave it
		// absent, which reads as 0 and so gives a white background.
		args.putInt("key_state_whitecolor", background_whitecolor);
		if (fragment == null) {
			fragment = new LoadStateFragment(retryListener);
			fragment.setArguments(args);
			Logger.log(TAG, "newInstanceAndCommit add");
			fragmentManager.beginTransaction().add(containerId, fragment, TAG).commitAllowingStateLoss();
		} else {
			Logger.log(TAG, "newInstanceAndCommit replace");
			fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commitAllowingStateLoss();
		}
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_load_state, container, false);
		this.container = (RelativeLayout) view.findViewById(R.id.rlPbWait);
		this.loadContainer = view.findViewById(R.id.loadContainer);
		this.progressBar = view.findViewById(R.id.pbWait);
		this.loadingText = (TextView) view.findViewById(R.id.tvLoading);
		this.imageView = (ImageView) view.findViewById(R.id.ivLoad);
		this.textView = (TextView) view.findViewById(R.id.tvLoad);
		if (title != null) {
			loadingText.setText(title);
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A nonzero loading value is a drawable id that replaces the spinner with that image; show
		// passes 0 and so keeps the spinner.
		if (getArguments().getInt("key_state_loading") != 0) {
			progressBar.setVisibility(View.GONE);
			loadContainer.setVisibility(View.VISIBLE);
			imageView.setImageResource(getArguments().getInt("key_state_loading"));
		}
		// Any nonzero value keeps the layout's own background.
		if (getArguments().getInt("key_state_whitecolor") == 0) {
			this.container.setBackgroundResource(R.color.white);
		}
		container.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Before the retry call, both texts switch to the title, or to the loading string when no
		// title is set.
		if (title != null) {
			textView.setText(title);
			loadingText.setText(title);
		} else {
			textView.setText(R.string.isLoading);
			loadingText.setText(R.string.isLoading);
		}
		if (retryListener != null) {
			retryListener.onRetry();
		}
	}

	@Override
	public void showFailure(String failureMessage, int failureImage) {
		if (failureMessage != null) {
			textView.setText(failureMessage);
			loadingText.setText(failureMessage);
		} else {
			if (title != null) {
				loadingText.setText(title);
				textView.setText(title);
			} else {
				textView.setText(R.string.isLoading);
			}
		}
		// With no failure image, the fail drawable is set but its container is hidden and the
		// spinner shown again; a given image is set without changing what is visible.
		if (failureImage == 0) {
			imageView.setImageResource(R.drawable.state_loading_fail);
			loadContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			imageView.setImageResource(failureImage);
		}
		// Disabled so that taps after a failure do not retry; showRetry enables it again.
		container.setEnabled(false);
	}

	@Override
	public void showRetry(String retryMessage, int retryImage) {
		if (retryMessage != null) {
			textView.setText(retryMessage);
		} else {
			textView.setText(R.string.retry_load);
		}
		// A retry always shows the image container and hides the spinner, whatever the state was
		// before.
		loadContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		if (retryImage == 0) {
			imageView.setImageResource(R.drawable.state_loading_fail);
		} else {
			imageView.setImageResource(retryImage);
		}
		container.setEnabled(true);
	}

	@Override
	public void remove2(FragmentManager fragmentManager) {
		// Removes this fragment through whichever manager is passed, allowing state loss as the
		// show methods do.
		fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
	}
	
	@Override
	public void setTitle(String title) {
		this.title = title;
		// The view may not exist yet, in which case onCreateView picks up the stored title.
		if (loadingText != null) {
			loadingText.setText(this.title);
		}
	}
	
}
