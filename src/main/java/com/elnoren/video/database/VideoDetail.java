/*
 * Serializable record of one video's metadata and playback state, filled through setters or built
 * from a VideoItem. The copying constructor takes the identity, cover, path, stream and module
 * fields from the item, while series, play and scoring fields keep their defaults until set.
 * VideoItem has a matching constructor in the other direction, but each type carries only part of
 * the other's fields.
 */
package com.elnoren.video.database;

import java.io.Serializable;

public class VideoDetail implements Serializable {
    private String videoId;
    private String videoName;
    private String speaker;
    private String categoryId;
    private String coverName;
    private String videoFileName;
    private String remoteCoverUrl;
    private String videoLocalPath;
    private String m3u8Url;
    private String videoAbstract;
    private String moduleId;
    /**
     * playProgress, totalLength, lastProgress and downloadStatus are primitives that read 0 until
     * set.
     */
    private int playProgress;
    private int totalLength;
    /**
     * playtimes, score and totalCount are boxed but start at 0, and they are set only through int
     * setters, so their getters never return null.
     */
    private Integer playtimes = 0;
    private Integer score = 0;
    private String seriesId;
    private String currentPlay;
    private Integer totalCount = 0;
    private String date;
    private String lastPlay;
    private int lastProgress;
    private String playTime;
    private int downloadStatus;

    /**
     * Leaves every String field null and every counter at its initializer value.
     */
    public VideoDetail() {

    }

    /**
     * Throws NullPointerException if item is null. The null checks on the first seven fields only
     * avoid writing null into fields that are already null, so a null source value still leaves
     * null here. seriesId, currentPlay, date, lastPlay, playTime, totalLength, lastProgress and
     * playProgress are not taken from the item.
     */
    public VideoDetail(VideoItem item) {
        if (item.getVideoId() != null) {
            this.videoId = item.getVideoId();
        }
        if (item.getVideoName() != null) {
            this.videoName = item.getVideoName();
        }
        if (item.getSpeaker() != null) {
            this.speaker = item.getSpeaker();
        }
        if (item.getVideoFileName() != null) {
            this.videoFileName = item.getVideoFileName();
        }
        if (item.getCategoryId() != null) {
            this.categoryId = item.getCategoryId();
        }
        if (item.getCoverName() != null) {
            this.coverName = item.getCoverName();
        }
        if (item.getRemoteCoverUrl() != null) {
            this.remoteCoverUrl = item.getRemoteCoverUrl();
        }
        // These four are copied without a check, so null values pass through unchanged.
        this.videoLocalPath = item.getLocalPath();
        this.m3u8Url = item.getM3u8Url();
        this.videoAbstract = item.getVideoAbstract();
        this.moduleId = item.getModuleId();
        this.downloadStatus = item.getPlayProgress();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPlaytimes(int playtimes) {
        this.playtimes = playtimes;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public String getCoverName() {
        return coverName;
    }

    public void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public void setLastProgress(int lastProgress) {
        this.lastProgress = lastProgress;
    }

    public String getRemoteCoverUrl() {
        return remoteCoverUrl;
    }

    public void setRemoteCoverUrl(String remoteCoverUrl) {
        this.remoteCoverUrl = remoteCoverUrl;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public Integer getPlaytimes() {
        return playtimes;
    }

    public void setVideoAbstract(String videoAbstract) {
        this.videoAbstract = videoAbstract;
    }

    public Integer getScore() {
        return score;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getVideoAbstract() {
        return videoAbstract;
    }

    public void setCurrentPlay(String currentPlay) {
        this.currentPlay = currentPlay;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setLastPlay(String lastPlay) {
        this.lastPlay = lastPlay;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getDate() {
        return date;
    }

    public String getLastPlay() {
        return lastPlay;
    }

    public int getPlayProgress() {
        return this.playProgress;
    }

    public int getTotalLength() {
        return this.totalLength;
    }

    public int getLastProgress() {
        return this.lastProgress;
    }

    /**
     * Here downloadStatus is an int, so a VideoDetail built with the no-arg constructor reports 0,
     * whereas VideoItem starts at -1.
     */
    public int getDownloadStatus() {
        return downloadStatus;
    }
}
