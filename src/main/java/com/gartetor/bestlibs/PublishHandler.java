/*
 * Handles messages sent to the publish fragment. A check message copies the form's school, name,
 * email and phone into user preferences, and an upload message starts upload preparation.
 */
package com.gartetor.bestlibs;

import android.os.Handler;
import android.os.Message;

import com.gartetor.school.UserPrefs;

class PublishHandler extends Handler {

	final PublishFragment fragment;

	PublishHandler(PublishFragment fragment) {
		this.fragment=fragment;
	}
	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		// Codes are compared with the fragment's own fields; any other value is ignored.
		if(what==fragment.checkWhat){
			String name = fragment.getText(fragment.nameInput);
			String phoneNum = fragment.getText(fragment.phoneInput);
			String school = fragment.getText(fragment.schoolInput);
			String email=fragment.getText(fragment.emailInput);
			UserPrefs.setSchool(fragment.activity, school);
			UserPrefs.setName(fragment.activity, name);
			UserPrefs.setEmail(fragment.activity, email);
			// Long.valueOf throws NumberFormatException if the phone text is empty or not numeric.
			UserPrefs.setPhone(fragment.activity, Long.valueOf(phoneNum).longValue());
		}else {
			if(what==fragment.uploadWhat){
				fragment.prepareUpload();
			}
		}
	}

}
