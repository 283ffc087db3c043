// Stand-in for the zxing camera scanner activity (not in com.google.zxing:core or android-core): the camera is a device, so the
// scan fails and the user is sent to type the ISBN.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("inputIsbn", true);
		setResult(RESULT_OK, data);
		finish();
	}

}
