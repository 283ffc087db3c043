/*
 * Serializable holder for one download task: its id, source URL, length downloaded so far and
 * total file length, matching the downloading table's id, url, existLen and totalLen columns.
 */
package com.elnoren.download.model;

import java.io.Serializable;

/**
 * 下载任务的实体类
 */
public class DownloadTask implements Serializable {

    private String taskId;            // 下载任务的id
    private String url;               // 此下载任务的地址
    /**
     * Stored as long, so lengths beyond the int range fit.
     */
    private long existLen;            // 已下载的长度
    private long totalLen;            // 文件总长度


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getExistLen() {
        return existLen;
    }

    public void setExistLen(long existLen) {
        this.existLen = existLen;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }
}
