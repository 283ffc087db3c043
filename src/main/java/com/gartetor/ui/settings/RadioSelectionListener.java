/*
 * Maps the checked radio button to a theme index by its position in styleButtonIds, reports the
 * change for statistics, and then persists the new style.
 */
package com.gartetor.ui.settings;

import android.widget.RadioGroup;

import com.gartetor.cache.RssPreferences;
import com.gartetor.document.ThemeStyle;
import com.gartetor.util.StatisticReporter;

/**
 *	皮肤改变事件 
 */
class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
	RadioSelectionListener(SettingsActivity sa) {
		settingsActivity = sa;
	}
	
	final SettingsActivity settingsActivity;
	
	@Override
	public void onCheckedChanged(
			RadioGroup radioGroup, int checkedId) {
			
		// Example: if checkedId equals styleButtonIds[2], currentStyle becomes 2; an id not in the
		// array changes nothing.
		for(int i = 0 ; i < settingsActivity.styleButtonIds.length ; i++){
			if (checkedId == settingsActivity.styleButtonIds[i]) {
				ThemeStyle.currentStyle = i;
				StatisticReporter.changeThemeStyle(settingsActivity);
				RssPreferences.setMyStyle(settingsActivity.context, ThemeStyle.currentStyle);
				break;
			}	
		}
	}
}
