/*
 * Adds one item to the pager, updates the indicators, and starts a download of the item's image
 * when no cached copy exists on disk.
 */
package com.gartetor.fragment.base;

import com.gartetor.cache2.CachePaths;
import com.gartetor.util.StringUtils;

import java.io.File;

class PageLoadRunnable implements Runnable {


    final BasePagerFragment owner;
    final Object item;

    PageLoadRunnable(BasePagerFragment instance, Object pagerItem) {
        owner = instance;
        item = pagerItem;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.adapter.addPage(item);
        // updateIndicators sees loadCount as it was before this page was counted.
        owner.indicators.updateIndicators(owner.loadCount);
        owner.loadCount++;
        String imageUrl = owner.getImageUrl(item);
        final String filePath = CachePaths.imageFilePath(imageUrl);
        // Skips the download when there is no cache path or the file is already there, so only
        // uncached images are fetched.
        if (!StringUtils.isEmpty(filePath) && !new File(filePath).exists()) {
            owner.imageLoader.displayImageWithListener(imageUrl,
                    new ImageLoadListener(this, filePath));
        }
    }

}
