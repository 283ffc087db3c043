/*
 * Loads one page of the user's submissions for MyLibsFragment. Items arrive one at a time into
 * pendingItems, and each starts its image download; on completion they are moved into the shown
 * list. While it runs, the fragment's finished flag is true, which stops ServiceReadyCallback from
 * starting another page. On completion it switches between the list and the empty view, removes
 * the footer on the last page, passes the items to the list service, and shows or clears a
 * load-state panel with a retry message.
 */
package com.gartetor.bestlibs;

import android.support.v4.app.Fragment;
import android.view.View;

import com.elnoren.video.model.LibraryResult;
import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.fragment.LoadStateCallback;
import com.gartetor.fragment.LoadStateFragment;
import com.gartetor.util.HttpUtils;
import com.belvoro.R;

import java.util.Map;

class MyListLoadTask extends EmptyTaskListener {
    final MyLibsFragment owner;

    final boolean append;

    MyListLoadTask(MyLibsFragment loadMoreFragment, boolean append) {
        this.owner = loadMoreFragment;
        this.append = append;
    }

    @Override public void onPreExecute() {
        // The flag is true while a load is running.
        this.owner.finished = true;
        // Leftovers from an earlier page are dropped so that only this page's items get merged.
        this.owner.pendingItems.clear();
    }

    @Override public void onUpdateProgress(Object param) {
        if (param == null) {
            return;
        }

        if (this.append) {
            // In append mode each item is inserted at the front, so the batch ends up in reverse
            // arrival order. The whole batch is still added at the end of items.
            this.owner.pendingItems.add(0, (Map<String, BestLibsInfo>) param);
        } else {
            this.owner.pendingItems.add((Map<String, BestLibsInfo>) param);
        }
        owner.downloadImage(((Map<String, BestLibsInfo>) param).get("bestLibsInfo"));
    }

    @Override public void onPostExecute(Object result) {
        this.owner.finished = false;

        if (result != null) {
            LibraryResult pageData = (LibraryResult) result;
            this.owner.pageCount = pageData.getTotalPages();
            this.owner.items.addAll(this.owner.pendingItems);
            this.owner.adapter.notifyDataSetChanged();
            this.owner.pendingItems.clear();

            // The empty view is used only for the first page. A later page with no items leaves
            // the list shown.
            if ((this.owner.pageCount == 0 || this.owner.items.size() <= 0)
                && this.owner.page == 1) {
                this.owner.noInfoView.setVisibility(View.VISIBLE);
                this.owner.listView.setVisibility(View.GONE);
            } else {

                if (this.owner.noInfoView.getVisibility() != View.GONE) {
                    this.owner.noInfoView.setVisibility(View.GONE);
                    this.owner.listView.setVisibility(View.VISIBLE);
                }

                // Example: with 3 total pages, loading page 3 removes the footer, so no further
                // load-more row appears.
                if (this.owner.page == this.owner.pageCount) {
                    this.owner.listView.removeFooterView(this.owner.footerView);
                }

                if (this.owner.service != null) {
                    this.owner.service.setItems("my", this.owner.items);
                }
            }
        }
        boolean hasResult = result != null;

        // The load-state panel is created only when loading is set on page 1. After a success the
        // panel is removed and loading is set again, so the next page-1 load recreates it.
        if (this.owner.loading && this.owner.page == 1) {
            Fragment loadStateFragment = LoadStateFragment.show(this.owner,
                this.owner.getChildFragmentManager(), R.id.loadStateContainer);
            this.owner.loadState = (LoadStateCallback) loadStateFragment;
            this.owner.loading = false;
        }

        if (hasResult) {
            this.owner.loadState.remove2(this.owner.getChildFragmentManager());

            this.owner.loading = true;
        } else {
            // Without a network the retry text is prefixed with the no-network message on its own
            // line.
            if (HttpUtils.isNetworkAvailable(this.owner.activity)) {
                this.owner.loadState.showRetry(this.owner.getString(R.string.retry_load), 0);
            } else {
                this.owner.loadState
                    .showRetry(this.owner.getString(R.string.message_no_network) + "\n"
                               + this.owner.getString(R.string.retry_load), 0);
            }
        }
    }
}
