/*
 * Handles the result of an account-info modify request for LoginInfoActivity. A StatusInfo with
 * status 1 records a statistic, saves the four submitted values into UserPrefs, broadcasts
 * "email_modify_success" and toggles edit mode. Status 3 opens the check-code dialog, and a null
 * result shows a toast. The wait view is hidden afterwards.
 */
package com.gartetor.ui.settings;

import android.content.Intent;
import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.StatusInfo;
import com.gartetor.school.UserPrefs;
import com.gartetor.util.StatisticReporter;
import com.gartetor.util.ToastUtils;

class EmailModifyTask extends EmptyTaskListener {
    final String name;
    final String phone;
    final String email;
    final String userId;
    final LoginInfoActivity activity;

    EmailModifyTask(LoginInfoActivity activity, String name, String phone, String email, String userId) {
        this.activity = activity;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.userId = userId;
    }

    @Override
    public void onPostExecute(Object obj) {
        if (obj != null) {
            // A non-null result must be a StatusInfo, or the cast throws ClassCastException.
            StatusInfo statusInfo = (StatusInfo) obj;
            if (statusInfo.getStatus() == 1) {
                StatisticReporter.changeAccountInfo(activity);
                UserPrefs.setSchool(activity.context, name);
                UserPrefs.setName(activity.context, phone);
                UserPrefs.setEmail(activity.context, email);
                long id;
                // A null or empty userId is stored as 0. Any other value is parsed as a decimal
                // long, so text such as "abc" throws NumberFormatException before the broadcast
                // and before the wait view is hidden.
                if (userId == null || "".equals(userId))
                    id = 0L;
                else
                    id = Long.valueOf(userId);
                UserPrefs.setPhone(activity.context, id);
                activity.context.sendBroadcast(new Intent("email_modify_success"));
                activity.toggleEditMode();
            } else {
                // Statuses other than 1 and 3 show nothing and only hide the wait view.
                if (statusInfo.getStatus() == 3) {
                    activity.showCheckCodeDialog();
                }
            }
        } else {
            ToastUtils.show2(activity.context, "修改失败");
        }
        activity.waitView.setVisibility(View.GONE);
    }
}
