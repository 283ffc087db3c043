/*
 * Draws a two-state switch from a bitmap twice as wide as the view: a blue ON half, a grey OFF
 * half and a light thumb between them. Only a sliding window of that bitmap is shown inside the
 * view's left half. initSizes converts the dp constants to pixels and builds the rectangles, then
 * getBtnBg paints the bitmap once. onDraw picks the window offset from checked when idle, or from
 * the finger in thumbX while touching. onTouchEvent decides on release, by tap or drag, which
 * state to keep and reports a change to the OnToggleListener with its key.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gartetor.util.DisplayUtil;

/**
 * An ON/OFF switch drawn from a prerendered bitmap.
 */
public class SlipButton extends View {
    private Bitmap bitmap;
    /**
     * Left half of the bitmap's size, used both as the touch area and as the draw destination.
     */
    private Rect trackRect;
    private Rect thumbRect;
    /**
     * Source window at offset zero, from the thumb's left edge to the bitmap's right end.
     */
    private Rect thumbSrcRect;
    private Rect drawRect;
    private Rect offRect;

    private int offTextXDp = 86;
    private int offTextX;
    private int heightDp = 36;
    private int height;
    private int textWidthDp = 60;
    private int textWidth;
    private int sliderWidthDp = 26;
    private int sliderWidth;
    private int trackWidthDp = 146;
    private int trackWidth;
    private int textSizeDp = 18;
    private int textSizePx;

    private boolean enabled = true;

    /**
     * Set by setChecked(true) so the next onDraw sets thumbX again.
     */
    public boolean needsPositionSync = false;
    public boolean checked = false;
    private boolean touching = false;

    public float downX = 0f;
    /**
     * Finger x in view pixels; onDraw reads it only while touching.
     */
    public float thumbX = 0f;

    private boolean listenerAttached = false;
    private boolean dragged = false;

    private OnToggleListener listener;

    private String key;

    public SlipButton(Context context) {
        super(context);
        initSizes();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    /**
     * Changes state and redraws without calling the listener.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            needsPositionSync = true;
            checked = true;
            thumbX = trackRect.width() / 2 + 2;
        } else {
            needsPositionSync = false;
            checked = false;
            thumbX = 0;
        }

        invalidate();
    }

    public void setOnToggleListener(String key, OnToggleListener listener) {
        this.key = key;
        this.listener = listener;
        listenerAttached = true;
    }

    /**
     * Sets only the flag read by onTouchEvent; while it is false every touch event returns false.
     */
    public void setEnabled(boolean enabled) {
        if (enabled)
            this.enabled = true;
        else {
            this.enabled = false;
        }
    }

    private void initSizes() {
        offTextX = DisplayUtil.dpToPx(this.getContext(), offTextXDp);
        height = DisplayUtil.dpToPx(this.getContext(), heightDp);
        textWidth = DisplayUtil.dpToPx(this.getContext(), textWidthDp);
        sliderWidth = DisplayUtil.dpToPx(this.getContext(), sliderWidthDp);
        trackWidth = DisplayUtil.dpToPx(this.getContext(), trackWidthDp);
        textSizePx = DisplayUtil.spToPx(this.getContext(), textSizeDp);
        // At density 1 this gives trackRect 0..73, thumbRect 60..86, offRect 73..146 and
        // thumbSrcRect 60..146, all 36 high.
        trackRect = new Rect(0, 0, trackWidth / 2, height);
        thumbRect = new Rect(textWidth, 0, textWidth + sliderWidth, height);
        offRect = new Rect(trackWidth / 2, 0, trackWidth, height);
        thumbSrcRect = new Rect(textWidth, 0, trackWidth, height);
        bitmap = Bitmap.createBitmap(trackWidth, height, Bitmap.Config.ARGB_8888);
        // Paints into the bitmap using the rectangles, so it must run after they are built.
        getBtnBg();
        drawRect = new Rect();
    }

    protected void onDraw(Canvas canvas) {
        float result = 0;
        if (needsPositionSync) {
            thumbX = trackRect.width() / 2 + 2;
            needsPositionSync = false;
        }
        if (touching) {
            // Centres the thumb under the finger: with thumbX 40 and a 26-wide thumb, result is
            // 27.
            if (thumbX >= trackRect.width())
                result = trackRect.width() - thumbRect.width() / 2;
            else
                result = thumbX - thumbRect.width() / 2;
        } else {
            // offRect.left, 73 at density 1, is clamped below to 60, the fully ON position.
            if (checked)
                result = offRect.left;
            else
                result = trackRect.left;
        }
        // Keeps result within 0 to trackRect width minus half the thumb, 0..60 at density 1; 0
        // shows the thumb then OFF, 60 shows ON then the thumb.
        if (result < 0.f) {
            result = 0.f;
        } else if (result > trackRect.width() - thumbRect.width() / 2) {
            result = trackRect.width() - thumbRect.width() / 2;
        }

        // The window is trackWidth minus textWidth wide, 86 at density 1, shifted left by result
        // and scaled into the 73-wide trackRect; result 27 copies 33..119.
        drawRect.set(thumbSrcRect.left - (int) result, 0, thumbSrcRect.right - (int) result, thumbSrcRect.bottom);
        canvas.drawBitmap(bitmap, drawRect, trackRect, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // Base handling runs for every event, but its return value is ignored.
        super.onTouchEvent(event);

        if (enabled) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Refusing a down outside trackRect means the view gets no further events of
                    // that gesture.
                    if (event.getX() > trackRect.width() || event.getY() > trackRect.height())
                        return false;
                    touching = true;
                    downX = event.getX();
                    thumbX = downX;
                    dragged = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    thumbX = event.getX();
                    // Movement over 10 pixels from the down point makes the gesture a drag instead
                    // of a tap.
                    if (Math.abs(thumbX - downX) > 10)
                        dragged = true;
                    break;
                case MotionEvent.ACTION_UP:
                    touching = false;
                    boolean lastChecked = checked;
                    // A tap flips the state; a drag keeps the half where the finger lifts, so x 50
                    // in a 73-wide track (half 36) gives checked.
                    if (dragged == false) {
                        checked = checked ? false : true;
                    } else {
                        if (event.getX() >= (trackRect.width() / 2))
                            checked = true;
                        else
                            checked = false;
                    }
                    // The listener hears only real changes.
                    if (listenerAttached && (lastChecked != checked))
                        listener.onToggle(key, checked);
                    break;
                default:
                    break;
            }
            // Every event handled while enabled redraws and is consumed, whatever its action.
            invalidate();
            result = true;
        }

        return result;
    }

    private void getBtnBg() {
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setARGB(255, 0, 160, 222);//#00a0de
        // Fills the left half, the ON side.
        canvas.drawRect(trackRect, paint);

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(textSizePx);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);
        textPaint.measureText("H");

        int shadowColor = 0x404040;
        textPaint.setShadowLayer(2, 2, 2, shadowColor);
        textPaint.setColor(0xffffffff);

        Rect textRect = new Rect();
        // Centres the text across textWidth; the translate below centres its first line
        // vertically.
        StaticLayout onLayout = new StaticLayout("ON", textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        onLayout.getLineBounds(0, textRect);
        // Save and restore keep the translation from shifting later drawing.
        canvas.save();
        canvas.translate(0, (height - textRect.height()) / 2);
        onLayout.draw(canvas);
        canvas.restore();

        paint.setARGB(255, 180, 180, 180);
        canvas.drawRect(offRect, paint);

        StaticLayout offLayout = new StaticLayout("OFF", textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        offLayout.getLineBounds(0, textRect);
        canvas.save();
        // OFF starts at offTextX, to the right of the thumb, in the right half.
        canvas.translate(offTextX, (height - textRect.height()) / 2);
        offLayout.draw(canvas);
        canvas.restore();

        paint.setARGB(255, 222, 222, 222);
        // Drawn last so the thumb lies over the boundary between both halves.
        canvas.drawRect(thumbRect, paint);
    }
}
