/*
 * Runs one path-server request on a new background thread and reports the result on the main
 * thread. execute stores the requested path and calls pathClient.request off the UI thread. It
 * then posts a message: what 0 carries the response, 1 means the response was null, 3 means it had
 * no ssid, and 2 carries the thrown exception. handleMessage sends code 0 to the subclass's
 * proccesPathResponse and every other code to onException. By default onException shows a toast
 * when alert is on and a context is set.
 */
package com.elnoren.pathserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gartetor.util.Logger;
import com.gartetor.util.ToastUtils;
import com.belvoro.R;

/**
 * 执行一次PathServer请求, 在主线程交回结果(proccesPathResponse)或错误(onException).
 * 消息what: 0 成功, 1 连接失败, 2 应答无效, 3 书不存在.
 */
public abstract class PathHandler extends Handler {

	protected Context context;
	protected AsynPathRequest pathClient;
	protected boolean alert = true;
	private String path;

	/**
	 * Binds to the main looper, so handleMessage and both callbacks run on the UI thread whichever
	 * thread builds the handler.
	 */
	public PathHandler() {
		super(Looper.getMainLooper());
	}

	public PathHandler setContext(Context context) {
		this.context = context;
		return this;
	}

	public PathHandler setPathClient(AsynPathRequest pathClient) {
		this.pathClient = pathClient;
		return this;
	}

	public PathHandler setAlert(boolean alert) {
		this.alert = alert;
		return this;
	}

	public void execute(final String bookProtocol) {
		// Kept on the handler so handleMessage can pass it back; a second execute before the first
		// reply arrives replaces it for both replies.
		path = bookProtocol;
		new Thread() {
			@Override
			public void run() {
				try {
					// Runs on the worker thread; any exception here, including a
					// NullPointerException when no pathClient was set, becomes code 2.
					BookResponse response = pathClient.request(bookProtocol);
					if (response == null) {
						sendEmptyMessage(1);
					} else if (response.getSsid() == null) {
						sendEmptyMessage(3);
					} else {
						obtainMessage(0, response).sendToTarget();
					}
				} catch (Exception e) {
					Logger.warn("PathHandler", "path request failed: " + e);
					obtainMessage(2, e).sendToTarget();
				}
			}
		}.start();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			proccesPathResponse(path, (BookResponse) msg.obj);
		} else {
			// Only code 2 puts a Throwable in obj, so codes 1 and 3 reach onException with a null
			// throwable.
			onException(msg.what, path, (Throwable) (msg.obj instanceof Throwable ? msg.obj : null));
		}
	}

	/**
	 * Code 1 maps to the connect-error text, 3 to book-not-found, and any other code, including 2,
	 * to the generic error; subclasses may override to react differently.
	 */
	public void onException(int code, String path, Throwable e) {
		if (alert && context != null) {
			ToastUtils.showById(context, code == 1 ? R.string.pathserver_http_error_connect
					: code == 3 ? R.string.pathserver_book_not_found_500 : R.string.pathserver_error);
		}
	}

	protected abstract void proccesPathResponse(String path, BookResponse response);
}
