/*
 * Drives the owning controller's button through a countdown. On start it disables the button and
 * shows the full countdownSeconds, on each tick it shows the given count, and on finish it
 * re-enables the button with its request label.
 */
package com.gartetor.util;

import com.gartetor.R;

class ButtonCountdownCallback implements CountdownListener {
	final RandomPasswordController owner;

	ButtonCountdownCallback(RandomPasswordController controller) {
		owner = controller;
	}
	
	@Override
	public void onStart() {
		// The controller's button must be set before the timer starts, since this dereferences
		// owner.button.
		owner.button.setEnabled(false);
		String btnText = owner.context.getString(
				R.string.request_seconds_later, owner.countdownSeconds);
		owner.button.setText(btnText);
	}

	@Override
	public void onTick(int tickCount) {
		String btnText = owner.context.getString(
				R.string.request_seconds_later, tickCount);
		owner.button.setText(btnText);
	}

	@Override
	public void onFinish() {
		owner.button.setEnabled(true);
		String btnText = owner.context.getString(R.string.get_random_password);
		owner.button.setText(btnText);
	}
}
