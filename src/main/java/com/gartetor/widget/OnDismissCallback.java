/*
 * Callback for the end of a dismissal, as SpeechDialog.dismiss calls it.
 */
package com.gartetor.widget;

public interface OnDismissCallback {

	public void onDismissed();
}
