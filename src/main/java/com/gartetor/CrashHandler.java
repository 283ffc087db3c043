/*
 * Installs a process-wide uncaught-exception handler that appends each crash's stack trace, headed
 * by its timestamp, to a log file for that day and then kills the process. getInstance returns the
 * single eagerly built instance; nothing changes until init runs, which keeps the previous default
 * handler so it can be delegated to.
 */
package com.gartetor;

import android.content.Context;
import android.os.Process;
import android.text.format.DateFormat;

import com.elnoren.util.AppConstants;
import com.gartetor.util.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();
	private Context context;

	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		// Delegation happens only when handling fails (a null throwable) and a previous handler
		// exists; in every other case the process is killed after a one-second pause.
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Process.killProcess(Process.myPid());
			System.exit(1);
		}
	}

	public boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}

		ex.printStackTrace();
		saveLogToFile(ex);

		return true;
	}

	private void saveLogToFile(Throwable ex) {

        long timeStamp = System.currentTimeMillis();
        // One file per calendar day, named yyyyMMdd.log, so all crashes of a day go to the same
        // file.
        String time = (String) DateFormat.format("yyyyMMdd", timeStamp);
        String fileName = time + ".log";
        String timeLongFormat = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss", timeStamp);

        File path = new File(AppConstants.appDir + File.separator  + "log", fileName);

		StringWriter sw = new StringWriter();
		sw.append(timeLongFormat).append('\n');
		// The PrintWriter writes into the same StringWriter, so the trace lands after the
		// timestamp line.
		PrintWriter printWriter = new PrintWriter(sw);
		ex.printStackTrace(printWriter);
		sw.append('\n');

		Logger.log(path, sw.toString());
	}

}
