/*
 * Vertical continuous-scroll page mode: the current page sits at pageBounds and the other two
 * pages are drawn above and below it across a pageSpacing gap. Scrolls, finished flings and touch
 * release end in turnPage, which uses checkPageTurn to decide whether the current page has moved
 * past the view's middle, swaps pages through the base class and shifts pageBounds by one page
 * height plus spacing so the picture does not jump. Taps pick a zone from getTapZone and animate
 * about one screen through the shared scroller. canGoPrev and canGoNext, when set, stop the page
 * at the top or bottom edge and show a hint.
 */
package com.elnoren.reader.cache;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.gartetor.util.DisplayUtil;

public class ScrollPageMode extends ZoomablePageMode {
    public ScrollPageMode() {
        super();
    }

    @Override
    protected void onInit() {
        // Nothing
    }
    
    /**
     * Applies the scroller position first, so the turn check sees where the animation has moved
     * the page.
     */
    public void updateScrollPosition() {
        super.updateScrollPosition();
        this.turnPage();
    }
    
    public void checkPageTurn() {
        // A turn is chosen once a gap edge passes the view's middle: with viewHeight 1600 and
        // spacing 20, a bottom edge above 790 chooses 1 and a top edge below 810 chooses -1. An
        // already pending direction is not overwritten.
        if (pageBounds.top - pageSpacing / 2 > viewHeight / 2) {
            if (!canGoPrev && pageDirection == 0) {
                pageDirection = -1;
            }
        } else if (pageBounds.bottom < viewHeight / 2 - pageSpacing / 2) {
            if (!canGoNext && pageDirection == 0) {
                pageDirection = 1;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onScroll(e1, e2, distanceX, distanceY);
        this.turnPage();
        return true;
    }

    @Override
    public boolean handleTouch(MotionEvent e) {
        // A release not consumed by the base handling still runs turnPage, so a drag that ends
        // past the middle swaps pages; the event is always reported as handled.
        if (super.handleTouch(e)) {
            return true;
        } else {
            if (e.getAction() == MotionEvent.ACTION_UP) {                
                this.turnPage();
            }

            return true;            
        }
    }

    @Override
    protected void drawContent(Canvas canvas) { 
        try {
            if (currentPage != null){
                // The current page is marked dirty only for the duration of the draw; the finally
                // block clears it even when drawing throws.
                currentPage.setDirty(true);
            }
            // Paints the background and recomputes pageBounds and sizeBounds from the loaded
            // bitmaps before any clamping.
            super.drawContent(canvas);
            // bound horizontal and vertical
            if (pageBounds.left > 0) {
                pageBounds.offsetTo(0, pageBounds.top);
            } else if (pageBounds.right < viewWidth) {
                pageBounds.offsetTo(viewWidth - pageBounds.width(), pageBounds.top);
            }
            
            if (canGoPrev && pageBounds.top > 0) {
                pageBounds.offsetTo(pageBounds.left, 0);
                // hintState remembers which hint was shown last, so staying clamped over many
                // frames shows the hint once instead of on every redraw.
                if (hintState != -1) {
                    this.showFirstPageHint();
                    hintState = -1;
                }
            }
            
            if (canGoNext && pageBounds.bottom < viewHeight) {
                pageBounds.offsetTo(pageBounds.left, viewHeight - pageBounds.height());
                if (hintState != 1) {
                    this.showLastPageHint();
                    hintState = 1;
                }
            }
            
            this.drawPageImage(canvas, currentPage, pageBounds.left, pageBounds.top,true);
            
            // A neighbour is drawn only when the gap it would fill is visible; the page above is
            // placed using sizeBounds, which holds nextPage's measured size.
            if (pageBounds.top > pageSpacing) {
                this.drawPageImage(canvas, nextPage, pageBounds.left, pageBounds.top - pageSpacing - sizeBounds.height(),false);
            }
            
            if (pageBounds.bottom + pageSpacing < viewHeight) {
                this.drawPageImage(canvas, prevPage, pageBounds.left, pageBounds.bottom + pageSpacing,false);
            }
        } catch (Throwable e) {
        	e.printStackTrace();
		} finally{
            if (currentPage != null){
                currentPage.setDirty(false);
            }			
		}
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Vertical travel is limited to one view height either way from the current top, so one
        // fling scrolls at most about a screen; horizontal travel keeps the page within the view.
        this.scroller.fling((int)this.pageBounds.left, 
                (int)this.pageBounds.top, 
                (int)velocityX,
                (int)velocityY,
                (int)(this.viewWidth - this.pageBounds.width()), 0,
                (int)(this.pageBounds.top - this.viewHeight), (int)(this.pageBounds.top + this.viewHeight));
        this.bookView.postInvalidate();
        return true;
    }
    
    @Override
    protected void turnPage() {
        this.checkPageTurn();
        if (this.pageDirection != 0) {
            // Copied locally so the shift below uses the direction that triggered the turn,
            // whatever super.turnPage does to the field.
            int direction = this.pageDirection;
            super.turnPage();
            this.reloadPages();
            if (direction == 1) {
                // With viewHeight 1600, spacing 20 and a 2000-high page at top -1500, the bottom
                // is 500, so direction 1 is chosen and the top becomes 520, where the page below
                // was being drawn (500 + 20).
                this.pageBounds.offset(0, this.pageBounds.height() + this.pageSpacing);
                if (scrolling) {
                    // During an animation the scroller still reports coordinates of the old page,
                    // so this offset is added by updateScrollPosition; it replaces any earlier
                    // offset rather than adding to it.
                    this.scrollOffset.set(0, this.pageBounds.height() + this.pageSpacing);                    
                }
            } else {
                this.pageBounds.offset(0, -this.pageBounds.height() - this.pageSpacing);
                if (scrolling) {
                    this.scrollOffset.set(0, - this.pageBounds.height() - this.pageSpacing);
                }
            }
            
            this.bookView.postInvalidate();
        }
    }

    protected boolean animateTo(float destX, float destY) {
        // Float.MAX_VALUE in either axis means no target, and nothing is animated; otherwise the
        // scroll runs for 1000 ms from the current page corner.
        if (destX != Float.MAX_VALUE && destY != Float.MAX_VALUE) {
            this.scroller.startScroll((int)this.pageBounds.left, (int)this.pageBounds.top, 
                    (int)(destX - this.pageBounds.left), (int)(destY - this.pageBounds.top), 1000);
            this.bookView.postInvalidate();
            return true;            
        }
        
        return false;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Only taps the base class did not handle are turned into scrolls; every tap is reported
        // as handled.
        if (!super.onSingleTapUp(e)) {
            int tapX = getTapZone(e);
            // A 10 dp overlap keeps a strip of the previous screen visible after each one-screen
            // step.
            int offsetX = DisplayUtil.dpToPx(context, 10);
            
            float destX = Float.MAX_VALUE;
            float destY = Float.MAX_VALUE;
            // Bottom middle scrolls forward one screen; when canGoNext is set, the target instead
            // aligns the page bottom with the view bottom, and if the page is not above that
            // target the last-page hint is shown and the tap ends.
            if (tapX == 2) {
                if (!canGoNext) {
                    destY = pageBounds.top - viewHeight + offsetX;
                } else {
                    destY = viewHeight - pageBounds.height();
                    if (pageBounds.top < destY) {
                    } else {
                        this.showLastPageHint();
                        return true;
                    }
                }
            } else if (tapX == -2) {
                // Top middle scrolls back one screen; when canGoPrev is set, the target is the
                // page top, and a page already at or below the top shows the first-page hint
                // instead.
                if (!canGoPrev) {
                    destY = pageBounds.top + viewHeight - offsetX;
                } else {
                    if (pageBounds.top <= 0) {
                        this.showFirstPageHint();
                        return true;
                    }
                    // scroll back to the top of the current page
                    destY = 0;
                }
            } else if (tapX == -1) {
                // Side taps move one view width sideways, clamped to the page edges: with
                // viewWidth 1000, a 2000-wide page at left -200 moves to max(-1000, -1200) = -1000
                // on a right tap.
                destX = Math.min(0, pageBounds.left + viewWidth);
            } else if(tapX == 1) {
                destX = Math.max(viewWidth - pageBounds.width(), pageBounds.left - viewWidth);
                
            }
            
            // Any axis without a target keeps its current position, so a centre tap starts a
            // zero-distance animation.
            if (destY == Float.MAX_VALUE) {
                destY = pageBounds.top;
            }
            
            if (destX == Float.MAX_VALUE) {
                destX = pageBounds.left;
            }
            animateTo(destX, destY);
        }

        return true;
    }
    
    /**
     * Top and bottom thirds split into quarters across, with their middle returning -2 (top) or 2
     * (bottom); the middle band splits into thirds, so a side there is wider. Left gives -1, right
     * 1, centre 0.
     */
    protected int getTapZone(MotionEvent e) {
        int tapX = 0;
        float x = e.getX();
        float y = e.getY();
        
        if (y < viewHeight / 3) {
            if (x < viewWidth / 4) {
                //top left
                tapX = -1;
            } else if (x > viewWidth * 3 / 4) {
                //top right
                tapX = 1;
            } else {
                //top middle
                tapX = -2;
            }
        } else if (y > viewHeight * 2/3) {
            if (x < viewWidth / 4) {
                //Bottom left
                tapX = -1;
            } else if (x > viewWidth * 3 / 4) {
                //bottom right
                tapX = 1;
            } else {
                //bottom middle
                tapX = 2;
            }
        } else {
            if (x < viewWidth / 3) {
                tapX = -1;
            } else if (x > viewWidth * 2 / 3) {
                tapX = 1;
            } else {
                tapX = 0;
            }
        }
        
        return tapX;
    }

    @Override
    protected void refreshLayout() {
        super.refreshLayout();
        
        // The horizontal clamp runs once per scroll session; resetScrollState sets needsClamp
        // again.
        if (needsClamp) {
            if (pageBounds.left > 0) {
                pageBounds.offsetTo(0, pageBounds.top);
            } else if (pageBounds.right < viewWidth) {
                pageBounds.offsetTo(viewWidth - pageBounds.width(), pageBounds.top);
            }
            
            needsClamp = false;            
        }
    }
    
    @Override
    public void finishScroll() {
        // Stops a running animation at its current point, applies that position and lets it turn
        // the page; tapConsumed records whether a scroll was stopped this way.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            updateScrollPosition();
            resetScrollState();
            turnPage();
            tapConsumed = true;
        } else {
            tapConsumed = false;
        }
    }
    
    @Override
    public void loadPages(boolean isFlip) {
        super.loadPages(isFlip);

        // All three pages are ensured because any of them can be visible in the gaps above and
        // below the current page.
        this.ensurePage(currentPage, isFlip);
        this.ensurePage(nextPage, isFlip);
        this.ensurePage(prevPage, isFlip);
    }
}
