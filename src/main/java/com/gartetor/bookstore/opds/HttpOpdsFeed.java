/*
 * Opens HTTP GET streams for an OPDS feed. Each call builds a new Apache HttpClient with a
 * 10-second connect timeout, the app's user agent, optional username/password credentials and its
 * own cookie store using the "easy" cookie policy. Quoted parts of the URL are percent-encoded
 * before the request is sent. Errors and 401/403 responses are not thrown; they go to an optional
 * Android Handler as messages, so the caller only gets a stream or null.
 */
package com.gartetor.bookstore.opds;

import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import com.elnoren.util.AppConstants;

public class HttpOpdsFeed extends OpdsFeed {

	/**
	 * Optional receiver of message 1, whose map holds the reason and feed path for a refused
	 * request, and message 2, which holds an exception's text; when null, nothing is reported.
	 */
	private Handler handler;
	private String token;

	private String username;

	private String password;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Returns the response body, or null when url is null or anything is caught. The status is
	 * checked only after the body is taken, so a 401 or 403 still returns that response's stream.
	 */
	public InputStream openStream(String url) {
		InputStream stream = null;
		try {			
			if (url != null) {
				// Encoded first so that quoted text, such as a search phrase with spaces, forms a
				// valid request URI.
				url = encodeQuotedParts(url);
				DefaultHttpClient httpClient = createHttpClient();
				applyCredentials(httpClient);
				applyCookiePolicy(httpClient);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				HttpEntity entity = response.getEntity();
				stream = entity.getContent();
				notifyHttpStatus(response);
			}
		} catch (MalformedURLException e) {
			// Malformed URLs are only logged and are not reported to the handler.
			e.printStackTrace();
		} catch (Exception e) {
			notifyError(e);
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return stream;
	}

	/**
	 * Percent-encodes each double-quoted run, including its quotes, so "a b" becomes %22a+b%22.
	 * The matcher scans the original string, while replace rewrites every copy of the match in
	 * url.
	 */
	private String encodeQuotedParts(String url) {
		Pattern p = Pattern.compile("\"[^\"]*\"");
		Matcher m = p.matcher(url);
		while (m.find()) {
			String group = m.group();
			String encoded = "";
			try {
				encoded = URLEncoder.encode(group, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// If UTF-8 were unsupported, encoded would stay empty and the quoted text would be
			// removed.
			url = url.replace(group, encoded);
		}
		return url;
	}


	public DefaultHttpClient createHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10 * 1000);
		HttpProtocolParams.setUserAgent(httpParams, AppConstants.USER_AGENT);
		return new DefaultHttpClient(httpParams);
	}

	private void notifyError(Exception e) {
		if (handler != null) {
			Message msg = handler.obtainMessage(2);
			msg.obj = e.getMessage();
			handler.sendMessage(msg);
		}
	}

	private void notifyHttpStatus(HttpResponse resp) {
		int code = resp.getStatusLine().getStatusCode();
		// Only 401 and 403 are reported; the message carries the reason phrase and the inherited
		// baseUrl.
		if ((code == 401 || code == 403) && handler != null) {
			Message msg = handler.obtainMessage(1);
			Map<String, String> map = new HashMap<String, String>();
			map.put("message", resp.getStatusLine().getReasonPhrase());
			map.put("path", baseUrl);
			msg.obj = map;
			handler.sendMessage(msg);
		}
	}

	private void applyCredentials(DefaultHttpClient client) {
		// Set only when both values are non-null; the null host, port -1 and null realm let these
		// credentials answer any host, port and realm.
		if (this.username != null && this.password != null) {
			client.getCredentialsProvider().setCredentials(
					new AuthScope(null, -1, null),
					new UsernamePasswordCredentials(this.username,
							this.password));
		}
	}

	private void applyCookiePolicy(DefaultHttpClient httpClient) {
		// A new store per client means cookies are not carried from one openStream call to the
		// next.
		CookieStore cookieStore = new BasicCookieStore();
		httpClient.setCookieStore(cookieStore);

		EasyCookieSpecFactory factory = new EasyCookieSpecFactory(this);
		httpClient.getCookieSpecs().register("easy", factory);
		httpClient.getParams().setParameter("http.protocol.cookie-policy", "easy");

	}

}
