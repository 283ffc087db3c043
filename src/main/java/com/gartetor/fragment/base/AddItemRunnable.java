/*
 * Deferred append for TabPagerAdapter.addItem, which posts it to the owner fragment's view so it
 * runs on the UI thread.
 */
package com.gartetor.fragment.base;

class AddItemRunnable implements Runnable {
    final Object item;
    final TabPagerAdapter adapter;

    AddItemRunnable(TabPagerAdapter tabpageradapter, Object obj) {
        this.adapter = tabpageradapter;
        item = obj;
    }

    @Override
    public void run() {
        this.adapter.items.add(item);
        // The list change and the notification happen together in one posted message.
        this.adapter.notifyDataSetChanged();
    }
}
