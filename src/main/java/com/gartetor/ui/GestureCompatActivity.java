/*
 * Activity base that sends every touch event through a gesture detector before normal dispatch,
 * and plays the same exit animation pair whenever it finishes or goes back. The detector is
 * created in onCreate with a swipe listener bound to this activity. It consumes the events it
 * recognises, and only the rest reach the views.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceLookup;

public class GestureCompatActivity extends BaseActivity2 {

    protected GestureDetector gestureDetector;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setGestureDetector(new GestureDetector(this, new GestureCompatListener(this, this)));
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // A consumed gesture stops here, so views underneath never see that event.
        if(getGestureDetector().onTouchEvent(motionevent))
            return true;
        else
            return super.dispatchTouchEvent(motionevent);
    }

    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(ResourceLookup.getResourceId(this, "anim", "scale_in_left"), ResourceLookup.getResourceId(this, "anim", "slide_out_right"));
    }

    public void finish(){
    	super.finish();
    	 overridePendingTransition(ResourceLookup.getResourceId(this, "anim", "scale_in_left"), ResourceLookup.getResourceId(this, "anim", "slide_out_right"));
    }
    
    public GestureDetector getGestureDetector()
    {
        return gestureDetector;
    }

    public void setGestureDetector(GestureDetector gesturedetector)
    {
        gestureDetector = gesturedetector;
    }
}
