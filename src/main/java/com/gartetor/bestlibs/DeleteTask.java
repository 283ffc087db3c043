/*
 * Updates the owning fragment's list around a delete request. Before the request, the target row
 * is marked so it shows a spinner. Afterwards the mark is cleared and the result string is shown
 * as a toast.
 */
package com.gartetor.bestlibs;

import android.view.View;

import com.gartetor.async.EmptyTaskListener;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.util.ToastUtils;

class DeleteTask extends EmptyTaskListener {
    final BestLibsInfo info;

    final DeleteClickListener parent;

    DeleteTask(DeleteClickListener deleteClickListener, BestLibsInfo info) {
        this.parent = deleteClickListener;
        this.info = info;
    }

    @Override public void onPreExecute() {
        this.parent.owner.owner.adapter.setSelectedPosition(this.parent.position);
        this.parent.owner.owner.adapter.notifyDataSetChanged();
    }

    @Override public void onPostExecute(Object result) {
        String msg = (String) result;

        this.parent.owner.owner.adapter.setSelectedPosition(-1);
        // a reply starting with "$" means the deletion succeeded
        if (msg.startsWith("$")) {
            msg = msg.replace("$", "");
            ToastUtils.show2(this.parent.owner.owner.activity, msg);
            // The item is removed by the position captured at click time.
            this.parent.owner.owner.items.remove(this.parent.position);

            if (this.parent.owner.owner.items.size() > 0) {
                this.parent.owner.owner.adapter.notifyDataSetChanged();
            } else {
                this.parent.owner.owner.noInfoView.setVisibility(View.VISIBLE);
                this.parent.owner.owner.listView.setVisibility(View.GONE);
            }

            try {
                // Example: orders "3" calls onProgress(2), while orders "16" calls nothing. A
                // value that is not a number is caught and only printed.
                int orders = Integer.parseInt(this.info.getOrders());
                if (orders <= 15) {
                    this.parent.owner.owner.callback.onProgress(orders - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show2(this.parent.owner.owner.activity, msg);
            // This refresh is needed so that the cleared selection swaps the spinner back to the
            // delete icon.
            this.parent.owner.owner.adapter.notifyDataSetChanged();
        }
    }
}
