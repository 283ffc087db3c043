/*
 * Shows the Wi-Fi book-transfer screen. When the view is created, it checks that Wi-Fi is
 * connected, starts a WifiFileServer on the device's Wi-Fi address with shelf and book DAOs, and
 * posts the listening port to a WifiSendHandler. The fragment is itself the server's
 * UploadListener, so each upload callback is forwarded as a numbered handler message carrying the
 * progress or the file name. A server that started is stopped in onDestroy.
 */
package com.elnoren.bookshelf.wifi;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.bookshelf.R;
import com.elnoren.bookshelf.wifi.util.WifiUtils;
import com.elnoren.dao.SqliteBookDao;
import com.elnoren.dao.SqliteShelfDao;
import com.gartetor.util.Logger;

import java.io.IOException;

/** Wi-Fi传书: 在本机地址上开WifiFileServer, 显示地址和上传进度; 离开时关掉. */
public class WifiSendFragment extends Fragment implements UploadListener {

	private static final String TAG = "WifiSendFragment";

	Context context;
	TextView wifiNameText;
	TextView pcInputText;
	TextView urlText;
	View noCloseView;
	TextView statusText;
	TextView messageText;
	TextView serverStatusText;
	ContentLoadingProgressBar progressIndicator;
	ProgressBar progressBar;
	int successCount;
	int failCount;
	private WifiSendHandler handler;
	private WifiFileServer server;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.wifi_send_fragment, container, false);
		wifiNameText = (TextView) view.findViewById(R.id.tv_wifi_name);
		pcInputText = (TextView) view.findViewById(R.id.tv_pc_input);
		urlText = (TextView) view.findViewById(R.id.tv_severAddress);
		noCloseView = view.findViewById(R.id.tv_sytip);
		statusText = (TextView) view.findViewById(R.id.tvSendState);
		messageText = (TextView) view.findViewById(R.id.tvSendTip);
		serverStatusText = (TextView) view.findViewById(R.id.tv_wifi_open_state);
		progressIndicator = (ContentLoadingProgressBar) view.findViewById(R.id.circeView);
		progressBar = (ProgressBar) view.findViewById(R.id.upload_proBar);
		// The handler must exist before startServer runs, because startServer posts messages on
		// success and on failure.
		handler = new WifiSendHandler(this);
		startServer();
		return view;
	}

	private void startServer() {
		// getNetworkInfo returns null on devices without Wi-Fi, so a null result and a
		// disconnected network both post message 7 and start nothing.
		NetworkInfo wifi = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi == null || !wifi.isConnected()) {
			handler.sendEmptyMessage(7);
			return;
		}
		Application app = getActivity().getApplication();
		// Passing this fragment as the listener routes the server's upload callbacks into the
		// methods below.
		server = new WifiFileServer(WifiUtils.getIpAddress(context), new SqliteShelfDao(app), new SqliteBookDao(app), this, null, context);
		try {
			server.startServer();
			// The port travels as the message object, and message 1 follows it.
			handler.obtainMessage(0, server.getListeningPort()).sendToTarget();
			handler.sendEmptyMessage(1);
		} catch (IOException e) {
			Logger.warn(TAG, "startServer: " + e);
			// Clearing the field means onDestroy will not try to stop a server that failed to
			// start; the failure also posts message 7, the same code as a missing Wi-Fi
			// connection.
			server = null;
			handler.sendEmptyMessage(7);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// server is null when Wi-Fi was down or the start threw.
		if (server != null) {
			server.stop();
		}
	}

	@Override
	public void onTotalSize(int total) {
		// The total size is not passed on; the handler receives only message 2.
		handler.sendEmptyMessage(2);
	}

	@Override
	public void onProgress(int pos, int total) {
		// pos and total travel as arg1 and arg2 of message 4.
		handler.obtainMessage(4, pos, total).sendToTarget();
	}

	@Override
	public void onSaved(String fileName) {
		handler.obtainMessage(6, fileName).sendToTarget();
	}

	@Override
	public void onError(Exception e, String fileName) {
		// Only the file name is forwarded; the exception itself is dropped.
		handler.obtainMessage(5, fileName).sendToTarget();
	}
}
