/*
 * Background task that fetches one message's detail from the server and turns it into a
 * MessageBody, or records a localized error text instead. RoboGuice injects uniqueId in the
 * constructor, which must happen before doInBackground builds the URL. doInBackground returns the
 * body or null, and deliverResult then hands the listener either the body or errorMessage.
 */
package com.gartetor.messagecenter;

import android.content.Context;
import android.text.TextUtils;

import com.gartetor.async.BackgroundTask;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.HttpUtils;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.belvoro.R;

import java.util.Locale;

import org.json.JSONObject;

import roboguice.RoboGuice;

public class MessageBodyLoader extends BackgroundTask {
	
	@Inject
	@Named("uniqueId")
	private String uniqueId;
	private Context context;
	private MessageProfile message;
	/**
	 * Set on every path that leaves the result null, so deliverResult has a text to send in place
	 * of a body.
	 */
	private String errorMessage;

	@Override
	protected void onResultDelivered(Object result) {
		deliverResult((MessageBody) result);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadMessageBody((String[]) params);
	}

	public MessageBodyLoader(Context context, MessageProfile message) {
		this.context = context;
		this.message = message;
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	protected MessageBody loadMessageBody(String... params) {
		MessageBody body = null;
		String url = String.format(
				Locale.getDefault(),
				"http://mc.reader.example/apis/message/messageDetail.jspx?id=%d&uid=%s&receiver=%s&clientType=android",
				message.getId(), getUserId(), uniqueId);
		try {
			String jsonString = HttpUtils.fetch(url);
			if (TextUtils.isEmpty(jsonString)) {
				errorMessage = getResString(R.string.loading_failed);
				return body;
			}
			JSONObject json = new JSONObject(jsonString);
			// A missing "result" counts as 0, which is a failure. The server's errorMsg is
			// preferred over the local loading-failed text.
			int result = json.optInt("result", 0);
			if (result != 1) {
				errorMessage = json.optString("errorMsg", getResString(R.string.loading_failed));
			} else {
				JSONObject msg = json.optJSONObject("msg");
				if (msg == null) {
					errorMessage = getResString(R.string.no_data);
				} else {
					String content = msg.getString("body");
					// Type 6 bodies hold only a JSON reference carrying dxid, and the real content
					// is the "msg" field of a second request made with that dxid. For example, the
					// body {"dxid":"a1"} leads to a request with dxid=a1.
					if (message.getTypeId() == 6) {
						if (TextUtils.isEmpty(content)) {
							errorMessage = getResString(R.string.no_data);
							return body;
						}
						JSONObject source = new JSONObject(content);
						String dxid = source.optString("dxid");
						if (TextUtils.isEmpty(dxid)) {
							errorMessage = getResString(R.string.no_data);
							return body;
						}
						String resourceUrl = String.format(Locale.getDefault(),
								"http://mc.reader.example/apis/bookrack/epubBookDetail.jspx?dxid=%s", dxid);
						String resourceString = HttpUtils.fetch(resourceUrl);
						if (TextUtils.isEmpty(resourceString)) {
							errorMessage = getResString(R.string.loading_failed);
							return body;
						}
						JSONObject resource = new JSONObject(resourceString);
						// optInt without a default gives 0 when the key is absent, so a missing
						// result is a failure here too.
						int resourceResult = resource.optInt("result");
						if (resourceResult != 1) {
							errorMessage = resource.optString("errorMsg", getResString(R.string.loading_failed));
							return body;
						}
						content = resource.optString("msg");
					}
					// Blank or whitespace-only content counts as no data rather than as an empty
					// body.
					if (content == null || content.trim().equals("")) {
						errorMessage = getResString(R.string.no_data);
					} else {
						body = new MessageBody();
						body.setCateId(message.getCataId());
						body.setMsgId(message.getId());
						body.setTypeId(message.getTypeId());
						body.setBody(content);
					}
				}
			}
		} catch (Exception e) {
			// Any network or parse exception, including a missing "body" key, ends as loading
			// failed with a null result.
			e.printStackTrace();
			errorMessage = getResString(R.string.loading_failed);
		}
		return body;
	}

	protected void deliverResult(MessageBody result) {
		if (result != null) {
			this.listener.onPostExecute(result);
		} else {
			this.listener.onPostExecute(errorMessage);
		}
	}

	private String getUserId() {
		return UserPrefs.getUid(context) == null ? "" : UserPrefs.getUid(context);
	}

	private String getResString(int resId) {
		return context.getString(resId);
	}
}
