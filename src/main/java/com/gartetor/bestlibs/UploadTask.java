/*
 * Drives the publish fragment's upload screen. Before running, it shows the result dialog with an
 * uploading label and clears the done flag. Progress values go to the fragment. The reply JSON
 * then chooses between success with sharing and failure, and finally the close button is unlocked.
 */
package com.gartetor.bestlibs;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;
import com.belvoro.R;

import org.json.JSONException;
import org.json.JSONObject;

class UploadTask extends EmptyTaskListener {
	final PublishFragment fragment;

	UploadTask(PublishFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		fragment.resultDialog.show();
		fragment.loadingText.setText(fragment.activity.getString(R.string.msg_uploading));
		fragment.uploadDone = false;
	}
	@Override
	public void onUpdateProgress(Object info) {
		Integer progress = (Integer)info;
		fragment.showProgress(progress);
		if(progress.intValue() ==100) {
			// the close button stays disabled until the result arrives
			fragment.closeButton.setClickable(false);
		}
	}
	@Override
	public void onPostExecute(Object result) {
		String jsonString = (String)result;
		if(jsonString != null) {
			try {
				JSONObject object = new JSONObject(jsonString);
				// Reply shape read here: a "msg" object with "image" and "number", plus a
				// top-level "errorMsg". The opt methods return null or an empty string instead of
				// throwing when a key is absent.
				JSONObject msg = object.optJSONObject("msg");
				String number = "";
				String imgpath = "";
				if(msg != null) {
					imgpath = msg.optString("image");
					number = msg.optString("number");
					if(!StringUtils.isBlank(imgpath)) {
						// Every "big" in the path becomes "mid", so "/big/a.jpg" turns into
						// "/mid/a.jpg".
						imgpath = imgpath.replace("big", "mid");
						Logger.debug("lxy", imgpath);
					}
				}

				String errorMsg = object.optString("errorMsg");
				// A non-blank number counts as success and wins over errorMsg. If both are blank,
				// no result message is shown.
				if(!StringUtils.isBlank(number)) {
					fragment.showSuccess(number);
					fragment.shareFragment.shareContent(fragment.getText(fragment.contentInput),imgpath);
				}else if(!StringUtils.isBlank(errorMsg)) {
					fragment.showFailure(errorMsg);
				}
			} catch (JSONException e) {
				fragment.showFailure("上传失败，请检查你的网络是否正确连接或填写信息是否正确！");
			}
		}else {
			fragment.showFailure("上传失败，请检查你的网络是否正确连接或填写信息是否正确！");
		}
		// This runs on every path, including a parse failure and a null result, so the button
		// locked at 100 percent is always released.
		fragment.closeButton.setClickable(true);
	}
}
