// Stand-in for the iFlytek speech SDK (not served by Maven Central): only the members this app calls.
package com.iflytek.cloud;

public class RecognizerResult {

	private final String resultString;

	RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}

}
