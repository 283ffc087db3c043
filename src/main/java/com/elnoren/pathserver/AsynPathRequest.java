package com.elnoren.pathserver;

import com.elnoren.http.HttpClientProvider;
import com.gartetor.util.HttpUtils;

/**
 * 向PathServer请求一本书(book://...)的路径信息.
 */
public class AsynPathRequest {

	private String userName;
	private String uniqueId;
	private HttpClientProvider client;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setClient(HttpClientProvider client) {
		this.client = client;
	}

	/** 阻塞请求; 服务器不可达时返回null, 应答不可解析时抛出异常 */
	public BookResponse request(String bookProtocol) throws Exception {
		String url = bookProtocol.replaceFirst("^book://", "http://");
		// Unset values are sent as empty parameters rather than being dropped.
		url = HttpUtils.appendParam(url, "userName=" + HttpUtils.encode(userName == null ? "" : userName)
				+ "&uniqueId=" + HttpUtils.encode(uniqueId == null ? "" : uniqueId));
		String text = HttpUtils.fetch(url);
		// A null fetch result is returned as null. Text that is not JSON makes the BookResponse
		// constructor throw.
		return text == null ? null : new BookResponse(text);
	}
}
