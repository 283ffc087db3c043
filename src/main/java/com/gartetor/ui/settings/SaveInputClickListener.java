/*
 * Click handler that copies the text of the given EditText into the activity's phoneEdit field,
 * then requests a check code for that same text.
 */
package com.gartetor.ui.settings;

import android.view.View;
import android.widget.EditText;

class SaveInputClickListener implements View.OnClickListener {
    final LoginInfoActivity activity;
    final EditText text;

    SaveInputClickListener(LoginInfoActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        activity.phoneEdit.setText(text.getText());
        activity.sendCheckCode(activity.context, text.getText().toString());
    }
}
