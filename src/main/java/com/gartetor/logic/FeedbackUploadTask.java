/*
 * Uploads a feedback form (an optional file, text and contact fields) as a multipart POST on an
 * AsyncTask worker, then hands the server's reply text to a TaskListener on the UI thread.
 * submitFeedback validates the input and builds the request with the stored cookie and a
 * progress-reporting entity. While the entity is written, UploadProgressListener turns the bytes
 * sent into a percentage using contentLength and calls reportProgress, which reaches the listener
 * through onProgressUpdate. Cancelling the task aborts the in-flight POST through abortRequest.
 * The listener must be set before execute for onPreExecute to reach it.
 */
package com.gartetor.logic;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import com.gartetor.util.Logger;
import com.gartetor.ApiUrls;
import com.gartetor.async.TaskListener;
import com.gartetor.document.BestLibsUploadParam;
import com.gartetor.widget.ProgressMultipartEntity;
import com.gartetor.util.StringUtils;

public class FeedbackUploadTask extends AsyncTask {
	
	private String responseText =null;
	private  String tag = this.getClass().getSimpleName().toString();
	private ProgressMultipartEntity multipart = null;
	private  HttpClient httpClient = null;
	private  HttpPost httpPost = null;
	private  boolean completed = false;
	private TaskListener listener = null;
	private  Thread workerThread = Thread.currentThread();
	/**
	 * Total size of the multipart body, stored before the request is sent so that
	 * UploadProgressListener can turn bytes written into a percentage; it is package-private for
	 * that reason.
	 */
	long contentLength;
	
	@Override
	protected Object doInBackground(Object[] params) {
		return submitFeedback((BestLibsUploadParam) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((String)result);
	}
	
	@Override
	protected void onProgressUpdate(Object[] values) {
		notifyProgress((Integer[])values);
	}

	@Override
	protected void onPreExecute() {
		if(listener != null) {
			listener.onPreExecute();
		}
	}
	
	/**
	 * The checks run in order: a file or text must be present, then department, phone and display
	 * name must all be non-blank, then cancellation; the first failing check decides the return.
	 * Only the first element of params is read. Validation failures return a message string rather
	 * than null, so onPostExecute and the listener receive them the same way as a server reply.
	 */
	protected String submitFeedback(BestLibsUploadParam... params){
		BestLibsUploadParam uploadParam=params[0];
		String file = uploadParam.getFile();
		String content=uploadParam.getContent();
		String department=uploadParam.getDepartment();
		String phone =uploadParam.getPhone();
		String displayName=uploadParam.getDisplayName();
		String email=uploadParam.getEmail();
		
        String addfirendUrl= null;
		if(StringUtils.isBlank(file) && StringUtils.isBlank(content)){
			// 图片和文字说明不能都为空
			return new String("图片文字请至少其一");
		}else if(StringUtils.isBlank(department) || StringUtils.isBlank(phone) || StringUtils.isBlank(displayName)) {
			return new String("填写个人信息不完整");
		}else if(isCancelled()){
			return null;
		} else{
			// A fresh client and context are made for each call; httpPost is kept in a field so
			// that abortRequest can reach it from the UI thread.
			httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			addfirendUrl= ApiUrls.uploadPosterUrl;
			httpPost = new HttpPost(addfirendUrl);
			// The cookie that the WebView CookieManager holds for the upload URL is copied onto
			// the request, so the server sees the same session.
			String cookie = CookieManager.getInstance().getCookie(addfirendUrl);
			httpPost.addHeader("Cookie", cookie);
			try{
				// Optional parts are added only when non-blank, so empty fields are left out of
				// the form entirely instead of being sent as empty strings.
				multipart = new ProgressMultipartEntity(new UploadProgressListener(this));
				if (!StringUtils.isBlank(file)) {
					multipart.addPart("file", new FileBody(new File(file)));
				}
				if(!StringUtils.isBlank(content)) {					
				  multipart.addPart("content", createStringBody(content));
				}
			    if(!StringUtils.isBlank(displayName)) {
				  multipart.addPart("displayName", createStringBody(displayName));
			    }
			    if(!StringUtils.isBlank(phone)) {
				  multipart.addPart("phone", createStringBody(phone));
			    }
			    if(!StringUtils.isBlank(department)) {
				 multipart.addPart("department", createStringBody(department));
			    }
			    if(!StringUtils.isBlank(email)) {
				  multipart.addPart("email", createStringBody(email));
			    }
				
			    // Read after all the parts are added and before execute, because the progress
			    // callback divides by it during the upload.
			    contentLength = multipart.getContentLength();
				httpPost.setEntity(multipart);
				HttpResponse httpResponse = httpClient.execute(httpPost, httpContext);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
				// Only a 200 reply fills responseText; any other status is logged and the text
				// stays as it was.
				if (statusCode == HttpStatus.SC_OK) {
					HttpEntity entity = httpResponse.getEntity();
				    responseText=EntityUtils.toString(entity);
				}else if (statusCode != HttpStatus.SC_OK) {
					Logger.log(getClass().toString(), "url:" + addfirendUrl + " status:"
							+ httpResponse.getStatusLine());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				httpPost.abort();
			} catch (IOException e) {
				e.printStackTrace();
				httpPost.abort();
			}
		    return responseText;
		}
	}
	
	/**
	 * Wraps a value as a UTF-8 text part; it yields null only if the charset is rejected.
	 */
	private ContentBody createStringBody(String content) {
		ContentBody contentBody=null;
		try {
			  contentBody = new StringBody(content, 
					Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return contentBody;
	}
	
	// Lets the upload listener publish progress from outside this class.
	void reportProgress(Integer... values) {
		publishProgress(values);
	}
	
	protected void notifyProgress(Integer... integers) {
		if(listener != null) {
			// Only the first progress value is forwarded, which is the single percentage that
			// reportProgress passes.
			listener.onUpdateProgress(integers[0]);
		}
	}
	
	/**
	 * Forwards the result to the listener, then logs either the result or a fixed message when it
	 * is null or blank.
	 */
	protected void notifyResult(String result) {
		if(listener != null) {
			listener.onPostExecute(result);
		}
		
		if(StringUtils.isBlank(result)) {
			Logger.log("结果异常");
		} else {
			Logger.log(result);
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		abortRequest();
	}
	
	/**
	 * Skips a request that is not yet created or already aborted; exceptions from abort are logged
	 * rather than thrown.
	 */
	public void abortRequest(){
		try {
			if (httpPost != null && !httpPost.isAborted()) {
				httpPost.abort();
			}
		} catch (Exception e) {
			Logger.log(" 中断线程异常");
		}
	}

	public void setListener(TaskListener listener) {
		this.listener = listener;
	}
}
