/*
 * Uploads form fields and files in one multipart POST and reports the outcome to an
 * UploadListener, tagged with the task id. onPreExecute announces the start. doInBackground builds
 * the request and stores the status code or exception in fields, and progress from the entity
 * callback flows through publishProgress to onProgressUpdate. onPostExecute then reads those
 * fields to choose success or error. The listener must be set before the task runs, because every
 * hook calls it without a null check.
 */
package com.gartetor.upload;

import com.elnoren.download.BackgroundTask;
import com.elnoren.upload.entity.MultipartUploadEntity;
import com.elnoren.upload.entity.ProgressCallback;
import com.gartetor.util.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 以multipart POST上传文件和表单参数，options为附加的请求头
 */
public class UploadTask extends BackgroundTask<Void, Long, String> {

	private final String id;
	private final String url;
	private final Map<String, String> postParams;
	private final Map<String, File> fileParams;
	private final Map<String, String> options;
	private UploadListener uploadListener;
	/**
	 * Kept so cancel() can abort a request already in flight; it is null until doInBackground
	 * creates it.
	 */
	private HttpPost request;
	/**
	 * Length of the whole multipart body, sent with each progress update as the total.
	 */
	private long totalBytes;
	/**
	 * Stays 0 if the request fails before a response arrives.
	 */
	private int statusCode;
	private Exception error;

	public UploadTask(String id, String url, Map<String, String> postParams, Map<String, File> fileParams,
			Map<String, String> options) {
		this.id = id;
		this.url = url;
		this.postParams = postParams;
		this.fileParams = fileParams;
		this.options = options;
	}

	public String getId() {
		return id;
	}

	public UploadListener getUploadListener() {
		return uploadListener;
	}

	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	@Override
	protected void onPreExecute() {
		uploadListener.onStart(id, 0);
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			request = new HttpPost(url);
			if (options != null) {
				for (Map.Entry<String, String> option : options.entrySet()) {
					request.addHeader(option.getKey(), option.getValue());
				}
			}
			// Byte counts reported by the entity go through publishProgress, which hands them to
			// onProgressUpdate.
			MultipartUploadEntity entity = new MultipartUploadEntity(new ProgressCallback() {
				public void onTransferred(long progress) {
					publishProgress(progress);
				}
			});
			if (postParams != null) {
				for (Map.Entry<String, String> param : postParams.entrySet()) {
					entity.addPart(param.getKey(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
				}
			}
			if (fileParams != null) {
				for (Map.Entry<String, File> file : fileParams.entrySet()) {
					entity.addPart(file.getKey(), new FileBody(file.getValue()));
				}
			}
			// Read after every part is added, so the total covers all fields and files.
			totalBytes = entity.getContentLength();
			request.setEntity(entity);
			HttpResponse response = new DefaultHttpClient().execute(request);
			statusCode = response.getStatusLine().getStatusCode();
			// The body is read for any status; onPostExecute decides whether it counts as success.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Logger.warn("UploadTask", "upload failed: " + url + " " + e);
			error = e;
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Long... values) {
		uploadListener.onProgress(id, values[0], totalBytes);
	}

	@Override
	protected void onPostExecute(String result) {
		// Success needs both no exception and exactly 200: a 201 reply goes to onError with a null
		// error and status 201.
		if (error == null && statusCode == 200) {
			uploadListener.onCompleted(id, statusCode, result);
		} else {
			uploadListener.onError(id, error, statusCode);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		// Null when cancel comes before doInBackground has built the request.
		if (request != null) {
			request.abort();
		}
	}
}
