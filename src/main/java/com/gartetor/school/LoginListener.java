/*
 * Callbacks for the stages of a login, each given the sender's service number.
 */
package com.gartetor.school;

public interface LoginListener {

	public void onStart(int msg_what);

	public void onError(int msg_what, String description);

	public void onSuccess(int msg_what);

	public void onCancel(int msg_what);
	
	public void onFinish(int msg_what);

}
