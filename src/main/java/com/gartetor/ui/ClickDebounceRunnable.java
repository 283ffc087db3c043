/*
 * Re-enables clicks on the subscription grid adapter when SubscriptionClickListener's 500 ms
 * debounce delay ends.
 */
package com.gartetor.ui;

class ClickDebounceRunnable
    implements Runnable
{
    final SubscriptionClickListener parent;

    ClickDebounceRunnable(SubscriptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.adapter.clickEnabled = true;
    }
}
