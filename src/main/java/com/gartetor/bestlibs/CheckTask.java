/*
 * Runs a server check before an upload, off the main thread, and reads its JSON reply. The reply
 * sets the fragment's shared canUpload flag and checkMessage, and the flag then decides between
 * startUpload and showFailure. onPreExecute opens the result dialog at 0% first.
 */
package com.gartetor.bestlibs;

import android.os.AsyncTask;

import com.gartetor.util.HttpUtils;
import com.gartetor.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CheckTask extends AsyncTask<String, Void, String> {
	final PublishFragment fragment;
	CheckTask(PublishFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	protected String doInBackground(String... params) {		
		return requestCheck(params);
	}
	protected  String requestCheck(String... params){
		return HttpUtils.fetch(params[0]);
	}	
	@Override
	protected void onPostExecute(String result) {
		handleCheckResult(result);
	}
	/**
	 * A reply like {"result":1,"msg":{"can":1,"info":"..."}} sets canUpload to true and stores
	 * info. Result 0 stores errorMsg. A blank reply skips parsing, so the earlier flag and message
	 * stand.
	 */
	protected void handleCheckResult(String jsonString) {
		if(!StringUtils.isBlank(jsonString)){
			try {
				JSONObject object = new JSONObject(jsonString);
				int result = object.optInt("result");
				JSONObject msg = object.optJSONObject("msg");
				if(result==1&&msg!=null){
					int can = msg.optInt("can");
					String info = msg.optString("info");
					fragment.canUpload.set(can == 1);
					fragment.checkMessage = info;
				}else if(result==0){
					String errorMsg = object.optString("errorMsg");
					fragment.checkMessage = errorMsg;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				fragment.showFailure(fragment.checkMessage);
			}

		}
		if(fragment.canUpload.get()){
			fragment.startUpload();
		}else{
			fragment.showFailure(fragment.checkMessage);
		}
	}
	@Override
	protected void onPreExecute() {
		fragment.resultDialog.show();
		fragment.showProgress(0);
	}


}
