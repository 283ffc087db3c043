package com.gartetor.statistics.dao;

import java.io.Serializable;

/**
 * 一条待发送的统计请求.
 */
public class StatisticInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String url;
	private String body;
	private String method;
	private String deviceId;
	private String userAgent;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
}
