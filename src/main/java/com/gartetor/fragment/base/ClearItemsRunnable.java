/*
 * Deferred clear for TabPagerAdapter.clearItems; the list is emptied and the adapter notified in
 * one UI-thread message.
 */
package com.gartetor.fragment.base;

class ClearItemsRunnable implements Runnable {
    final TabPagerAdapter adapter;

    ClearItemsRunnable(TabPagerAdapter tabpageradapter) {
        this.adapter = tabpageradapter;
    }

    @Override
    public void run() {
        this.adapter.items.clear();
        this.adapter.notifyDataSetChanged();
    }
}
