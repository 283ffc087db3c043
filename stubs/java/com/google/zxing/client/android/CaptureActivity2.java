// Stand-in for the zxing camera scanner activity (not in com.google.zxing:core or android-core): the camera is a device, so the
// scan answers with the code a test sets with setScannedText; with none set the camera fails and the user is sent to type it.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity2 extends Activity {

	private static String scannedText;

	public static void setScannedText(String text) {
		scannedText = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (scannedText != null) {
			data.putExtra("CaptureIsbn", scannedText);
		} else {
			data.putExtra("inputIsbn", true);
		}
		setResult(RESULT_OK, data);
		finish();
	}

}
