/*
 * Carries one message record: local and server ids, type codes, text, image location fields,
 * owner, school, time, state, sign and extra info, with toString printing every field on one line.
 * It implements Serializable, and default Java serialization covers the whole object because every
 * field is a primitive or a String.
 */
package com.gartetor.document;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes copies serialized before the change fail to deserialize.
 */
public class FeedbackMessage implements Serializable {
    
    /**
     * Two distinct ids are kept; toString labels localId as _id and serverId as id, which matters
     * when matching log lines to fields.
     */
    private int localId;
    
    private int serverId;
    
    private int messageType;
    
    private int mediaType;
    
    private String content;
    
    private String imageUrl;
    
    private String imagePath;
    
    private String imageName;
    
    private String owner;
    
    private int schoolId;
    
    private long time;
    
    /**
     * state and sign are raw int codes with no range check, so any int given to setState or
     * setSign is stored unchanged.
     */
    private int state;
    
    private int sign;
    
    private String info;
    
    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Appends every field in declaration order with a label; null strings print as the text null
     * instead of throwing, so any instance can be printed whatever its fields hold.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FeedbackMessage [_id=").append(localId);
        sb.append(", id=").append(serverId);
        sb.append(", messageType=").append(messageType);
        sb.append(", mediaType=").append(mediaType);
        sb.append(", content=").append(content);
        sb.append(", imageUrl=").append(imageUrl);
        sb.append(", imagePath=").append(imagePath);
        sb.append(", imageName=").append(imageName);
        sb.append(", owner=").append(owner);
        sb.append(", schoolId=").append(schoolId);
        sb.append(", time=").append(time);
        sb.append(", state=").append(state);
        sb.append(", sign=").append(sign);
        sb.append(", info=").append(info);
        sb.append("]");
        return sb.toString();
    }

}
