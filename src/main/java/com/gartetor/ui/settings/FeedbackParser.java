/*
 * Fetches a feedback message list with HttpUtils.fetch and turns its JSON into FeedbackMessage
 * objects. A null response, or a body without a 'msg' key, yields null rather than an empty list.
 * Malformed JSON or wrongly typed fields throw JSONException to the caller.
 */
package com.gartetor.ui.settings;

import android.util.Log;

import com.gartetor.document.FeedbackMessage;
import com.gartetor.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackParser {

	private static final String TAG = FeedbackParser.class.getSimpleName();

	public static List<FeedbackMessage> parseMessages(String args, boolean isFirst) throws JSONException {
		String strMsg = null;
		if(isFirst){
			strMsg = HttpUtils.fetch(args);
		}else{
			strMsg = HttpUtils.fetch(args);
		}
		Log.d(TAG, "feedback message str : " + strMsg);
		if(strMsg == null){
			return null;
		}
		JSONObject jsonObject = new JSONObject(strMsg);
		if(!jsonObject.has("msg")){
			return null;
		}
		JSONArray array = jsonObject.getJSONArray("msg");
		if(array == null){
			return null;
		}
		List<FeedbackMessage> messages = new ArrayList<FeedbackMessage>();
		// Each field is copied only when present, and missing keys leave the message's defaults.
		// For example, {'id':3,'type':2,'content':'hi'} gives a left-hand text message with server
		// id 3.
		for(int i=0; i<array.length(); i++){
			JSONObject item = (JSONObject) array.opt(i);
			if(item == null){
				continue;
			}
			FeedbackMessage message = new FeedbackMessage();
			if(item.has("id")){
				message.setServerId(item.getInt("id"));
			}
			if(item.has("type")){
				message.setMessageType(item.getInt("type"));
			}
			if(item.has("content")){
				message.setContent(item.getString("content"));
			}
			if(item.has("image")){
				message.setImageUrl(item.getString("image"));
			}
			if(item.has("imageName")){
				message.setImageName(item.getString("imageName"));
			}
			if(item.has("inserttime")){
				message.setTime(item.getLong("inserttime"));
			}
			// Media type is derived, not parsed: a non-blank image URL makes an image message (0),
			// and anything else is text (1).
			if(message.getImageUrl()!=null && !message.getImageUrl().trim().equals("")){
				message.setMediaType(0);
			}else{
				message.setMediaType(1);
			}
			messages.add(message);
		}
		return messages;
	}

}
