package com.gartetor.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.gartetor.AppConfig;
import com.gartetor.school.SchoolDistrictActivity;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

class WebAppViewerFragment$7 implements DialogInterface.OnClickListener {
    final WebAppViewerFragment owner;

    WebAppViewerFragment$7(WebAppViewerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        if (UserPrefs.getSchoolId(owner.getActivity()) == -1) {
            if (AppConfig.schoolSetupAction != null) {
                intent.setAction(AppConfig.schoolSetupAction);
            } else {
                intent.setClass(owner.getActivity(), SchoolDistrictActivity.class);
            }
        } else if (AppConfig.loginAction != null) {
            intent.setAction(AppConfig.loginAction);
        } else {
            intent.setClass(owner.getActivity(), LoginActivity.class);
        }
        owner.getActivity().startActivityForResult(intent, 3);
        owner.getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }
}
