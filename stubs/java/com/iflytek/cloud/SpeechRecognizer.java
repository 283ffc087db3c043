// Stand-in for the iFlytek speech SDK (not served by Maven Central): a recognizer for the speech screen. The microphone is a
// device: it "hears" the words a test sets with setSpokenText, and reports "no speech" when none are set.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizer {

	public static final int ERROR_NO_SPEECH = 10118;

	private static String spokenText;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean listening;

	public static void setSpokenText(String text) {
		spokenText = text;
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			recognizer.handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(0);
				}
			});
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		listening = true;
		final String text = spokenText;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listening) {
					return;
				}
				listener.onBeginOfSpeech();
				listening = false;
				if (text == null || text.length() == 0) {
					listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech heard"));
					return;
				}
				listener.onVolumeChanged(10);
				listener.onEndOfSpeech();
				listener.onResult(new RecognizerResult(buildResult(1, false, text)), false);
				listener.onResult(new RecognizerResult(buildResult(2, true, "")), true);
			}
		});
		return 0;
	}

	public void stopListening() {
		// the words already heard are still delivered, as after the end of speech
	}

	public void cancel() {
		listening = false;
	}

	public boolean destroy() {
		listening = false;
		handler.removeCallbacksAndMessages(null);
		return true;
	}

	private static String buildResult(int sn, boolean last, String text) {
		try {
			JSONArray words = new JSONArray();
			if (text.length() > 0) {
				JSONObject candidate = new JSONObject().put("w", text).put("sc", 100);
				words.put(new JSONObject().put("bg", 0).put("cw", new JSONArray().put(candidate)));
			}
			return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("end", 0).put("ws", words).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

}
