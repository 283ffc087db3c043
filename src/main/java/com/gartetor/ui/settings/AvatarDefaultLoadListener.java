/*
 * Receives the result of loading the user's avatar into the login-info screen's avatarView.
 * Failures and null bitmaps fall back to the bundled head-portrait drawable. A loaded bitmap is
 * shown, and when no mini-avatar file exists yet at the UserPrefs path, it is also written there.
 */
package com.gartetor.ui.settings;

import android.graphics.Bitmap;
import android.view.View;

import com.gartetor.imageloader.FailReason;
import com.gartetor.imageloader.NoOpImageLoadingListener;
import com.gartetor.school.UserPrefs;
import com.belvoro.R;

import java.io.File;

class AvatarDefaultLoadListener extends NoOpImageLoadingListener {
    final LoginInfoActivity activity;

    AvatarDefaultLoadListener(LoginInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String s, View view, FailReason failReason) {
        activity.avatarView.setImageResource(R.drawable.icon_user_head_portrait);
    }

    @Override
    public void onComplete(String s, View view, Bitmap bitmap)
    {
        if(bitmap == null)
        {
            activity.avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else
        {
            activity.avatarView.setImageBitmap(bitmap);
            File file = new File(UserPrefs.getMiniAvatarFilePath(activity));
            if(file == null || !file.exists())
            {
                // Saving comes before the media scan so that the scan is handed a file that has
                // already been written.
                activity.saveBitmap(bitmap, file);
                activity.scanMediaFile(file);
            }
        }
    }
}
