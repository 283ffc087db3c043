/*
 * Carries one item to PagedGridFragment.onProgressItem when run, so the call can be posted or
 * queued instead of made directly.
 */
package com.gartetor.fragment.base;

class ProgressItemRunnable implements Runnable {
    final Object item;
    final PagedGridFragment fragment;

    ProgressItemRunnable(PagedGridFragment pagedgridfragment, Object obj) {
        this.fragment = pagedgridfragment;
        item = obj;
    }

    @Override
    public void run() {
        this.fragment.onProgressItem(item);
    }
}
