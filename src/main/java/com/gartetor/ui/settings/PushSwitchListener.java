/*
 * Switch listener that saves the push preference under "accept_push_msg" and then starts or stops
 * XG push through PushManager to match.
 */
package com.gartetor.ui.settings;

import android.widget.CompoundButton;

import com.gartetor.push.PushManager;
import com.gartetor.push.PushPreferences;

/**
 * 切换推送功能
 */
class PushSwitchListener implements
		CompoundButton.OnCheckedChangeListener {
	PushSwitchListener(SettingsActivity _settingsActivity) {
		settingsActivity = _settingsActivity;
	}

	private final SettingsActivity settingsActivity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The preference is written before the push call, so the stored choice is kept even if
		// that call throws.
		PushPreferences.saveBoolean(settingsActivity.context, "accept_push_msg", isChecked);
		if(isChecked){
			PushManager.getInstance().startXgPush(settingsActivity.context);
		}else{
			PushManager.getInstance().stopXgPush(settingsActivity.context);
		}
	}
}
