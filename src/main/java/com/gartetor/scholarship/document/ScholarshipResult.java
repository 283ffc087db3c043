/*
 * Holds the result code and error message of a scholarship request. resultCode stays 0 when it is
 * never set.
 */
package com.gartetor.scholarship.document;

/**
 * 学术服务请求(如邮箱绑定)的返回结果.
 */
public class ScholarshipResult {

	private int resultCode;
	private String errorMsg;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
