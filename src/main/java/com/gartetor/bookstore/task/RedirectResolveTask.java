/*
 * Resolves a URL in the background by sending GET requests and following each 302 response's
 * Location header, returning the final URL or null on any failure. doInBackground hands its first
 * string argument to resolve, while the overridden callbacks cast their values and forward them to
 * updateProgress and deliverResult, which notify the stored listener when one is set.
 */
package com.gartetor.bookstore.task;

import android.webkit.URLUtil;

import com.elnoren.util.AppConstants;
import com.gartetor.async.BackgroundTask;
import com.gartetor.async.TaskListener;

import java.io.IOException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public class RedirectResolveTask extends BackgroundTask {
	
	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((String) result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		updateProgress((Void[]) values);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return resolve((String[]) params);
	}
	
	@Override
	protected void onPreExecute() {
		if(listener7 != null)
			listener7.onPreExecute();
	}
	
	/**
	 * Only the first argument is used; any further ones are ignored.
	 */
	protected String resolve(String...ps) {
		String url = ps[0];
		return followRedirect(url);
	}
	
	protected void updateProgress(Void...vs) {
		// Progress is forwarded only while the task is not cancelled, and it needs at least one
		// value in vs.
		if(!isCancelled() && listener7 != null)
			listener7.onUpdateProgress(vs[0]);
	}
	
	protected void deliverResult(String url) {
		// The base class handling runs before the listener receives the URL.
		super.onResultDelivered(url);
		if(listener7 != null)
			listener7.onPostExecute(url);
	}
	
	private TaskListener listener7;
	
	@Override
	public void setListener(TaskListener listener) {
		listener7 = listener;
	}
	/**
	 * Set by the constructor and read only by getUrl; resolution uses the doInBackground argument
	 * instead.
	 */
	private String url;
	
	private String followRedirect(String u) {
		DefaultHttpClient client = new DefaultHttpClient();
			
		HttpProtocolParams.setUserAgent(client.getParams(), AppConstants.USER_AGENT);
		
		client.setRedirectHandler(new NoRedirectHandler(this));
		
		String currentUrl = u;
		HttpGet get = new HttpGet(currentUrl);
		try {
			HttpResponse response = client.execute(get);
			// Any other status, including other redirect codes, ends the chain and returns the URL
			// just requested.
			if(response.getStatusLine().getStatusCode() == 302) {
				String redirectUrl = response.getFirstHeader("Location").getValue();
				if(!URLUtil.isValidUrl(redirectUrl)) {
					 URI uri1 = get.getURI();
					 URL u1 = new URL(uri1.getScheme(), uri1.getHost(), redirectUrl);
					 redirectUrl = u1.toString();
				}
				currentUrl = u = redirectUrl;
				// Each hop is a recursive call that builds its own client.
				u = followRedirect(currentUrl);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			u = null;
		} catch (IOException e) {
			e.printStackTrace();
			u = null;
		} catch (Exception e) {
			// Other exceptions, such as a 302 without a Location header, also yield null.
			u = null;
		}
		return u;
	}
	
	public String getUrl() {
		return url;
	}
	
	public RedirectResolveTask(String url, TaskListener listener) {
		listener7 = listener;
		this.url = url;
	}

}
