/*
 * Holds an int status that reads -1 until setStatus is called, and a label that can only be
 * written.
 */
package com.gartetor.document;

public class StatusInfo {
	
	private int status = -1;
	private String label;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
