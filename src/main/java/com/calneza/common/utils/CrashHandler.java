/*
 * Writes each uncaught exception to a text file in a crash folder under the app's files directory,
 * then passes the exception to the handler that was installed before. getInstance creates one
 * shared instance, and creating it makes it the process-wide default handler.
 * sendPreviousReportsToServer later gives every saved file to the listener and deletes it.
 */
package com.calneza.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 崩溃日志：未捕获的异常写入报告文件，下次启动时交给OnPostReportListener上报
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	protected static CrashHandler instance;

	protected File reportDir;
	protected OnPostReportListener postReportListener;
	protected Thread.UncaughtExceptionHandler defaultHandler;

	protected CrashHandler(Context context) {
		reportDir = new File(context.getFilesDir(), "crash");
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The earlier handler is saved first, so the crash still reaches it after the report is
		// written.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized CrashHandler getInstance(Context context, OnPostReportListener listener) {
		if (instance == null)
			instance = new CrashHandler(context);
		// Each call replaces the listener, including on an instance that already exists.
		instance.postReportListener = listener;
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		reportDir.mkdirs();
		PrintStream out = null;
		try {
			// The millisecond timestamp in the name keeps reports from separate crashes apart.
			out = new PrintStream(new FileOutputStream(new File(reportDir, "crash-" + System.currentTimeMillis() + ".log")));
			out.println(new Date() + " " + thread.getName());
			ex.printStackTrace(out);
		} catch (Exception e) {
			LoggerUtils.Console("CrashHandler", e.getMessage());
		} finally {
			if (out != null)
				out.close();
		}
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, ex);
	}

	/**
	 * 上报之前的崩溃报告，上报后删除
	 */
	public void sendPreviousReportsToServer() {
		File[] reports = reportDir.listFiles();
		// listFiles returns null while the folder does not exist, which is the case before the
		// first crash.
		if (reports == null || postReportListener == null)
			return;
		for (File report : reports) {
			postReportListener.postReport(report);
			// Deleted as soon as postReport returns, whatever the listener did with the file.
			report.delete();
		}
	}

	public interface OnPostReportListener {
		void postReport(File report);
	}
}
