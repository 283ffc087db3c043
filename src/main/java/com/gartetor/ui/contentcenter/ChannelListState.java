/*
 * Mutable paging and view state for one channel list in ContentCenterVideoActivity, shared by the
 * activity's load callbacks and page listener. It starts unloaded, on page 1, with more pages
 * assumed.
 */
package com.gartetor.ui.contentcenter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartetor.bookstore.task.CatalogEntriesTask;

class ChannelListState {
    final ContentCenterVideoActivity activity;
    boolean loaded;
    RelativeLayout layout;
    TextView pageText;
    ListView listView;
    CatalogEntriesTask bookCache;
    CatalogEntriesTask bookLoader;
    ImageView logoView;
    Button firstButton;
    Button secondButton;
    View footerView;
    View progressView;

    int page;
    /**
     * Written from each response by the load callbacks.
     */
    int nextPage;
    boolean hasMore;

    ChannelListState(final ContentCenterVideoActivity act) {
        this.activity = act;
        // initialize states
        loaded = false;
        page = 1;
        hasMore = true;
    }
}
