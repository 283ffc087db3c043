/*
 * A ListView whose scrolling can be switched off at runtime. The forbidScroll flag starts false
 * and is read on every touch event. While it is set, ACTION_MOVE events are declined both when
 * intercepting and in the list's own touch handling, so the list neither takes drags from its
 * children nor scrolls. All other actions reach ListView as usual.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ForbidenScrollListView extends ListView {

    private boolean forbidScroll;

    public ForbidenScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ForbidenScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ForbidenScrollListView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (isScrollForbidden()) {
                    // Declining to intercept leaves the move with the child view under the finger.
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_MOVE:
                if (isScrollForbidden()) {
                    // Returning false without calling super means the list does not consume the
                    // move, so it never scrolls.
                    return false;
                }
        }
        return super.onTouchEvent(ev);
    }

    public boolean isScrollForbidden() {
        return forbidScroll;
    }

    public void setForbidenScroll(boolean forbidScroll) {
        this.forbidScroll = forbidScroll;
    }
}
