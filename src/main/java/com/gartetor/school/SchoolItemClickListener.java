/*
 * Handles taps on the school search list. A tapped school is saved to user preferences together
 * with its area, and the login screen is opened with both passed as extras.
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

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
    final SchoolDistrictActivity activity;
    
    SchoolItemClickListener(SchoolDistrictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position < activity.searchAdapter.getCount()) {
            NamedInfo info = activity.searchAdapter.getInfos().get(position);
            // Only school rows react; any other NamedInfo in the list, such as an area row, is
            // ignored here.
            if (info instanceof SchoolInfo) {
                SchoolInfo school = (SchoolInfo) info;
                AreaDao ad = AreaDao.getInstance(activity.getApplicationContext());
                // The area is looked up by the school's area id so the login screen receives both
                // records.
                AreaInfo area = ad.getAreaById(school.getAreaId());
                Intent intent = new Intent(activity, LoginActivity.class);

                intent.putExtra("schoolInfo", school);
                intent.putExtra("areaInfo", area);
                intent.putExtra("isFromSelectSchoolActivity", true);
                // Both ids are written to preferences before the login screen opens.
                UserPrefs.setSchoolId(activity, school.getId());
                UserPrefs.setAreaId(activity, school.getAreaId());
                activity.searchAdapter.setSelectedPosition(school.getId());
                activity.startActivityForResult(intent, 1);
                // The transition is set right after startActivityForResult so it applies to this
                // launch.
                activity.overridePendingTransition(R.anim.slide_in_right,
                        R.anim.scale_out_left);
            }
        }
    }
}
