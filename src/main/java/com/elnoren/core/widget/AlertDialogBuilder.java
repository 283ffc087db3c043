/*
 * Builds a titleless dialog in code: a message line, a custom-view slot and a row with the
 * negative then the positive button, all hidden until a setter fills them. Setters return the
 * dialog itself for chaining. Each button click calls its listener, if there is one, and then
 * dismisses the dialog.
 */
package com.elnoren.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message dialog set up by chained calls: message or custom view, positive and negative button.
 */
public class AlertDialogBuilder extends Dialog {

	private final TextView messageView;
	private final FrameLayout customPanel;
	private final Button positiveButton;
	private final Button negativeButton;

	public AlertDialogBuilder(Context context) {
		super(context);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
		// 16 dp in pixels; at density 2.0 this is 32.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		messageView = new TextView(context);
		messageView.setVisibility(View.GONE);
		root.addView(messageView);

		customPanel = new FrameLayout(context);
		customPanel.setVisibility(View.GONE);
		root.addView(customPanel);

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		negativeButton = new Button(context);
		negativeButton.setVisibility(View.GONE);
		// Zero width with weight 1 lets the visible buttons split the row evenly; a gone button
		// takes no share.
		buttonBar.addView(negativeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		positiveButton = new Button(context);
		positiveButton.setVisibility(View.GONE);
		buttonBar.addView(positiveButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttonBar);

		setContentView(root);
	}

	public AlertDialogBuilder setMessage(int messageId) {
		return setMessage(getContext().getText(messageId));
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setCustomView(View view) {
		// Replaces any view set earlier, so the slot holds at most one view.
		customPanel.removeAllViews();
		customPanel.addView(view);
		customPanel.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		setupButton(positiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
		return this;
	}

	public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		setupButton(negativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
		return this;
	}

	private void setupButton(Button button, int textId, final DialogInterface.OnClickListener listener, final int which) {
		// Calling a setter again updates the text and replaces the click handler.
		button.setText(textId);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog showing; a null
				// listener makes the button only close it.
				if (listener != null) {
					listener.onClick(AlertDialogBuilder.this, which);
				}
				dismiss();
			}
		});
	}
}
