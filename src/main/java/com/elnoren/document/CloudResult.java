/*
 * A plain result holder for one cloud request.
 */
package com.elnoren.document;

/**
 * 云同步请求的结果. result为0表示请求成功, 默认-1为失败.
 */
public class CloudResult {

	/**
	 * Starts at -1, so a result that is never filled in counts as a failure.
	 */
	public int result = -1;
	public int resultCode;
	public int newRevision;
	public int sendBroadcast;
	public int share_status;
	public String content;
	public String url;
	public String msg;
}
