/*
 * Runnable that shows a short toast with the create_share_url_error string using the stored
 * context.
 */
package com.elnoren.share.util;

import android.content.Context;
import android.widget.Toast;

import com.elnoren.share.R;

final class ShareUrlErrorToast implements Runnable {

    final Context context;

    ShareUrlErrorToast(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, R.string.create_share_url_error, Toast.LENGTH_SHORT).show();
    }

}
