/*
 * Handles the confirm button of the delete dialog for the item at the given position. When the
 * network is available, it reads that item from the owning object's items list and starts a
 * StringLoadTask against the delete URL built from the record id, with a DeleteTask as its
 * listener. Otherwise it shows a toast.
 */
package com.gartetor.bestlibs;

import android.content.DialogInterface;

import com.gartetor.ApiUrls;
import com.gartetor.document.BestLibsInfo;
import com.gartetor.logic.StringLoadTask;
import com.gartetor.util.HttpUtils;
import com.gartetor.util.ToastUtils;

class DeleteClickListener implements android.content.DialogInterface.OnClickListener {
    final DeleteConfirmDialog owner;

    final int position;

    DeleteClickListener(DeleteConfirmDialog deleteConfirmDialog, int position) {
        this.owner = deleteConfirmDialog;
        this.position = position;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        if (HttpUtils.isNetworkAvailable(this.owner.owner.activity)) {
            BestLibsInfo info = this.owner.owner.items.get(this.position).get("bestLibsInfo");

            // 调用删除接口
            this.owner.owner.downloadTask = new StringLoadTask();
            // The task is stored on the owning object, so it can be reached there after this
            // listener returns.
            this.owner.owner.downloadTask.setListener(new DeleteTask(this, info));
            // 访问删除接口
            this.owner.owner.downloadTask.execute(String.format(ApiUrls.delMyPosterUrl,
                info.getRecordId()));
        } else {
            ToastUtils.show2(this.owner.owner.activity, "没有连接网络，暂无法删除");
        }
    }
}
