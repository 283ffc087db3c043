/*
 * Describes one share target as a numeric id plus icon and label resource ids, with an enabled
 * flag that defaults to true; the three-argument constructor passes true to the four-argument one.
 */
package com.elnoren.share.model;

public class ShareItem {
    
    private int id;
    private int iconResId;
    private int textResId;
    private boolean enabled = true;
    
    public ShareItem() {
        //empty
    }

    public ShareItem(int id, int iconResId, int textResId) {
        this(id, iconResId, textResId, true);
    }

    public ShareItem(int id, int iconResId, int textResId, boolean enabled) {
        this.id = id;
        this.iconResId = iconResId;
        this.textResId = textResId;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }
    
    public boolean isEnabled() {
        return enabled;
    }

}
