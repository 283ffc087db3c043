/*
 * Dialog that shows a loading layout with a text line. The layout and the message view are found
 * by name at runtime through ResourceLookup, and the constructor runs initView so the message
 * setters always have a view to write to.
 */
package com.gartetor.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elnoren.core.ResourceLookup;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    private Context context;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.initView();
    }

    private void initView() {
        this.setContentView(ResourceLookup.getResourceId(context, "layout", "wait_circle_bar_with_text"));

        messageView = (TextView) this.findViewById(ResourceLookup.getResourceId(context, "id", "tvLoading"));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageRes(int resource) {
        messageView.setText(resource);
    }
}
