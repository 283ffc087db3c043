/*
 * Background loop that asks the pager to advance every six seconds while the owner's isRunning
 * flag stays set.
 */
package com.gartetor.fragment.base;

class AutoScrollThread extends Thread {


    final BasePagerFragment owner;

    AutoScrollThread(BasePagerFragment instance) {
        owner = instance;
    }

    @Override
    public void run() {
        while (owner.isRunning) {
            try {
                sleep(6000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Rechecked after sleeping so no scroll is posted if the pager stopped during the
            // wait.
            if (owner.isRunning)
                owner.scrollHandler.sendEmptyMessage(1);
        }
    }

}
