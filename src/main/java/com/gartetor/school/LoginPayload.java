/*
 * Pairs a message object with the Context it belongs to, so the login handler can show dialogs or
 * save state against that context.
 */
package com.gartetor.school;

import android.content.Context;

class LoginPayload {
	
	final LoginManager controller;
	Object payload;
	Context context;

	public LoginPayload(LoginManager controller, Object payload, Context context) {
		this.controller = controller;
		this.payload = payload;
		this.context = context;
	}

	public Object getPayload() {
		return payload;
	}

	public Context getContext() {
		return context;
	}

}
