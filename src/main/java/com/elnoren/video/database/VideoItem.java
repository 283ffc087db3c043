/*
 * Serializable video entry returned for local video lists, carrying identity, file, cover and
 * stream fields plus download status and play progress. It can be built empty or from a
 * VideoDetail. equals and hashCode use videoId alone, so items with the same id match in lists and
 * hash sets whatever their other fields hold.
 */
package com.elnoren.video.database;

import java.io.Serializable;

public class VideoItem implements Serializable {

    private String videoId;
    private String videoName;
    private String localPath;
    private String speaker;
    private String categoryId;
    private String coverName;
    private String videoFileName;
    /**
     * Starts at -1 rather than null, so getDownloadStatus returns -1 until a status is set.
     * setDownloadStatus takes an int, so the field cannot be reset to null.
     */
    private Integer downloadStatus = -1;

    private String remoteCoverUrl;
    private String m3u8Url;
    private String videoAbstract;
    /**
     * A primitive that reads 0 until setPlayProgress is called.
     */
    private int playProgress;
    private String moduleId;
    /**
     * totalCount and score have no initializer, so their getters return null until set, and
     * unboxing that null throws NullPointerException.
     */
    private Integer totalCount;
    private Integer score;
    private String currentPlay;

    public VideoItem() {

    }

    /**
     * Fields with a null check are copied only when non-null; currentPlay is copied
     * unconditionally. downloadStatus, playProgress, totalCount and score are not taken from the
     * detail, so they keep -1, 0, null and null.
     */
    public VideoItem(VideoDetail detail) {
        if (detail.getVideoId() != null) {
            this.videoId = detail.getVideoId();
        }
        if (detail.getVideoName() != null) {
            this.videoName = detail.getVideoName();
        }
        if (detail.getSpeaker() != null) {
            this.speaker = detail.getSpeaker();
        }
        if (detail.getCategoryId() != null) {
            this.categoryId = detail.getCategoryId();
        }
        if (detail.getCoverName() != null) {
            this.coverName = detail.getCoverName();
        }
        if (detail.getVideoFileName() != null) {
            this.videoFileName = detail.getVideoFileName();
        }
        if (detail.getRemoteCoverUrl() != null) {
            this.remoteCoverUrl = detail.getRemoteCoverUrl();
        }
        if (detail.getVideoLocalPath() != null) {
            this.localPath = detail.getVideoLocalPath();
        }
        if (detail.getVideoAbstract() != null) {
            this.videoAbstract = detail.getVideoAbstract();
        }
        if (detail.getM3u8Url() != null) {
            this.m3u8Url = detail.getM3u8Url();
        }
        if (detail.getModuleId() != null) {
            this.moduleId = detail.getModuleId();
        }
        this.currentPlay = detail.getCurrentPlay();
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * coverName has a getter but no setter, so outside the VideoDetail constructor it stays null.
     */
    public String getCoverName() {
        return coverName;
    }

    public void setVideoFileName(String videoFileName) {
        this.videoFileName = videoFileName;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public void setRemoteCoverUrl(String remoteCoverUrl) {
        this.remoteCoverUrl = remoteCoverUrl;
    }

    public String getRemoteCoverUrl() {
        return remoteCoverUrl;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public Integer getDownloadStatus() {
        return downloadStatus;
    }

    public void setVideoAbstract(String videoAbstract) {
        this.videoAbstract = videoAbstract;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Integer getScore() {
        return score;
    }

    public void setCurrentPlay(String currentPlay) {
        this.currentPlay = currentPlay;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getM3u8Url() {
        return this.m3u8Url;
    }

    public String getVideoAbstract() {
        return videoAbstract;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getCurrentPlay() {
        return currentPlay;
    }

    public int getPlayProgress() {
        return this.playProgress;
    }

    /**
     * Any object that is not a VideoItem, including null, is unequal. A null videoId on this item
     * throws NullPointerException, while a null id on the other item compares as unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoItem) {
            return videoId.equals(((VideoItem) o).getVideoId());
        }
        return false;
    }

    /**
     * Consistent with equals because both use only videoId, which must be set before the item goes
     * into a hash-based collection.
     */
    @Override
    public int hashCode() {
        return videoId.hashCode();
    }
}
