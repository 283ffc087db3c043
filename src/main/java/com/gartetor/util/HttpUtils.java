/*
 * HTTP helpers on Apache HttpClient, plus URL utilities. Every request builds a new
 * DefaultHttpClient with UTF-8, the timeouts below and the optional userAgent, and shuts its
 * connection manager down afterwards, so no client is reused. Session requests share the static
 * cookieStore, and for them execute also copies each Set-Cookie header into the WebView
 * CookieManager so pages see those cookies. Text requests return the body only for status 200, and
 * null for any other status or on error; post alone rethrows connect timeouts.
 */
package com.gartetor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP请求工具：会话内共享Cookie，User-Agent取userAgent.
 */
public class HttpUtils {

	private static final String TAG = HttpUtils.class.getSimpleName();
	private static final String CHARSET = "UTF-8";
	/**
	 * Values are in milliseconds, as HttpConnectionParams expects: 15 s to connect and 30 s
	 * between reads on the socket.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int SOCKET_TIMEOUT = 30000;

	/**
	 * Read whenever a client is created, so a change affects later requests only; null or empty
	 * keeps the library default.
	 */
	public static String userAgent;

	/**
	 * One store for the whole process, shared by every session client, so cookies set by one
	 * request go out with the next.
	 */
	private static final BasicCookieStore cookieStore = new BasicCookieStore();

	private static DefaultHttpClient createClient(boolean withSession) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		HttpProtocolParams.setContentCharset(params, CHARSET);
		if (userAgent != null && userAgent.length() > 0) {
			HttpProtocolParams.setUserAgent(params, userAgent);
		}
		DefaultHttpClient client = new DefaultHttpClient(params);
		// Anonymous clients keep their own fresh store, which is dropped along with the client.
		if (withSession) {
			client.setCookieStore(cookieStore);
		}
		return client;
	}

	private static String execute(DefaultHttpClient client, HttpUriRequest request) throws IOException {
		try {
			HttpResponse response = client.execute(request);
			// This identity check marks a session client; cookies from anonymous clients are not
			// copied to the WebView.
			if (client.getCookieStore() == cookieStore) {
				for (Header cookie : response.getHeaders("Set-Cookie")) {
					// Cookies are stored under the URI of the original request, even if redirects
					// led elsewhere.
					CookieManager.getInstance().setCookie(request.getURI().toString(), cookie.getValue());
				}
			}
			int status = response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			// The body is read before the status check, so a non-200 body is consumed and then
			// dropped.
			String content = entity == null ? null : EntityUtils.toString(entity, CHARSET);
			if (status != 200) {
				Logger.warn(TAG, "status " + status + " from " + request.getURI());
				return null;
			}
			return content;
		} finally {
			// Runs on success and on failure; the client cannot be used again afterwards.
			client.getConnectionManager().shutdown();
		}
	}

	/** GET，记录重定向. 失败返回null. */
	public static String fetch(String url) {
		DefaultHttpClient client = createClient(true);
		client.setRedirectHandler(new LogRedirectHandler());
		try {
			return execute(client, new HttpGet(url));
		} catch (Exception e) {
			Logger.warn(TAG, "fetch " + url + " failed: " + e);
			return null;
		}
	}

	/** GET，logRedirect为true时记录重定向. 失败返回null. */
	public static String fetch(String url, boolean logRedirect) {
		DefaultHttpClient client = createClient(true);
		client.setRedirectHandler(new ConditionalLogRedirectHandler(logRedirect));
		try {
			return execute(client, new HttpGet(url));
		} catch (Exception e) {
			Logger.warn(TAG, "fetch " + url + " failed: " + e);
			return null;
		}
	}

	/** 不带会话Cookie的GET. */
	public static String fetchAnonymous(String url) {
		DefaultHttpClient client = createClient(false);
		try {
			return execute(client, new HttpGet(url));
		} catch (Exception e) {
			Logger.warn(TAG, "fetch " + url + " failed: " + e);
			return null;
		}
	}

	public static String fetchWithParams(String url, List<NameValuePair> params) {
		return fetch(url + toQueryString(params));
	}

	/** POST到url（参数在url中），连接超时抛出ConnectTimeoutException，其他失败返回null. */
	public static String post(String url) throws ConnectTimeoutException {
		DefaultHttpClient client = createClient(true);
		try {
			// The HttpPost has no entity, so all parameters must already be in the url.
			return execute(client, new HttpPost(url));
		} catch (ConnectTimeoutException e) {
			// Rethrown so the caller can tell a connect timeout apart; every other failure is
			// logged and returns null.
			throw e;
		} catch (Exception e) {
			Logger.warn(TAG, "post " + url + " failed: " + e);
			return null;
		}
	}

	public static byte[] getBytes(String url) {
		DefaultHttpClient client = createClient(true);
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			// Null for a non-200 status or a response with no entity.
			if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
				return null;
			}
			return EntityUtils.toByteArray(entity);
		} catch (Exception e) {
			Logger.warn(TAG, "getBytes " + url + " failed: " + e);
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/** 下载到文件，返回写入的字节数，失败返回-1. */
	public static long downloadToFile(String url, File file) {
		DefaultHttpClient client = createClient(true);
		OutputStream out = null;
		try {
			HttpResponse response = client.execute(new HttpGet(url));
			HttpEntity entity = response.getEntity();
			if (response.getStatusLine().getStatusCode() != 200 || entity == null) {
				// Returns before the file is touched, so a failed status creates no file.
				return -1;
			}
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = entity.getContent();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long total = 0;
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				// Counts bytes as they are written; the sum is the return value.
				total += len;
			}
			in.close();
			return total;
		} catch (Exception e) {
			Logger.warn(TAG, "download " + url + " failed: " + e);
			return -1;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			client.getConnectionManager().shutdown();
		}
	}

	public static long downloadToFile(String url, String path) {
		return downloadToFile(url, new File(path));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// False when there is no connectivity service, no active network, or a network that is not
		// yet connected.
		return info != null && info.isConnected();
	}

	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		try {
			// Form encoding: "a b&c" becomes "a+b%26c", and null becomes "".
			return URLEncoder.encode(text, CHARSET);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String toQueryString(List<NameValuePair> params) {
		// Produces "a=1&b=2" with no leading '?'.
		return URLEncodedUtils.format(params, CHARSET);
	}

	public static List<NameValuePair> parseQuery(String query) {
		if (query == null) {
			// Null gives an empty list, so callers can iterate without a check.
			return new ArrayList<NameValuePair>();
		}
		return URLEncodedUtils.parse(query, Charset.forName(CHARSET));
	}

	public static String appendParam(String url, String param) {
		return url + (url.indexOf('?') >= 0 ? "&" : "?") + param;
	}

	/** url中名为name的参数值（已解码），没有时返回null. */
	public static String getUrlParam(String url, String name) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf('?');
		// Without a '?', the whole string is treated as the query, so "a=1&b=2" also works.
		String query = index >= 0 ? url.substring(index + 1) : url;
		for (NameValuePair pair : parseQuery(query)) {
			// The name match is case-sensitive, and with duplicate names the first one wins.
			if (pair.getName().equals(name)) {
				return pair.getValue();
			}
		}
		return null;
	}

	/** url所在的目录，如 http://host/a/b.html 得 http://host/a/ . */
	public static String getBaseUrl(String url) {
		if (url == null) {
			return null;
		}
		int query = url.indexOf('?');
		String path = query >= 0 ? url.substring(0, query) : url;
		int slash = path.lastIndexOf('/');
		int scheme = path.indexOf("://");
		if (slash <= scheme + 2) {
			return path + "/";
		}
		return path.substring(0, slash + 1);
	}

	/** url的协议与主机部分，如 http://host:8080 ，无法解析时返回null. */
	public static String resolveUrl(String url) {
		// trim runs inside the try, so a null url also lands in the catch and returns null.
		try {
			URI uri = new URI(url.trim());
			// A string without a scheme, such as "host/a", has no scheme or authority and yields
			// null.
			if (uri.getScheme() == null || uri.getRawAuthority() == null) {
				return null;
			}
			return uri.getScheme() + "://" + uri.getRawAuthority();
		} catch (Exception e) {
			return null;
		}
	}

	/** 补全协议并转义空格. */
	public static String buildRequestUrl(String url) {
		url = url.trim();
		if (url.indexOf("://") < 0) {
			url = "http://" + url;
		}
		return url.replace(" ", "%20");
	}

	public static void handleRedirect(String uri, HttpResponse response) {
		// Only logs at debug level; the response is left unchanged.
		Header location = response.getFirstHeader("Location");
		Logger.debug(TAG, "redirect " + response.getStatusLine() + " to " + uri
				+ (location == null ? "" : " (" + location.getValue() + ")"));
	}
}
