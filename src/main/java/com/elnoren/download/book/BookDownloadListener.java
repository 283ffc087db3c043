/*
 * Tracks one book's download for the download service, keeping the shelf database and the book's
 * completed flag in step with start, failure and completion events. It also maintains two kinds of
 * notification. A single ongoing notification under the fixed id -0xF shows the count
 * DownloadQueue reports and is refreshed or removed on each event. A per-book result notification,
 * posted under book.hashCode(), reports success or error and is cleared when that book starts or
 * retries. confirmDownload can hand the decision to a dialog activity before the download
 * proceeds.
 */
package com.elnoren.download.book;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.ResourceLookup;
import com.gartetor.util.StringUtils;
import com.elnoren.dao.ShelfDao;
import com.elnoren.document.Book;
import com.elnoren.download.BaseDownloadListener;
import com.elnoren.download.DownloadQueue;
import com.elnoren.download.config.DownloadDefaults;
import com.elnoren.download.error.DownloadStateException;
import com.elnoren.http.util.NetworkUtils;
import com.elnoren.util.AppConstants;
import com.elnoren.util.BookFileIntents;
import com.gartetor.upload.book.AlertDialogActivity;

/**
 * 电子书下载任务事件监听器
 */
public final class BookDownloadListener extends BaseDownloadListener {
	/**
	 * Context, book and DAO are fixed by the constructor and used by every callback; the book
	 * itself is mutated here (completed, fromType).
	 */
	private Context context;
	private Book book;
	private ShelfDao shelfDao;

	/**
	 * 初始化监听器
	 */
	public BookDownloadListener(Context context, Book book, ShelfDao shelfDao) {
		this.context = context;
		this.book = book;
		this.shelfDao = shelfDao;
	}

	@Override
	public void onStart(String id) {
		// Inserts the book only when no shelf entry has its ssid, so a retry, which re-enters this
		// method through onRetry, does not add a duplicate.
		if (!shelfDao.isExist(book.ssid)) {
			shelfDao.insert(book);
		}
		updateNotification();
		// Clears any earlier success or error notification for this book, which
		// showResultNotification posted under the same hashCode id.
		cancelNotification(book.hashCode());
	}

	@Override
	public void onFailed(String id) {
		// Flag 2 marks failure; it is written both to the shelf and to the in-memory book so they
		// agree before the notification count is refreshed.
		shelfDao.updateCompletedFlag(book.ssid, 2);
		book.completed = 2;
		updateNotification();
	}

	@Override
	public void onProgress(String id, long current, long total, long speed) {
	}

	@Override
	public void onComplete(String id) {
		// Sets the in-memory flag to 1 and has the shelf record updated, then posts the success
		// notification and refreshes the ongoing count.
		book.completed = 1;
		shelfDao.updateCompletedFlag(book.ssid);
		showResultNotification(book, false);
		updateNotification();
	}

	@Override
	public void onError(final String id, Throwable e) {
		// A DownloadStateException is handled as a successful finish; any other error marks the
		// book failed and posts an error notification.
		if (e instanceof DownloadStateException) {
			onComplete(id);
		} else {
			onFailed(id);
			showResultNotification(book, true);
		}
	}

	@Override
	public void onRetry(String id) {
		onStart(id);
	}

	@Override
	public int hashCode() {
		return book.hashCode();
	}

	@Override
	public boolean confirmDownload(String id, Context context,
			long downloadSize, long fileSize) {
		// Returns true when a dialog was launched to ask the user, false when no prompt was
		// needed. LOG_LEVEL 3 prompts on every network, 1 prompts only on mobile networks, and any
		// other value never prompts.
		String alertMsg = "";
		boolean needAlert = false;
		// 3：总是提示流量；1：仅在移动网络下提示
		if (DownloadDefaults.LOG_LEVEL == 3) {
			alertMsg = "下载《%s》将耗费您%s流量，是否继续？";
			needAlert = true;
		} else if (NetworkUtils.isMobileNetwork(context)
				&& DownloadDefaults.LOG_LEVEL == 1) {
			alertMsg = "您使用的是手机移动网络，下载《%s》将耗费您%s流量，是否继续？";
			needAlert = true;
		}

		if (needAlert) {
			// Only the bytes still to fetch are shown: fileSize 5,242,880 with 1,048,576 already
			// downloaded gives formatSize(4,194,304) = "4.0M".
			String fileSizeStr = formatSize(fileSize - downloadSize);
			String msg = String.format(alertMsg, book.title, fileSizeStr);
			Intent intent = new Intent(context, AlertDialogActivity.class);
			// NEW_TASK is needed because the context may not be an Activity; the id extra lets the
			// dialog refer back to this download.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", id);
			intent.putExtra("msg", msg);
			context.startActivity(intent);
		}
		return needAlert;
	}

	public String formatSize(long size) {
		// Truncates to one decimal digit with integer arithmetic: 1536 gives 1 + "." + 512*10/1024
		// = "1.5k", 3,670,016 gives "3.5M", and anything under 1024 prints as bytes, e.g. "900b".
		if (size / 1024 > 0) {
			if (size / 1024 / 1024 > 0) {
				return size / 1024 / 1024 + "." + size % (1024 * 1024) * 10
						/ (1024 * 1024) + "M";
			} else {
				return size / 1024 + "." + size % 1024 * 10 / 1024 + "k";
			}
		}
		return size + "b";
	}

	/**
	 * 写入下载进度通知
	 */
    private synchronized void updateNotification() {
        // Synchronized on this listener; the queue count decides whether the shared ongoing
        // notification is shown or cancelled.
        int number = DownloadQueue.count();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if ( number > 0 ) {
            int notifyId = ResourceLookup.getResourceId(context, "drawable", "book_dl_notify");
            Notification notification = new Notification(notifyId, null, 0);

            notification.flags |= Notification.FLAG_ONGOING_EVENT;

            String title = context.getString(ResourceLookup.getResourceId(context, "string", "dl_notify_title"));
            String tickerText = StringUtils.format(context.getString(ResourceLookup.getResourceId(context, "string", "dl_notify_msg")), number);

            Intent intent = createActivityIntent(context, 1, null, false);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The badge number appears only for two or more downloads; 0 hides it for a single
            // one.
            notification.number = (number >= 2) ? number : 0;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notification.contentIntent = pendingIntent;
            notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
            notification.extras.putCharSequence(Notification.EXTRA_TEXT, tickerText);

            // The fixed id -0xF makes every listener replace the same ongoing notification rather
            // than stacking one per book.
            notificationManager.notify(-0xF, notification);
        } else {
            notificationManager.cancel(-0xF);
        }
    }

    /**
	 * 写入下载完成通知
	 * 
	 * @param book
	 *            下载的电子书信息
	 * @param isError
	 *            是否下载出错
	 */
    private void showResultNotification(Book book, boolean isError) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Result notifications use the book's hashCode as id, so a newer result for the same book
        // replaces the older one and onStart can cancel it.
        Notification notification = new Notification();
        // 点击后自动清除通知
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        String title = context.getString(ResourceLookup.getResourceId(context, "string", "dl_notify_title"));
        String msg;

        Intent intent = new Intent();
        if ( isError ) {
            notification.icon = ResourceLookup.getResourceId(context, "drawable", "book_dl_error");
            notification.when = 0;
            msg = StringUtils.format(context.getString(ResourceLookup.getResourceId(context, "string", "dl_notify_error")), book.title);
            intent = createActivityIntent(context, 1, null, false);
        } else {
            notification.icon = ResourceLookup.getResourceId(context, "drawable", "book_dl_complete");
            msg = StringUtils.format(context.getString(ResourceLookup.getResourceId(context, "string", "dl_notify_complete")), book.title);

            // The passed book is modified in place, setting fromType to 0 before the open intent
            // is built from it.
            book.fromType = 0;
            intent = BookFileIntents.createOpenIntent(true, context, book);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingIntent;
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
        notificationManager.notify(book.hashCode(), notification);
    }

    /**
     * Builds an implicit intent for AppConstants.ACTIVITY_ACTION carrying the activity number, the
     * disable_anim flag and, only when non-null, a nested activity_data intent.
     */
    private static Intent createActivityIntent(Context context, int activity, Intent activityData, boolean disableAnim) {
        Intent intent = new Intent();
        intent.putExtra("activity", activity);
        if ( activityData != null ) {
            intent.putExtra("activity_data", activityData);
        }
        intent.putExtra("disable_anim", disableAnim);
        intent.setAction(AppConstants.ACTIVITY_ACTION);
        return intent;
    }

    /**
	 * 取消指定的通知
	 * 
	 * @param id
	 *            通知编号
	 */
    private void cancelNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }

}
