/*
 * Ends the mode's loading state, then reports its current page to the page listener as loaded.
 */
package com.elnoren.reader.cache;

class LoadSuccessTask implements Runnable {
    final BasePageMode mode;

    LoadSuccessTask(BasePageMode m) {
        this.mode = m;
    }

    @Override
    public void run() {
        mode.finishLoading();
        mode.pageListener.loadingPageSuccess(mode.currentPage);
    }
}
