/*
 * Sends cloud sync uploads as multipart POSTs and plain GETs, returning each response body as a
 * UTF-8 string. All three public methods build a request and pass it to the same private execute.
 * That method opens a new Apache client for every call and shuts it down afterwards. Any failure,
 * whether building the body or doing I/O, ends in a logged warning and null.
 */
package com.elnoren.http;

import com.gartetor.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Cloud sync requests answered with a JSON string: file and content uploads (part "uploadedfile",
 * as CloudRequestClient sends them) and plain GETs. Returns null when the request fails.
 */
public class CloudHttpClient {

	/**
	 * The private constructor makes this the only instance. It holds no state, so concurrent calls
	 * do not share anything.
	 */
	public static final CloudHttpClient instance = new CloudHttpClient();

	private static final String TAG = CloudHttpClient.class.getSimpleName();
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private CloudHttpClient() {
	}

	public String uploadFile(File file, String url) {
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		// The file is sent as the single multipart part "uploadedfile".
		entity.addPart("uploadedfile", new FileBody(file));
		post.setEntity(entity);
		return execute(post);
	}

	public String uploadJsonStr(String content, String url) {
		HttpPost post = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();
		try {
			// The string goes in the same part name as a file upload, with a UTF-8 charset.
			entity.addPart("uploadedfile", new StringBody(content, UTF8));
		} catch (IOException e) {
			Logger.warn(TAG, "uploadJsonStr: " + e);
			return null;
		}
		post.setEntity(entity);
		return execute(post);
	}

	public String getJsonStrResult(String url) {
		return execute(new HttpGet(url));
	}

	private String execute(HttpUriRequest request) {
		// A new client per request means connections are never reused across calls.
		DefaultHttpClient client = new DefaultHttpClient();
		// Connecting may take up to 50 seconds. Only the connect timeout is set here.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 50000);
		try {
			HttpResponse response = client.execute(request);
			if (response.getEntity() == null) {
				return null;
			}
			// The body is returned for any status code, so callers must judge success from the
			// returned JSON.
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (IOException e) {
			Logger.warn(TAG, "request " + request.getURI() + " failed: " + e);
			return null;
		} finally {
			// Runs on success, failure and the null-entity return, releasing this request's
			// connections.
			client.getConnectionManager().shutdown();
		}
	}
}
