/*
 * Shows messages through one shared, lazily built Toast, so a new message replaces the text of the
 * current toast rather than creating another one. show delegates to showText, which builds the
 * Toast through createToast on first use. After that, showText only swaps the TextView's text and
 * calls show again.
 */
package com.gartetor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceLookup;

public class SingleToast {

    private static Toast sharedToast = null;

    public static void show(Context context, String message) {
        showText(context, message);
    }

    protected static void showText(Context context, String message) {
        // Only the first caller's context is used to build the Toast; contexts passed in later
        // calls are not used.
        if (sharedToast == null) {
            createToast(context);
        }
        // The cast holds because createToast installs a TextView as the toast's view.
        TextView tv = (TextView) sharedToast.getView();
        tv.setText(message);
        sharedToast.show();
    }

    private static void createToast(Context context) {
        sharedToast = new Toast(context);
        sharedToast.setGravity(Gravity.CENTER, 0, 0);

        TextView textView = new TextView(context);
        textView.setBackgroundResource(ResourceLookup.getResourceId(context, "drawable", "bg_toast"));
        textView.setTextSize(22);
        textView.setLineSpacing(1.4f, 1.2f);
        textView.setPadding(DisplayUtil.dpToPx(context, 32),
                DisplayUtil.dpToPx(context, 30),
                DisplayUtil.dpToPx(context, 32),
                DisplayUtil.dpToPx(context, 30));
        textView.setTextColor(0xffffffff);
        // The maximum width is the screen width minus the dpToPx value for 80; if that value is
        // 240 on a 1080px screen, text wraps at 840px.
        textView.setMaxWidth(DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 80));
        textView.setGravity(Gravity.CENTER);

        sharedToast.setView(textView);
        sharedToast.setDuration(Toast.LENGTH_SHORT);
    }
}
