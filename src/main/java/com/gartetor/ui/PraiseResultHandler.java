/*
 * Applies praise results to the fragment on the handler's thread. Message 0 carries a String in
 * obj: the praise button comes back, the progress bar hides, and the text is shown as a toast
 * after any leading "$" marker is removed.
 */
package com.gartetor.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartetor.document.BestLibsInfo;
import com.gartetor.util.ToastUtils;

class PraiseResultHandler extends Handler {
	
	final BestBeautifulLibImageFragment fragment;
	
	PraiseResultHandler(BestBeautifulLibImageFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x00:
			fragment.praiseButton.setVisibility(View.VISIBLE);
			fragment.praiseProgress.setVisibility(View.INVISIBLE);
			String result = (String) msg.obj;
			// a leading "$" marks a successful praise
			if (result.startsWith("$")) {
			    result = result.replace("$", "");
			    // Sets a flag on the activity that a praise succeeded.
			    fragment.activity.addedToGood = true;
			    BestLibsInfo bestlibsinfos1 = fragment.activity.images.get(fragment.position).get("bestLibsInfo");
			    // Raises the label and the stored goodSize together so that they stay in step; for
			    // example, 4 becomes 5 in both.
			    int pos = bestlibsinfos1.getGoodSize();
			    fragment.praiseCountView.setText((pos + 1) + "");
			    bestlibsinfos1.setGoodSize(pos + 1);
			}
			ToastUtils.show2(fragment.activity.getApplicationContext(), result);
			break;
		}
	}

}
