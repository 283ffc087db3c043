/*
 * Uploads one file and its metadata as a multipart POST and reports the outcome to its listeners.
 * doInBackground sends the stored cookies with the request, caps the lengths of the text fields,
 * records the entity's content length, and returns 200 only when the server answers 200 with JSON
 * result 1. Progress published through UploadProgressListener updates the last sent byte count.
 * onPostExecute reports completion only when the code is 200 and that count equals the total
 * length. Cancel flags the entity and shuts down the client's connection manager.
 */
package com.elnoren.upload;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.download.AppSettings;
import com.elnoren.download.BackgroundTask;
import com.elnoren.download.ResourceCopyThread;
import com.elnoren.download.config.StringUtils;
import com.elnoren.upload.entity.MultipartUploadEntity;
import com.elnoren.upload.entity.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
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
import org.json.JSONObject;

public class UploadTask extends BackgroundTask<Void, Integer, Integer> {

    private Context              context;
    private UploadFileInfo       info;
    /**
     * Holds the listeners notified about this task; it starts with the listener passed to the
     * constructor.
     */
    private ResourceCopyThread   listeners;
    private String               taskId;
    private MultipartUploadEntity entity = null;
    private HttpClient           httpClient = null;
    private HttpPost             request  = null;
    private long                 progress;
    private long                 totalLength;
    private boolean              aborted    = false;

    UploadTask(Context context, UploadFileInfo uploadFileInfo, AppSettings listener) {
        this.context = context;
        this.info = uploadFileInfo;
        this.taskId = uploadFileInfo.getId();
        this.listeners = new ResourceCopyThread();
        listeners.addListener(listener);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays -1 when an exception is thrown or a 200 response has a null body.
        int errorCode = -1;
        httpClient = new DefaultHttpClient();
        HttpContext httpContext = new BasicHttpContext();
        String url = info.getUploadUrl();

        request = new HttpPost(url);
        // Copies cookies stored by the WebView CookieManager for the upload url onto the request.
        String cookie = CookieManager.getInstance().getCookie(url);
        request.addHeader("Cookie", cookie);

        try {
            entity = new MultipartUploadEntity(new UploadProgressListener(this));
            // restype is always sent; the file and the text fields below are added only when not
            // blank.
            entity.addPart("restype", createTextPart("" + info.getResType()));
            if (!StringUtils.isBlank(info.getFilePath())) {
                entity.addPart("files", new FileBody(new File(info.getFilePath())));
            }
            if (!StringUtils.isBlank(info.getTitle())) {
                entity.addPart("title", createTextPart(info.getTitle()));
            }
            if (!StringUtils.isBlank(info.getAuthor())) {
                // 接口定义的长度
                String author = info.getAuthor();
                // For example, a 130-character author sends only its first 100 characters.
                if(author.length() > 100){
                    author = author.substring(0, 100);
                }
                entity.addPart("author", createTextPart(author));
            }
            if (!StringUtils.isBlank(info.getSource())) {
                String source = info.getSource();
                // 接口定义的长度
                if(source.length() > 300){
                    source = source.substring(0, 300);
                }
                entity.addPart("source", createTextPart(source));
            }
            if (!StringUtils.isBlank(info.getDescription())) {
                String description = info.getDescription();
                // 接口定义的长度
                if(description.length() > 600){
                    description = description.substring(0, 600);
                }
                entity.addPart("description", createTextPart(description));
            }
            entity.addPart("enctype", createTextPart("multipart/form-data"));
            // Recorded before sending; onPostExecute compares the last published progress against
            // this value.
            totalLength = entity.getContentLength();
            request.setEntity(entity);
            // Perform the request and check the status code
            final HttpResponse response = httpClient.execute(request, httpContext);
            final StatusLine statusLine = response.getStatusLine();

            int statusCode = statusLine.getStatusCode();
            // A 200 with result 1 becomes 200, any other result (for example 0) is returned as it
            // is, and a non-200 status is returned as the code itself.
            if (statusCode == HttpStatus.SC_OK) {
                String responseString = EntityUtils.toString(response.getEntity());
                if (responseString != null) {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing or non-integer result throws JSONException, which the generic
                    // catch below handles, leaving -1.
                    int result = jsonObject.getInt("result");
                    if (result == 1) {
                        errorCode = HttpStatus.SC_OK;
                    } else {
                        errorCode = result;
                    }
                }
            } else {
                errorCode = statusCode;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            // Aborts the request after a transport failure so its connection is not left in use.
            request.abort();
        } catch (IOException e) {
            e.printStackTrace();
            request.abort();
        } catch (Exception e) {
            Log.e("UpLoadTask", "", e);
        }
        return errorCode;
    }

    /**
     * Returns null if UTF-8 encoding throws, so addPart then receives a null body.
     */
    private ContentBody createTextPart(String value) {
        StringBody part = null;
        try {
            part = new StringBody(value, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return part;
    }

    @Override
    protected void onPreExecute() {
        listeners.onStart(taskId);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listeners.onProgress(taskId, values[0], this.totalLength, 0);
        // Keeps the latest value for the completion check in onPostExecute.
        progress = values[0];
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Both conditions must hold: code 200 with progress 900 of a 1000-byte total is reported
        // as an error with a null throwable.
        if (result == HttpStatus.SC_OK && progress == totalLength) {
            listeners.onCompleted(taskId);
        } else {
            listeners.onError(taskId, null);
        }
    }

    /**
     * Adds a listener on top of the one registered by the constructor.
     */
    public void addListener(AppSettings listener) {
        listeners.addListener(listener);
    }

    public void removeListener(AppSettings listener) {
        listeners.removeListener(listener);
    }

    public void clearListeners() {
        listeners.clearListeners();
    }

    public ResourceCopyThread getListeners() {
        return listeners;
    }

    public String getTaskId() {
        return taskId;
    }

    @Override
    public void cancel() {
        // Passes the aborted flag to the entity if doInBackground has built one, then shuts down
        // the client's connection manager. A shutdown during execute makes the request fail, and
        // doInBackground handles that in its catch blocks.
        super.cancel();
        aborted = true;
        if(entity != null){
            entity.setAborted(aborted);
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
    }

}
