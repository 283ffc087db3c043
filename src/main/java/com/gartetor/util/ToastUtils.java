/*
 * Shows short toast messages, either through SingleToast's shared instance or by building a fresh
 * styled Toast for each call, depending on the static useCustomToast flag. showById and
 * showNoNetwork resolve a string resource first and then go through show2, which makes that
 * choice.
 */
package com.gartetor.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.ResourceLookup;

public class ToastUtils {
	protected static final String TAG = ToastUtils.class.getSimpleName();
	

    public static boolean useCustomToast = false;
	/**
	 * 显示一个Toast提示
	 * @param context
	 * @param resId
	 */
	public static void showById(Context context, int resId) {
		// If SingleToast builds its shared Toast during this call, it builds it from the
		// application context rather than from the caller's context.
		show2(context.getApplicationContext(), context.getString(resId));
	}
	
	
	public static void showNoNetwork(Context context) {
		show2(context, context.getString(ResourceLookup.getResourceId(context, "string", "message_no_network")));
	}
	
	
	public static void show2(Context context, String message) {
        if(useCustomToast) {
            SingleToast.show(context, message);
        } else {
            showToast(context, message);
        }
	}

    private static void showToast(Context context, String message) {
        createToast(context, message).show();
    }

    private static Toast createToast(Context context, String message) {
        Toast toast = new Toast(context);
        // The toast is anchored at the bottom and lifted 100 pixels by the y offset, unlike
        // SingleToast's centered version.
        toast.setGravity(Gravity.BOTTOM, 0, 100);

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setBackgroundResource(ResourceLookup.getResourceId(context, "drawable", "bg_toast"));
        textView.setTextSize(18);
        textView.setPadding(DisplayUtil.dpToPx(context, 12),
                DisplayUtil.dpToPx(context, 10),
                DisplayUtil.dpToPx(context, 12),
                DisplayUtil.dpToPx(context, 10));
        textView.setTextColor(0xffffffff);
        // The total side margin is the dpToPx value for 40.
        textView.setMaxWidth(DisplayUtil.getScreenWidth(context) - DisplayUtil.dpToPx(context, 40));
        textView.setGravity(Gravity.CENTER);

        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
