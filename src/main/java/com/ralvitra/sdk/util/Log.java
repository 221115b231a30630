/*
 * Static logging facade over android.util.Log. e prints at every level except LOG_LEVEL_NO, while
 * i and d print only at LOG_LEVEL_ALL, and every printed line is also handed to write. The level,
 * file flag and path are static fields, so a setter affects every later call anywhere in the
 * process. write appends only when the file flag is on and a path has been set, so both
 * setLog2File(true) and setLogFile are needed before anything reaches the file.
 */
package com.ralvitra.sdk.util;

import com.ralvitra.sdk.connect.RalvitraSDKConstant.LOG_LEVEL;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: prints through android.util.Log up to the level setLog chose, and appends the
 * printed lines to the log file when logging to file is on.
 */
public class Log {

	private static LOG_LEVEL mLogLevel = LOG_LEVEL.LOG_LEVEL_ALL;

	private static boolean mLog2File = false;

	private static String mLogFile = null;

	public static void setLogLevel(LOG_LEVEL logLevel) {
		mLogLevel = logLevel;
	}

	public static void setLog2File(boolean log2File) {
		mLog2File = log2File;
	}

	public static void setLogFile(String logFile) {
		mLogFile = logFile;
	}

	public static void e(String tag, String msg) {
		e(tag, msg, false);
	}

	/**
	 * An error; with toFile it is written to the log file even when the level prints nothing.
	 */
	public static void e(String tag, String msg, boolean toFile) {
		if (mLogLevel != LOG_LEVEL.LOG_LEVEL_NO) {
			android.util.Log.e(tag, String.valueOf(msg));
			write("E", tag, msg);
		} else if (toFile) {
			write("E", tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (mLogLevel == LOG_LEVEL.LOG_LEVEL_ALL) {
			android.util.Log.i(tag, String.valueOf(msg));
			write("I", tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (mLogLevel == LOG_LEVEL.LOG_LEVEL_ALL) {
			android.util.Log.d(tag, String.valueOf(msg));
			write("D", tag, msg);
		}
	}

	/**
	 * Synchronized so lines from different threads are appended whole and never interleaved. The
	 * file is opened in append mode and closed on every call, and an IOException is reported
	 * through android.util.Log instead of being thrown to the caller.
	 */
	private static synchronized void write(String level, String tag, String msg) {
		if (!mLog2File || mLogFile == null) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(mLogFile, true);
			try {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
				writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			android.util.Log.e("Log", "log file " + mLogFile + ": " + e.getMessage());
		}
	}
}
