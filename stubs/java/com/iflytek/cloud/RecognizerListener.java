// Stand-in for the iFlytek speech SDK (not served by Maven Central): only the members this app calls.
package com.iflytek.cloud;

public interface RecognizerListener {

	void onVolumeChanged(int volume);

	void onResult(RecognizerResult result, boolean isLast);

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onBeginOfSpeech();

	void onEvent(int eventType, int arg1, int arg2, String msg);

}
