package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnoren.core.ResourceLookup;

import java.io.File;

public class WebClient {

	private Activity activity;
	private WebView webView;
	private View progressBar;
	private WebClientListener listener;
	private ValueCallback<Uri> uploadMessage;
	private String cameraPhotoPath;
	private String fileInputType;
	private int useClientTool;
	private String homeUrl;

	public WebClient(Activity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	public WebClient(Activity activity, View root) {
		this.activity = activity;
		webView = (WebView) root.findViewById(ResourceLookup.getResourceId(activity, "id", "webviewer"));
		progressBar = root.findViewById(ResourceLookup.getResourceId(activity, "id", "pbWebClientWait"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (listener == null) {
					return false;
				}
				listener.onOverridUrlLoading(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				showProgress(true);
				if (listener != null) {
					listener.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				showProgress(false);
				if (listener != null) {
					listener.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				showProgress(false);
				if (listener != null) {
					listener.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (listener != null) {
					listener.onReceivedSslError(view, handler, error);
				} else {
					handler.cancel();
				}
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				if (listener != null) {
					listener.onUpdateVisitedHistory(view, url, isReload);
				}
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> callback, FileChooserParams params) {
				uploadMessage = new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						callback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				};
				startFileChooser();
				return true;
			}
		});
	}

	private void showProgress(boolean show) {
		if (progressBar != null) {
			progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void startFileChooser() {
		Intent content = new Intent(Intent.ACTION_GET_CONTENT);
		content.addCategory(Intent.CATEGORY_OPENABLE);
		content.setType(fileInputType != null && fileInputType.startsWith("image") ? "image/*" : "*/*");
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INTENT, content);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		if (!"file".equals(fileInputType)) {
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "browser-photos");
			dir.mkdirs();
			cameraPhotoPath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { camera });
		}
		activity.startActivityForResult(chooser, 12);
	}

	public WebView getWebView() {
		return webView;
	}

	public void loadUrl(String url) {
		if (homeUrl == null) {
			homeUrl = url;
		}
		webView.loadUrl(url);
	}

	public void loadText(String html) {
		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	public void goHome() {
		if (homeUrl != null) {
			webView.loadUrl(homeUrl);
		}
	}

	public void addJavascriptInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	public void setClientCallback(WebClientListener listener) {
		this.listener = listener;
	}

	public void evaluateJs(String script) {
		webView.evaluateJavascript(script, null);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	public String getCameraPhotoPath() {
		return cameraPhotoPath;
	}

	public void setFileInputType(String type) {
		fileInputType = type;
	}

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public void destroy() {
		webView.destroy();
	}
}
