package com.gartetor.ui;

import android.content.Intent;

public class PendingLaunch {
	private Intent intent;
	private int enterAnim;
	private int exitAnim;
	private int requestCode = Integer.MIN_VALUE;
	
	public PendingLaunch(Intent intent, int enterAnim, int exitAnim) {
		this.intent = intent;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	public int getEnterAnim() {
		return enterAnim;
	}

	public int getExitAnim() {
		return exitAnim;
	}

	public Intent getIntent() {
		return intent;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
	
}
