/*
 * Extends LoginListenerSet for a LoginService. It forwards start, success, error and finish to the
 * registered listeners, but drops cancel, so no listener ever hears onCancel.
 */
package com.gartetor.school;

class LoginListenerAdapter extends LoginListenerSet {
	
	final LoginService service;

	LoginListenerAdapter(LoginService service) {
		this.service = service;
	}

	@Override
	public void onStart(int msg_what) {
		super.onStart(msg_what);
	}

	@Override
	public void onCancel(int msg_what) {
		
	}

	@Override
	public void onSuccess(int msg_what) {
		super.onSuccess(msg_what);
	}

	@Override
	public void onError(int msg_what, String description) {
		super.onError(msg_what, description);
	}

}
