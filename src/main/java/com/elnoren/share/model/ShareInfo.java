/*
 * Holds the content of one share request: title, summary, text, url, an image as a bitmap or a
 * url, and a list of name-value params. Type and channel start at -1 until set. Text can be
 * derived: when no text was set, getText joins the params into a query-style string. The class
 * declares Serializable.
 */
package com.elnoren.share.model;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class ShareInfo implements Serializable {
    
    /**
     * Starts at -1 until setType is called; channel below follows the same rule.
     */
    private int type = -1;
    private String title;
    private String summary;
    private String text;
    private String url;
    private int channel = -1;
    private List<NameValuePair> params;
    private Bitmap bitmap;
    private String imageUrl;
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getSummary() {
        return summary;
    }
    
    public void setSummary(String summary) {
        this.summary = summary;
    }
    
    /**
     * With text unset and params non-empty, builds the string on each call without storing it,
     * e.g. pairs a=1 and b=2 give "a=1&b=2". With text unset and params null or empty it returns
     * null.
     */
    public String getText() {
        if (this.text == null) {
            if (this.params != null && !this.params.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (NameValuePair pair : this.params) {
                    sb.append(pair.getName()).append("=").append(pair.getValue()).append("&");
                }
                // Removes the '&' appended after the last pair; params is non-empty here, so the
                // builder always has that trailing character.
                sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
        }
        
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
    
    public int getChannel() {
        return channel;
    }
    
    public void setChannel(int channel) {
        this.channel = channel;
    }
    
    public List<NameValuePair> getParams() {
        return params;
    }
    
    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }
    
    public Bitmap getBitmap() {
        return bitmap;
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
}
