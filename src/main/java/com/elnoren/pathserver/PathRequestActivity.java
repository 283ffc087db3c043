/*
 * Performs the same path-server request synchronously in LoadingActivity's background step. It
 * reads the protocol string, user name and unique id from its intent extras. On failure it returns
 * PathHandler's codes 1, 2 or 3. On success it returns RESULT_OK after putting the response, the
 * protocol and its usestyle parameter into the result data.
 */
package com.elnoren.pathserver;

import android.content.Intent;

import com.gartetor.util.HttpUtils;
import com.gartetor.util.Logger;
import com.gartetor.util.StringUtils;

/**
 * 向PathServer请求书(extra bookProtocal)的信息; 成功时RESULT_OK带回response、bookProtocal、usestyle,
 * 失败时以PathHandler的错误码返回.
 */
public class PathRequestActivity extends LoadingActivity {

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the request as soon as the activity is created.
		startLoading();
	}

	@Override
	protected int loadInBackground(Intent data) {
		String bookProtocol = getIntent().getStringExtra("bookProtocal");
		AsynPathRequest request = new AsynPathRequest();
		request.setUserName(getIntent().getStringExtra("userName"));
		request.setUniqueId(getIntent().getStringExtra("uniqueId"));
		try {
			BookResponse response = request.request(bookProtocol);
			if (response == null) {
				return 1;
			} else if (response.getSsid() == null) {
				return 3;
			}
			data.putExtra("response", response);
			data.putExtra("bookProtocal", bookProtocol);
			// usestyle is taken from the protocol's URL parameter of that name and converted to an
			// int for the caller.
			data.putExtra("usestyle", StringUtils.toInt(HttpUtils.getUrlParam(bookProtocol, "usestyle")));
			return RESULT_OK;
		} catch (Exception e) {
			Logger.warn("PathRequestActivity", "path request failed: " + e);
			return 2;
		}
	}
}
