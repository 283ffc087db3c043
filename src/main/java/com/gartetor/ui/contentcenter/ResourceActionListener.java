/*
 * Callbacks for a resource being subscribed or unsubscribed, each passing the adapter's current
 * keyword with the resource.
 */
package com.gartetor.ui.contentcenter;

import com.gartetor.document.IResourceInfo;

public interface ResourceActionListener {

    void onResourceSubscribed(String keyword, IResourceInfo resource);

    void onResourceUnsubscribed(String keyword, IResourceInfo resource);

}
