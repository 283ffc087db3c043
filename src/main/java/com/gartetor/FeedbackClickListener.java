/*
 * On a dialog's positive click, starts FeedbackActivity with the bundle prepared by
 * DownloadErrorHandler, whose "message" entry holds the feedback report.
 */
package com.gartetor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Bundle;

import com.gartetor.ui.settings.FeedbackActivity;

class FeedbackClickListener implements OnClickListener {
    final DownloadErrorHandler owner;
    final Context context;
    final Bundle extras;

    FeedbackClickListener(DownloadErrorHandler handler, Context context, Bundle extras) {
        this.owner = handler;
        this.context = context;
        this.extras = extras;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing FeedbackActivity in the task receives the
        // intent instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(extras);
        context.startActivity(intent);
    }
}
