// Stand-in for the iFlytek speech SDK (not served by Maven Central): only the members this app calls.
package com.iflytek.cloud;

public class SpeechError extends Exception {

	private final int errorCode;

	SpeechError(int errorCode, String description) {
		super(description);
		this.errorCode = errorCode;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
	}

}
