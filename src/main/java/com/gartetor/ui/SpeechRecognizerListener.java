/*
 * Bridges recognizer callbacks to SpeechActivity's resultHandler as numbered messages: 1 carries
 * the volume, 2 marks the start of speech, 3 marks the end, and 4 counts a partial result before
 * message 0 delivers its text. Partial results are parsed from JSON into SpeechInfo, stored on the
 * activity and flattened into a string. Error and end of speech both send 3 and clear the
 * activity's listening flag.
 */
package com.gartetor.ui;

import android.util.Log;

import com.gartetor.document.ChineseWordInfo;
import com.gartetor.document.SpeechInfo;
import com.gartetor.document.WordInfo;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SpeechRecognizerListener implements RecognizerListener {
	final SpeechActivity activity;

	SpeechRecognizerListener(SpeechActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onVolumeChanged(int volume) {
		activity.resultHandler.obtainMessage(1, volume).sendToTarget();
	}

	@Override
	public void onResult(RecognizerResult result, boolean isLast) {
		String value = "";
		// Only non-final results contribute text; the last result becomes an end message and its
		// content is only logged.
		if (!isLast) {
			// Message 4 is queued before 0, so the handler's pending count rises before the text
			// arrives and falls when it does.
			activity.resultHandler.sendEmptyMessage(4);
			SpeechInfo speechInfo = parseSpeechResult(result
					.getResultString());
			this.activity.speechInfo = speechInfo;
			if (speechInfo != null) {
				// Every candidate in each word's cw list is appended, not just the first: ws
				// [{cw:[{w:"a"},{w:"b"}]}] yields "ab".
				for (WordInfo wordInfo : speechInfo.getWords()) {
					for (ChineseWordInfo chineseWord : wordInfo.getChineseWords()) {
						value += chineseWord.getWord();
						Log.d(SpeechActivity.TAG, "onResult " + chineseWord.getWord() + ", "
								+ chineseWord.getScore());
					}
					
				}
			}
			activity.resultHandler.obtainMessage(0, value)
					.sendToTarget();
		} else {
			activity.resultHandler.sendEmptyMessage(3);
		}

		Log.i(SpeechActivity.TAG, "onResult " + result.getResultString() + ", isLast "
				+ isLast);
	}

	/**
	 * Reads sn, ls, bg, end and the ws list with its cw candidates (w, sc) into a SpeechInfo. On a
	 * JSONException it logs the trace and returns the SpeechInfo already created, not null.
	 */
	private SpeechInfo parseSpeechResult(String results) {
		JSONObject speechJson = null;
		WordInfo wordInfo = null;
		ChineseWordInfo chineseWordInfo = null;
		SpeechInfo speechInfo = null;
		
		try {

			speechInfo = new SpeechInfo();
			speechJson = new JSONObject(results);
			speechInfo.setSn(speechJson.optInt("sn"));
			speechInfo.setLast(speechJson.optBoolean("ls"));
			speechInfo.setBg(speechJson.optInt("bg"));
			speechInfo.setEnd(speechJson.optInt("end"));

			JSONArray wordArray = speechJson.optJSONArray("ws");
			for (int i = 0; i < wordArray.length(); i++) {
				JSONObject wordJson = (JSONObject) wordArray.opt(i);
				wordInfo = new WordInfo();
				wordInfo.setBg(wordJson.optInt("bg"));
				JSONArray cwArray = wordJson.optJSONArray("cw");
				for (int j = 0; j < cwArray.length(); j++) {
					chineseWordInfo = new ChineseWordInfo();
					JSONObject cwJson = (JSONObject) cwArray.opt(j);
					chineseWordInfo.setWord(cwJson.optString("w"));
					chineseWordInfo.setScore(cwJson.optInt("sc"));
					wordInfo.addChineseWord(chineseWordInfo);
				}
				speechInfo.addWord(wordInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return speechInfo;
	}

	@Override
	public void onError(SpeechError error) {
		Log.i(SpeechActivity.TAG, "onError " + error.getPlainDescription(true));
		activity.resultHandler.sendEmptyMessage(3);
		activity.listening = false;
	}

	@Override
	public void onEndOfSpeech() {
		Log.i(SpeechActivity.TAG, "onEndOfSpeech");
		activity.resultHandler.sendEmptyMessage(3);
		activity.listening = false;
	}

	@Override
	public void onBeginOfSpeech() {
		Log.i(SpeechActivity.TAG, "onBeginOfSpeech");
		activity.resultHandler.sendEmptyMessage(2);
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, String msg) {
	}
}
