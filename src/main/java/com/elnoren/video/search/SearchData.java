/*
 * Runs a blocking video search by name. load builds ApiUrls.searchVideosUrl for page 1 with 20
 * results, lets ServerResponseParser fill videos, and sets status, which is read through
 * getStatus.
 */
package com.elnoren.video.search;

import com.gartetor.ApiUrls;
import com.gartetor.document.OpenCourseRecommendInfo;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ServerResponseParser;

import java.util.ArrayList;
import java.util.List;

/** 按名称检索视频. 状态: 0 成功, -1 初始化失败(无名称), 1 下载失败, 2 数据长度为0 */
public class SearchData {
	private int status = -1;
	private final List<OpenCourseRecommendInfo> videos = new ArrayList<OpenCourseRecommendInfo>();

	public void load(String name) {
		// The earlier results are kept here because clearing happens only after this check.
		if (name == null) {
			status = -1;
			return;
		}
		videos.clear();
		String url = String.format(ApiUrls.searchVideosUrl, HttpUtils.encode(name), 1, 20);
		// A null parse result gives 1; otherwise an empty list gives 2 and any results give 0.
		status = ServerResponseParser.parseOpenCourses(url, videos) == null ? 1 : videos.isEmpty() ? 2 : 0;
	}

	public int getStatus() {
		return status;
	}
}
