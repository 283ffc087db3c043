/*
 * Connects a button to a countdown timer and starts random-password requests. The timer reports to
 * a ButtonCountdownCallback that relabels the button, and each request runs a new
 * RandomPasswordTask for the given number.
 */
package com.gartetor.util;

import android.content.Context;
import android.widget.Button;

public class RandomPasswordController {
	Context context;
	CountdownTimer countdownTimer;
	Button button;
	int countdownSeconds = 150;
	/**
	 * Field initializers run before the constructor body, so the listener exists when setListener
	 * is called.
	 */
	private CountdownListener listener = new ButtonCountdownCallback(this);


	public RandomPasswordController(Context cxt) {
		context = cxt;
		countdownTimer = new CountdownTimer();
		countdownTimer.setListener(listener);
	}

	public String encodePassword(String password) {
		return HttpUtils.fetch(password);
	}

	public void requestRandomPassword(String msisdn) {
		RandomPasswordTask task = new RandomPasswordTask(this);
		String[] params = { msisdn };
		task.execute(params);
	}

	/**
	 * Must be called before the countdown starts, because the callback dereferences this button.
	 */
	public void setButton(Button button) {
		this.button = button;
	}

}
