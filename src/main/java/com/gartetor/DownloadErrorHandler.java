/*
 * Reacts to book download failures in two ways: it shows a message dialog for out-of-space and
 * file-not-found errors, and it offers to send a feedback report when non-network errors keep
 * recurring. onDownloadError counts errors against a window that starts at the first one; on a
 * qualifying error, buildErrorReport packs book, account and stack trace data into a
 * FeedbackMessage and showFeedbackDialog asks the user, whose yes click goes to
 * FeedbackClickListener. After an offer, a five-minute cooldown suppresses further offers. Dialogs
 * are cached in fields and rebuilt once their owner activity is gone or finishing.
 */
package com.gartetor;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.elnoren.core.widget.AlertDialogBuilder;
import com.elnoren.document.Book;
import com.elnoren.download.DownloadTaskManager;
import com.elnoren.download.error.DownloadFormatException;
import com.elnoren.download.model.DownloadTask;
import com.elnoren.util.AppConstants;
import com.gartetor.document.FeedbackMessage;
import com.gartetor.school.UserPrefs;
import com.gartetor.ui.settings.FeedbackActivity;
import com.gartetor.util.CommonUtils;
import com.gartetor.util.DeviceInfo;
import com.gartetor.util.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 下载错误处理类，针对磁盘空间不足等错误进行处理。
 */
class DownloadErrorHandler implements Runnable {

    /**
     * 10分钟
     */
    private static final long MAX_TIME_INTERVAL_FROM_FIRST_ERROR = 10 * 60000L;
    /**
     * 5秒钟
     */
    private static final long MIN_TIME_INTERVAL_FROM_FIRST_ERROR = 5000L;
    /**
     * 5分钟
     */
    private static final long FEEDBCK_COOL_DOWN_TIME_INTERVAL = 5 * 60000L;

    /**
     * Supplies the school id and username written into the report content.
     */
    final AccountInfoProvider helper;
    /**
     * Cached dialogs, reused while their owner activity is alive.
     */
    private AlertDialogBuilder spaceErrorDialog;
    private AlertDialogBuilder fileErrorDialog;
    private AlertDialogBuilder feedbackDialog;

    /**
     * Non-network errors since the last reset; reset to 0 when feedback is offered or when the
     * window reaches ten minutes.
     */
    private int errorCount;
    /**
     * 首次下载出错的时间<br>
     * 10分钟之内连续出现3次错误，提示用户反馈
     */
    private long firstErrorTime;
    /**
     * 上次反馈时间<br>
     * 5分钟内不提示用户反馈
     */
    private long lastFeedbackTime;

    /**
     * Set once feedback has been offered; only then does the cooldown check apply.
     */
    private boolean feedbackPending;

    DownloadErrorHandler(AccountInfoProvider navigator) {
        helper = navigator;
        feedbackPending = false;
    }

    /**
     * 处理下载出错
     */
    public void onDownloadError(Context context, Book book,
                                Throwable e) {
        if (e == null) {
            return;
        }
        // Network errors neither count toward feedback nor start the window.
        if (!(e instanceof NetworkErrorException) && e != null) {
            errorCount++;
            if (errorCount == 1) {
                firstErrorTime = System.currentTimeMillis();
            } else if (errorCount >= 3) {
                if (isInFeedbackCooldown()) {
                    // Returning here also skips the space and file dialogs below for this error.
                    return;
                }
                long timeFromFirstError = System.currentTimeMillis() - firstErrorTime;
                Logger.log("timeFromFirstError　" + timeFromFirstError);
                if (timeFromFirstError > MIN_TIME_INTERVAL_FROM_FIRST_ERROR && timeFromFirstError < MAX_TIME_INTERVAL_FROM_FIRST_ERROR) {
                    errorCount = 0;
                    FeedbackMessage feedbackMsg = buildErrorReport(context, book, e);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("message", feedbackMsg);
                    showFeedbackDialog(context, bundle);
                    lastFeedbackTime = System.currentTimeMillis();
                    feedbackPending = true;
                } else {
                    // Past the window the count restarts, so the next error becomes a new first
                    // error with a fresh timestamp; under five seconds the count is left as is.
                    if (timeFromFirstError >= MAX_TIME_INTERVAL_FROM_FIRST_ERROR) {
                        errorCount = 0;
                    }
                }
            }
        }

        // Space is tested first, so an error matching both tests shows only the space dialog.
        if (isNoSpaceError(e)) {
            // Rebuilt when never made, when it has no owner, or when the owner is finishing.
            if (spaceErrorDialog == null || spaceErrorDialog.getOwnerActivity() == null || spaceErrorDialog.getOwnerActivity().isFinishing()) {
                spaceErrorDialog = createMessageDialog(context, context.getString(com.belvoro.R.string.no_enough_space_for_book));
            }
            spaceErrorDialog.show();
        } else if (isFileNotFoundError(e)) {
            if (fileErrorDialog == null || fileErrorDialog.getOwnerActivity() == null || fileErrorDialog.getOwnerActivity().isFinishing()) {
                fileErrorDialog = createMessageDialog(context, context.getString(com.belvoro.R.string.cannot_create_file_sdcard_error));
            }
            fileErrorDialog.show();
        }
    }

    private boolean isInFeedbackCooldown() {
        if (feedbackPending) {
            // Example: an offer four minutes ago gives 240000 < 300000, so offers stay suppressed.
            long timePassedSinceLastFeedback = System.currentTimeMillis() - lastFeedbackTime;
            return timePassedSinceLastFeedback < FEEDBCK_COOL_DOWN_TIME_INTERVAL;
        }

        return false;
    }

    private FeedbackMessage buildErrorReport(Context context, Book book, Throwable e) {
        String downloadUrl;
        String downloadUrlMsg;
        DownloadTask downloadTask = DownloadTaskManager.getTask(context, String.valueOf(book.getSsid()));
        // With a task URL and no unreachable-path-server message, the error field holds the
        // exception class name and the task URL is reported; otherwise the raw message and the
        // book's protocol string are used.
        if (downloadTask.getUrl() != null && (e.getMessage() == null || !e.getMessage().contains("can't reach path server"))) {
            downloadUrl = e.getClass().getName();
            String url = downloadTask.getUrl();
            downloadUrlMsg = "downloadUrl=" + url;
        } else {
            downloadUrl = e.getMessage();
            downloadUrlMsg = "downloadUrl=" + book.getBookProtocol();
        }
        // info ends up as downloadUrl, uniqueId and then the full stack trace under error, joined
        // with ampersands.
        downloadUrlMsg += String.format("&uniqueId=%s", BaseApplication.uniqueId);
        String content = String.format("download book error: title=%s, ssid=%s, schoolId=%d, username=%s, ip=%s, error=%s",
                book.getTitle(), book.getSsid(), helper.getSchoolId(context), helper.getUsername(context),
                DeviceInfo.getLocalIpAddress(), downloadUrl);
        StringWriter errorWriter = new StringWriter();
        e.printStackTrace(new PrintWriter(errorWriter));
        String stacktrace = errorWriter.toString();
        String info = downloadUrlMsg + "&error=" + stacktrace;

        FeedbackMessage feedbackData = new FeedbackMessage();
        feedbackData.setContent(content);
        feedbackData.setInfo(info);
        feedbackData.setSign(1);
        feedbackData.setMediaType(1);
        feedbackData.setMessageType(1);
        feedbackData.setState(1);
        feedbackData.setTime(System.currentTimeMillis());
        // Owner and school id come from UserPrefs, separately from the helper values used in
        // content.
        feedbackData.setOwner(UserPrefs.getUsername(context));
        feedbackData.setSchoolId(UserPrefs.getSchoolId(context));

        Logger.log(feedbackData.toString());

        return feedbackData;
    }

    public void showFeedbackDialog(Context context, Bundle bundle) {
        ComponentName componentName = CommonUtils.getTopActivity(context,
                AppConstants.packageName);
        // No offer is made while FeedbackActivity is on top; a null top component counts as not on
        // top.
        if (componentName == null
                || !componentName.getClassName().equals(
                FeedbackActivity.class.getName())) {
            // A live dialog is shown again with the listener and bundle it was first built with,
            // so the new bundle is not passed on.
            if (feedbackDialog != null && feedbackDialog.getOwnerActivity() != null && !feedbackDialog.getOwnerActivity().isFinishing()) {
                feedbackDialog.show();
                return;
            }
            feedbackDialog = new AlertDialogBuilder(context);
            feedbackDialog.setMessage("图书下载失败，是否反馈给客服？").setPositiveButton(
                    com.belvoro.R.string.yes, new FeedbackClickListener(this, context, bundle))
                    .setNegativeButton(com.belvoro.R.string.cancel, null).show();
            // The context must be an Activity for this cast; the owner is set after the dialog is
            // shown.
            feedbackDialog.setOwnerActivity((Activity) context);
        }
    }

    /**
     * Its yes button has no listener attached.
     */
    public AlertDialogBuilder createMessageDialog(Context context, String message) {
        final AlertDialogBuilder alertDialog = new AlertDialogBuilder(context);
        alertDialog.setMessage(message).setPositiveButton(com.belvoro.R.string.yes, null);
        return alertDialog;
    }

    public void run() {
    }

    /**
     * 是否为磁盘空间不足错误
     */
    public boolean isNoSpaceError(Throwable throwable) {
        // Any DownloadFormatException counts as a space error whatever its message.
        return (throwable instanceof DownloadFormatException)
                || (throwable instanceof IOException
                && throwable.getMessage() != null && throwable
                .getMessage().contains("No space left on device"));
    }

    /**
     * 是否为FileNotFoundException
     */
    public boolean isFileNotFoundError(Throwable throwable) {
        // FileNotFoundException matches by type; other IOExceptions match only by message text.
        return (throwable instanceof FileNotFoundException)
                || (throwable instanceof IOException
                && throwable.getMessage() != null && throwable
                .getMessage().contains(
                        "No such file or directory"));
    }

}
