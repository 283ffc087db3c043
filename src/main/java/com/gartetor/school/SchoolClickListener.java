/*
 * Handles a tap in the school search results. When the tapped entry is a school, it saves the
 * school and its area as the user's choice, marks it in the school list, and opens the login
 * screen for a result with a slide transition.
 */
package com.gartetor.school;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartetor.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.school.database.AreaDao;
import com.gartetor.school.document.AreaInfo;
import com.gartetor.school.document.SchoolInfo;
import com.gartetor.ui.LoginActivity;

class SchoolClickListener implements AdapterView.OnItemClickListener {
	
	final SelectSchoolActivity activity;
	
	SchoolClickListener(SelectSchoolActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An index at or above the search adapter's count is ignored, e.g. position 5 with five
		// entries.
		if (position < 0 || position < activity.searchAdapter.getCount()) {
			NamedInfo school = activity.searchAdapter.getInfos().get(position);
			// Entries that are not SchoolInfo are left without any action.
			if (school instanceof SchoolInfo) {
				SchoolInfo schoolInfo = (SchoolInfo) school;
				// The area is read from the local database by the school's area id so the login
				// screen receives both.
				AreaInfo areaInfo = AreaDao.getInstance(activity.getApplicationContext()).getAreaById(schoolInfo.getAreaId());
				Intent intent = new Intent(activity, LoginActivity.class);
				intent.putExtra("schoolInfo", schoolInfo);
				intent.putExtra("areaInfo", areaInfo);
				intent.putExtra("isFromSelectSchoolActivity", true);
				// The choice is written to preferences before the login screen starts.
				UserPrefs.setSchoolId(activity, schoolInfo.getId());
				
				UserPrefs.setAreaId(activity, schoolInfo.getAreaId());
				
				// The school adapter's selection is keyed by the school id, not by the list
				// position.
				activity.schoolAdapter.setSelectedPosition(schoolInfo.getId());
				
				activity.startActivityForResult(intent, 0);
				activity.overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
		}
	}
}
