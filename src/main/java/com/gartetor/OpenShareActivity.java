/*
 * Takes the launching intent's data URI and starts OpenShareTask with it; with no URI the activity
 * finishes at once. getRealParam resolves a share id into its parameter string through a JSON web
 * call, and openUri hands a URI to whatever activity views it.
 */
package com.gartetor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.gartetor.util.StringUtils;
import com.gartetor.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenShareActivity extends Activity {

	/**
	 * Created without a looper, so posted toasts run on the looper of the thread that loads this
	 * class.
	 */
	private static final Handler mainHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		Uri uri = intent.getData();
		if(uri == null) {
			finish();
			return;
		}

		new OpenShareTask(this, uri).start();
	}
	
	String getRealParam(String param){
		String str = HttpUtils.fetch("http://share.example/apis/other/getUrlParas.jspx?id=" + param);
		if(str != null){
			try
		    {
		      JSONObject jsonObject = new JSONObject(str);
		      if ("1".equals(jsonObject.getString("result")))
		      {
		        String paras = jsonObject.getJSONObject("msg").getString("paras");
		        if(!StringUtils.isBlank(param))
		        	return paras.trim();
		      }
		    }
		    catch (JSONException e)
		    {
		      Log.w("OpenShareActivity", "getRealParm error!", e);
		    }
		}
		// Any fetch, JSON or result failure ends here, posting the error toast and returning null.
		mainHandler.post(new ParseErrorToast(this));
		return null;
		
	}
	
	void openUri(Uri mUri){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(mUri);
		startActivity(intent);
	}
}
