/*
 * Base for page modes that draw page bitmaps scaled by a pinch zoom factor from 1 to 2, positioned
 * by pageBounds and moved by scrolls, flings and the shared scroller. Each frame drawContent
 * paints the background and calls refreshLayout, which measures the current page and nextPage
 * through measurePage and computeScale; subclasses then place pages with drawPageImage.
 * contentWidth and contentHeight hold the last measured scaled page size and serve as the size for
 * pages without a bitmap. A scale gesture suspends base touch handling and, when it ends, asks the
 * page controller for bitmaps at the zoomed size; a long press routes later moves and the release
 * to the note listener. attachView must run before touch events, since it creates the scale
 * detector.
 */
package com.elnoren.reader.cache;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.elnoren.reader.view.BookView;

public abstract class ZoomablePageMode extends BasePageMode implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Added to the scroller's coordinates while scrolling, so a page swap mid-animation does not
     * jump.
     */
    protected PointF scrollOffset;
    /**
     * View-space rectangle of the current page; its size is at least the view size in each axis.
     */
    protected RectF pageBounds;
    /**
     * Size of nextPage with origin at 0,0, used to place the page drawn above the current one.
     */
    protected RectF sizeBounds;
    /**
     * Pinch zoom, kept between 1 and 2 by onScale.
     */
    protected float scaleFactor;
    /**
     * -1 until a page or the view size has been measured.
     */
    protected float contentWidth;
    protected float contentHeight;
    protected Paint blankPaint;
    protected boolean scaling;
    Matrix drawMatrix;
    protected boolean longPressing;
    /**
     * When set, refreshLayout in a subclass may clamp the page horizontally once.
     */
    protected boolean needsClamp;

    private ScaleGestureDetector scaleDetector;

    protected ZoomablePageMode() {
        this.scrollOffset = new PointF(0, 0);
        this.pageBounds = new RectF(0, 0, 100, 100);
        this.sizeBounds = new RectF(0, 0, 100, 100);
        this.scaleFactor = 1.0f;
        this.scaling = false;
        longPressing = false;

        this.contentWidth = -1;
        this.contentHeight = -1;
        this.needsClamp = true;

        this.scaleEnabled = true;

        blankPaint = new Paint();
        blankPaint.setStyle(Paint.Style.FILL);

        // The no-argument Handler binds to the constructing thread's Looper, so this mode must be
        // created on a thread that has one.
        handler = new Handler();
    }

    protected abstract void onInit();

    protected void refreshLayout() {
        this.layoutPages();
    }
    
    @Override
    public void updateScrollPosition() {
        if (this.scrolling) {
            this.pageBounds.offsetTo(this.scroller.getCurrX() + this.scrollOffset.x, 
                    this.scroller.getCurrY() + this.scrollOffset.y);
        } else {
            this.pageBounds.offsetTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        }
    }
    
    @Override
    public boolean handleTouch(MotionEvent e) {
        if (scaleEnabled){
            // The detector sees every event, and while a pinch is active base gesture handling is
            // skipped entirely.
            this.scaleDetector.onTouchEvent(e);
        }
        
        if (scaling) {
            return false;
        }else{
            if (super.handleTouch(e)) {
                return true;
            }
        }
        
        // Once onLongPress has started a press, moves and the final release go to the note
        // listener; the release ends the press.
        if (longPressing && !loading) {
            int action = e.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                noteListener.onLongPressMove(e);
            } else if (action == MotionEvent.ACTION_UP) {
                noteListener.onLongPressUp(e);
                longPressing = false;
            }
        }
        
        return false;
    }
    
    protected void drawPageImage(Canvas canvas, BookPageInfo page, float offsetX, float offsetY, boolean isMain) {
        try {
            // A new matrix per call, so the last one drawn stays in drawMatrix.
            drawMatrix = new Matrix();
            float scale = this.computeScale(page);
            
            // The content size is updated only from a usable, unpinned bitmap; otherwise the last
            // measured size is kept, so the placeholder matches the page size last drawn.
            if(page != null && page.bitmap != null && !page.bitmap.isRecycled()&&!page.isPinned()){
                this.contentWidth = page.bitmap.getWidth()* scale;
                this.contentHeight = page.bitmap.getHeight()* scale;
            }

            // Content smaller than the view is centred: a 900-wide page in a 1080-wide view is
            // shifted right by 90.
            if(this.viewWidth>this.contentWidth){
                offsetX = offsetX+(this.viewWidth-this.contentWidth)/2;
            }

            if(this.viewHeight>this.contentHeight){
                offsetY = offsetY+(this.viewHeight-this.contentHeight)/2;
            }

            drawMatrix.setScale(scale,scale);
            drawMatrix.postTranslate(offsetX, offsetY);
            if(page != null && page.bitmap != null && !page.bitmap.isRecycled()&&!page.isPinned()){
                canvas.drawBitmap(page.bitmap,drawMatrix,null);
                // pageRect records the drawn page in view coordinates; a page drawn as a
                // placeholder keeps its earlier pageRect.
                page.pageRect = new RectF(offsetX,offsetY,this.contentWidth+offsetX,this.contentHeight+offsetY);
            }else{
                canvas.drawRect(offsetX, offsetY,offsetX+this.contentWidth,offsetY+this.contentHeight, blankPaint);
            }

            // Notes are drawn only on the main page, outside loading, for formats other than EPUB
            // or TXT, and only once the page has a pageRect.
            if(isMain&&(!this.loading)&&(!readerInfo.isEpubOrTxt())&& page != null && page.pageRect != null&&!page.isPinned()){
                noteListener.drawCurPageNote(page);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }catch (Throwable e) {
        	e.printStackTrace();
		}
    }
    
    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawColor(this.backgroundColor);
        this.refreshLayout();
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (!loading && !scaling) {
            noteListener.onLongPress(e);
            longPressing = true;
        }
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!scaling) {
            // The fling range keeps the page covering the view: left between viewWidth - width and
            // 0, top between viewHeight - height and 0.
            this.scroller.fling((int)this.pageBounds.left, 
                (int)this.pageBounds.top, 
                (int)velocityX,
                (int)velocityY,
                (int)(this.viewWidth - this.pageBounds.width()), 0, 
                (int)(this.viewHeight - this.pageBounds.height()), 0);
            this.bookView.postInvalidate();
        }
        
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.d(this.tag, "onScale()-mScaleRatio:" + this.scaleFactor);        
        float oldScaleFactor = this.scaleFactor;
        // The multiplier is the change left after clamping, so at the 2.0 limit the page stops
        // growing and does not shift.
        this.scaleFactor *= detector.getScaleFactor();
        if (this.scaleFactor < 1) {
            this.scaleFactor = 1;
        } else if (this.scaleFactor > 2) {
            this.scaleFactor = 2;
        }
        float multiplier = this.scaleFactor / oldScaleFactor;
        
        // Keeps the focus point fixed on the page: focus 500, left 0, going from 1 to 1.5 gives a
        // new left of 500 - 500 * 1.5 = -250.
        this.pageBounds.offsetTo(detector.getFocusX() - (detector.getFocusX() - this.pageBounds.left) * multiplier, 
                detector.getFocusY() - (detector.getFocusY() - this.pageBounds.top) * multiplier);
        this.bookView.postInvalidate();
        
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.d(this.tag, "onScaleBegin()");
        // Returning false makes the detector ignore this gesture, so no zoom happens while
        // disabled or loading.
        if (!this.scaleEnabled || this.loading) {
            return false;
        } else {
            scaling = true;
            return true;
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.d(this.tag, "onScaleEnd()");
        scaling = false;
        
        // The requested page size is the view size times the zoom, for example 1080 * 1.5 = 1620
        // wide.
        float screenW = this.viewWidth * this.scaleFactor;
        float screenH = this.viewHeight * this.scaleFactor;
        pageController.updatePageSize(screenW,screenH);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.pageBounds.offset(-distanceX, -distanceY);
        this.bookView.postInvalidate();
        return true;
    }

    protected void layoutPages() {
        PointF pageSize = this.measurePage(this.currentPage);
        // Keeps the page's top-left corner and resizes it to the measured current page.
        this.pageBounds.right = this.pageBounds.left + pageSize.x;
        this.pageBounds.bottom = this.pageBounds.top + pageSize.y;
        
        PointF nextSize = this.measurePage(this.nextPage);
        if (nextSize == null) {
            this.sizeBounds.set(this.pageBounds);
        } else {
            this.sizeBounds.set(0, 0, nextSize.x, nextSize.y);            
        }
    }
    
    private PointF measurePage(BookPageInfo page) {
        PointF result = null;
        // A missing page is sized from the last measured content, never smaller than the view.
        if(page==null){
            result = new PointF(0, 0);
            result.x = Math.max(this.viewWidth, this.contentWidth);
            result.y = Math.max(this.viewHeight, this.contentHeight);
        }else{
            if (page.bitmap != null && !page.bitmap.isRecycled()) {
                result = new PointF(0, 0);
                float scale = computeScale(page);
                this.contentWidth = page.bitmap.getWidth() * scale;
                this.contentHeight = page.bitmap.getHeight() * scale;
                result.x = Math.max(this.viewWidth, this.contentWidth);
                result.y = Math.max(this.viewHeight, this.contentHeight);
            } else {
            	// Without a loaded bitmap the size comes from the stored decode options' outWidth
            	// and outHeight.
            	BitmapFactory.Options options = page.pageOutData.bitmapData.mBitmapOptions;
                 result = this.measureOptions(options);
            }
        }

        return result;
    }
    
    private PointF measureOptions(BitmapFactory.Options options) {
        PointF result = new PointF(0, 0);
        // Null options leave the last measured content size in place.
        if (options != null) {
            float scale = this.computeScaleFromOptions(options);
            this.contentWidth = options.outWidth * scale;
            this.contentHeight = options.outHeight * scale;
        }
        
        result.x = Math.max(this.viewWidth, this.contentWidth);
        result.y = Math.max(this.viewHeight, this.contentHeight);
        return result;
    }

    private float computeScale(BookPageInfo page) {
        float scale = this.scaleFactor;
        // Pinned or missing pages use the raw zoom factor. In portrait the whole page fits the
        // view: view 1080 x 1920 and bitmap 1200 x 2000 give min(0.9, 0.96) = 0.9; otherwise the
        // page fits the width only.
        if (page != null && !page.isPinned()) {
            if (page.bitmap != null && !page.bitmap.isRecycled()) {
                if(readerInfo.progressHelper.isPortrait()){
                	scale = Math.min(this.viewWidth * this.scaleFactor / page.bitmap.getWidth(), 
                            this.viewHeight * this.scaleFactor / page.bitmap.getHeight());
                }else{
                	scale = this.viewWidth * this.scaleFactor / page.bitmap.getWidth();
                }
                
            } else {
            	BitmapFactory.Options options = page.pageOutData.bitmapData.mBitmapOptions;
            	
                scale = this.computeScaleFromOptions(options);
            }
        }

        return scale;
    }
    
    private float computeScaleFromOptions(BitmapFactory.Options options) {
        if (options == null) {
            return this.scaleFactor;
        }

        if(readerInfo.progressHelper.isPortrait()){
        	return Math.min(this.viewWidth * this.scaleFactor / options.outWidth,  this.viewHeight * this.scaleFactor / options.outHeight);
        }else{
        	return this.viewWidth * this.scaleFactor / options.outWidth;
        }


    }

    @Override
    public void attachView(BookView view) {
        super.attachView(view);
        // Creates the detector using this.context; handleTouch uses it when scaleEnabled, so
        // touches before this call are not supported.
        this.scaleDetector = new ScaleGestureDetector(this.context, this);
    }
    
    @Override
    public void setHighlightColor(int color) {
        super.setHighlightColor(color);
        // The highlight color also fills placeholders for pages without a bitmap.
        this.blankPaint.setColor(color);
    }
    
    @Override
    public void setViewSize(int viewWidth, int viewHeight) {
        super.setViewSize(viewWidth, viewHeight);
        // Until a page is measured, placeholders fill exactly the view.
        this.contentWidth = viewWidth;
        this.contentHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    protected void resetScrollState() {
        super.resetScrollState();
        this.scrollOffset.set(0, 0);
        // Clears any swap offset from the ended animation and allows the next horizontal clamp.
        this.needsClamp = true;
    }
    
    @Override
    public void resetPosition() {
        super.resetPosition();
        this.pageBounds.offsetTo(0, 0);
    }
    
    @Override
    public void resetZoom() {
        super.resetZoom();
        this.scaleFactor = 1.0f;
        this.resetPosition();
        // Forcing a reload requests bitmaps at plain view size, replacing any zoomed ones.
        pageController.setForceReload(true);
        pageController.updatePageSize(this.viewWidth,this.viewHeight);
    }
    
    @Override
    public void loadPages(boolean isFlip) {
        super.loadPages(isFlip);
        // Re-measures at once so pageBounds and sizeBounds match the newly loaded pages before the
        // next draw.
        this.refreshLayout();
    }
}
