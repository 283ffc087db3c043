/*
 * Lets the user drag grid items around by floating a bitmap snapshot of the touched item in a
 * separate window that follows the finger. dispatchTouchEvent records every touch point and
 * decides whether a finished gesture counts as a click. A drag begins through startDragAtTouch or
 * startDrag, after which onInterceptTouchEvent routes all events to onTouchEvent. Each move
 * repositions the snapshot, retargets the drag position and posts the auto-scroll task, and
 * lifting or cancelling removes the snapshot.
 */
package com.gartetor.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class DragGridView extends GridView {
	
    /**
     * Layout of the floating snapshot window, created in showDragImage and changed in place by
     * each moveDragImage call.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Subtracted from every window y of the snapshot.
     */
    private int statusBarHeight;
    private WindowManager windowManager;
    private Bitmap dragBitmap;
    private Vibrator vibrator;
    private ImageView dragImage;
    /**
     * Offsets subtracted from, and paddings added to, the touch point when placing the snapshot
     * window.
     */
    private int dragOffsetY;   
	private int dragOffsetX;  
    /**
     * Adapter position the dragged item currently occupies; set from the down point when a drag
     * starts and moved along by updateDragTarget.
     */
    private int dragPosition; 
    private int dragPaddingY;
    private int dragPaddingX;
    private float downY; 
    private float downX;  
    private ItemClickListener itemClickListener;
    private DragListener dragListener;
    private ChangeListener changeListener;
    /**
     * Defaults to 1000 and is replaced only through setDragResponseMS.
     */
    private long dragResponseMs = 1000;
    /**
     * True from startDrag until the following ACTION_UP or ACTION_CANCEL; while set, this view
     * intercepts every touch event.
     */
    private boolean isDragging = false;
    Handler handler;
    /**
     * Set when a move leaves the dragged item's bounds; a moved gesture is not turned into a click
     * on ACTION_UP.
     */
    private boolean moved = false;
    /**
     * Last coordinates seen by dispatchTouchEvent, relative to this view; startDragAtTouch and
     * performClick resolve the cell from them.
     */
    private float touchX;
    private float touchY;

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        statusBarHeight = getStatusBarHeight(context);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    // Starts dragging the item under the last touch point.
    public boolean startDragAtTouch() {
    	// pointToPosition gives an adapter position, so the first visible position is subtracted
    	// to get a child index; an empty spot yields INVALID_POSITION, a negative index, and
    	// getChildAt then returns null.
    	View dragView = getChildAt(pointToPosition((int)touchX, (int)touchY) - getFirstVisiblePosition());
    	if (dragView == null) {
    		return false;
    	}
    	startDrag(dragView);
        return true;
    }
    
    public void startDrag(View itemView) {
    	// The start position comes from the down point, not from itemView, so callers should pass
    	// the view lying under that point.
    	dragPosition = pointToPosition((int) downX, (int) downY);
    	if (dragListener != null) {
    		dragListener.onDragStart(dragPosition);
    	}
    	dragItemView = itemView;
        // The drawing cache renders the item so it can be copied into its own bitmap before the
        // cache is destroyed.
        dragItemView.setDrawingCacheEnabled(true);
        dragBitmap = Bitmap.createBitmap(dragItemView.getDrawingCache());
        dragItemView.destroyDrawingCache();
        showDragImage(dragBitmap, (int) downX, (int) downY);
        vibrator.vibrate(50);
        isDragging = true;
    }
    
    public void setOnChangeListener(ChangeListener changeListener) {
         this.changeListener = changeListener;
    }
    
    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }
    
    public void setDragResponseMS(long dragResponseMS) {
        this.dragResponseMs = dragResponseMS;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	touchX = ev.getX();
    	touchY = ev.getY();
    	// For an event whose screen x exceeds its local x by more than 100 px, the event is
    	// reported as not handled and all click and long-press bookkeeping is skipped.
    	if (isDragGesture(ev)) {
    		return false;
    	}
    	switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE: {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			if (dragItemView != null) {
				// Leaving the dragged item's bounds, or having no valid drag position, stops the
				// pending long press and keeps the gesture from becoming a click.
				if (dragPosition == -1 || !isPointInView(dragItemView, x, y)) {
					handler.removeCallbacks(longPressRunnable);
					moved = true;
				}
			}
		}
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressRunnable);
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger stops both the long-press task and the auto-scroll task that
			// moveDragImage keeps posting.
			handler.removeCallbacks(longPressRunnable);
			handler.removeCallbacks(autoScrollRunnable);
			if (!clickHandled && !longPressed && !moved) {
				performClick();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// Each new gesture clears the per-gesture flags and remembers where it started.
			longPressed = false;
			moved = false;
			clickHandled = false;
			downX = touchX;
			downY = touchY;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
    
    @Override
	public boolean performClick() {
    	// Marks the gesture as clicked so ACTION_UP in the same gesture will not click again;
    	// ACTION_DOWN clears the flag.
    	clickHandled = true;
    	int pointedPosition = pointToPosition((int)touchX, (int)touchY);
    	if (itemClickListener != null) {
    		if (pointedPosition != INVALID_POSITION) {
    			itemClickListener.onItemClick(pointedPosition);
    		} else {
    			itemClickListener.onBlankClick();
    		}
    	}
		return true;
	}

    /**
     * The difference between screen x and local x is roughly the view's left edge on screen; a
     * view at screen x 150 touched at local x 20 gives 170 > 120, so true.
     */
    private boolean isDragGesture(MotionEvent event) {
    	float canDragWidth = 100.0f;
		if (event.getRawX() > event.getX() + canDragWidth) {
			return true;
		}
		return false;
	}
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	// While dragging, take all touch events away from the children
    	return isDragging ? true : super.onInterceptTouchEvent(ev);
    }

    /**
     * Bounds are the view's edges in its parent's coordinates, edges included; for a grid child
     * that is the grid's own space, the same as the touch point.
     */
    private boolean isPointInView(View view, int x, int y) {
    	if (view == null) {
    		return false;
    	}
    	int left = view.getLeft();
        int top = view.getTop();
         if (x < left || x > left + view.getWidth() || y < top || y > top + view.getHeight()) {
            return false;
        }
        return true;
    }
    
    private boolean clickHandled = false;
    
    private View dragItemView = null;
    
	int moveX;
	int moveY;
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only an active drag with a shown snapshot is handled here; otherwise normal grid touch
        // handling applies.
        if (isDragging && dragImage != null) {
            switch (ev.getAction()) {
        	case MotionEvent.ACTION_MOVE:
	            moveX = (int)ev.getX();
	            moveY = (int)ev.getY();
	            moveDragImage(moveX, moveY);
	            break;
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_UP: 
	            stopDrag();
	            // stopDrag leaves the flag alone, so it is cleared here once the drag ends.
	            isDragging = false;
	            break;
	        }
            return true;
        }
        return super.onTouchEvent(ev);
    }
    
    private Runnable longPressRunnable = new LongPressTask2(this);
    
    boolean longPressed = false;
    Runnable autoScrollRunnable = new AutoScrollTask(this);
    
    int scrollX;
    int scrollY;
    
    /**
     * The window is anchored top-left at the position derived from the touch point; its flags keep
     * it from taking focus or touches, so events keep reaching the grid.
     */
    private void showDragImage(Bitmap bitmap, int x, int y) {
        windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.TRANSLUCENT; 
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x-dragOffsetX+dragPaddingX;
        windowParams.y = y-dragOffsetY+dragPaddingY-statusBarHeight;
        windowParams.alpha = 1.0f;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; 
        dragImage = new ImageView(getContext());
        dragImage.setImageBitmap(bitmap);
        windowManager.addView(dragImage, windowParams);
    }
    
    private void removeDragImage() {
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
    }
    
    /**
     * Uses the same placement formula as showDragImage, then retargets, notifies, and posts one
     * more auto-scroll run for every move.
     */
    private void moveDragImage(int x, int y) {
        windowParams.x = x-dragOffsetX+dragPaddingX;
        windowParams.y = y-dragOffsetY+dragPaddingY-statusBarHeight;
        windowManager.updateViewLayout(dragImage, windowParams);
        updateDragTarget(x, y);
        if (dragListener != null) {
	        dragListener.onDragMove(x, y);
        }
        handler.post(autoScrollRunnable);
    }

    /**
     * Only a move onto a different, valid cell counts. Dragging from 2 onto 5 hides the child at
     * 5, shows the child at 2, reports onChange(2, 5) and makes 5 the drag position; both cells
     * must be on screen for getChildAt to return them.
     */
    final void updateDragTarget(int x, int y) {
        int tmpPosition = pointToPosition(x, y);
        if (tmpPosition != dragPosition && tmpPosition != INVALID_POSITION) {
            getChildAt(tmpPosition - getFirstVisiblePosition()).setVisibility(INVISIBLE);
            getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(VISIBLE);
            if (changeListener != null) {
            	changeListener.onChange(dragPosition, tmpPosition);
            }
            dragPosition = tmpPosition;
        }
    }

    private void stopDrag() {
    	if (dragListener != null) {
	        getChildAt(dragPosition - getFirstVisiblePosition()).setVisibility(View.VISIBLE);
	        dragListener.onDragEnd(dragPosition);
    	}
        if (dragItemView != null) {
        	removeDragImage();
        }
    }
    
    private static int getStatusBarHeight(Context context) {
    	Rect frame = new Rect();
    	((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    	int statusBarHeight = frame.top;
    	// A frame top of 0 falls back to the platform's internal status_bar_height dimension,
    	// found by reflection; any failure there is printed and 0 is returned.
    	if (statusBarHeight == 0) {
    		try {
    			Class<?> c = Class.forName("com.android.internal.R$dimen");
    			Object obj = c.newInstance();
    			Field field = c.getField("status_bar_height");
    			int x = Integer.parseInt(field.get(obj).toString());
    			statusBarHeight = context.getResources().getDimensionPixelSize(x);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	return statusBarHeight;
    }
    
}
