/*
 * Loads one page's bitmap, logs an out-of-memory failure instead of propagating it, then asks the
 * book view to redraw either way and drops its page reference.
 */
package com.elnoren.reader.cache;

class PageLoadTask implements Runnable {
    final BasePageMode mode;
    BookPageInfo page;
    
    PageLoadTask(BasePageMode m, BookPageInfo p) {
        this.mode = m;
        this.page = p;
    }
    
    @Override
    public void run() {        
        try {
            page.loadBitmap();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        
        mode.bookView.postInvalidate();
        // Cleared after the redraw request so the task stops referencing the page and its bitmap.
        page = null;
    }
}
