package com.prinomex.util;

import android.text.TextUtils;
import android.util.Log;

import com.prinomex.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * This class is used to write robust logs.
 * 
 */
public class MyLogger {
	/**
	 * Enables/Disables the logging.
	 */
	private static boolean enabled;

	/**
	 * When this flag is true, errors, debug messages, and information are written to the files, See below for information on file names.
	 */
	private static boolean fileLogging;

	/**
	 * Hashtable keeps lookups synchronized, but getLogger's get-then-put is not atomic, so two
	 * threads may briefly create separate loggers for one name.
	 */
	private static Hashtable<String, MyLogger> loggers = new Hashtable<String, MyLogger>();

	/**
	 * Messages print to logcat only when level is at or below the message's priority; VERBOSE lets
	 * all through.
	 */
	public static int level = Log.VERBOSE;

	private PrintWriter writer = null;

	private MyLogger(String name) {
	}

	/**
	 * This method will be used to get the caller's info, file name and line number, you don't need to call this method
	 */
	private String getCallerInfo() {
		// Returns the first frame that is neither native, Thread, nor MyLogger, which is the
		// caller of the logging method.
		StackTraceElement ste[] = Thread.currentThread().getStackTrace();
		if (ste == null) {
			return null;
		}
		for (StackTraceElement s : ste) {
			// internal stack methods should be excluded
			if ((!s.isNativeMethod()) && !s.getClassName().equals(Thread.class.getName()) && !s.getClassName().equals(this.getClass().getName())) {

				return new StringBuilder().append("[ ").append(Thread.currentThread().getName()).append(": ").append(s.getFileName()).append(":")
						.append(s.getLineNumber()).append(" ]").toString();
			}
		}

		return null;
	}

	private void writeToFile(Object msg) {
		// One file per day, for example "log2024-01-05—internal.txt" under the log directory; each
		// write appends.
		String queryFileName = Constants.DirPaths.logDir + File.separator + "log" + CCXUtil.getFormatDate("yyyy-MM-dd") + "—internal" + ".txt";
		File file = new File(queryFileName);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception ex) {
			}
		}

		try {
			// Opens a new writer on every write and leaves it open; if opening fails, the previous
			// writer, if any, is reused.
			writer = new PrintWriter(new FileOutputStream(file, true));
		} catch (Exception e) {

		}

		if (writer != null) {
			writer.print(CCXUtil.getFormatDate("HH:mm:ss") + msg + "\r\n");
			writer.flush();
		}
	}

	/**
	 * Retrieves a logger by its name.
	 * 
	 * @param name
	 *            The name of the logger.
	 * @return The created or the already created logger.
	 */
	public static MyLogger getLogger(String name) {
		// Null or empty names all share the logger named "MyLogger".
		if (TextUtils.isEmpty(name)) {
			name = "MyLogger";
		}

		MyLogger logger = loggers.get(name);

		if (logger == null) {
			logger = new MyLogger(name);
			loggers.put(name, logger);
		}

		return logger;
	}

	/**
	 * Use this method to print debug infos as well as writing the same message to the logs file
	 */
	public void d(Object msg) {
		// Writes the file first, then delegates to debug, so the file line is recorded even when
		// level filters logcat.
		if (!enabled) {
			return;
		}

		if (fileLogging) {
			writeToFile(msg);
		}

		debug(msg);
	}

	/**
	 * Use this method only to print debug infos
	 */
	public void debug(Object msg) {

		if (!enabled) {
			return;
		}

		if (level <= Log.DEBUG) {
			String info = getCallerInfo();
			if (info != null) {
				Log.d("[PRINOMEX]", new StringBuilder().append(info).append(" - ").append(msg).toString());
			} else {
				Log.d("[PRINOMEX]", msg.toString());
			}
		}
	}

	/**
	 * Use this method to print error infos as well as writing the same message to the logs file
	 */
	public void e(Object msg) {
		if (!enabled) {
			return;
		}

		if (fileLogging) {
			writeToFile(msg);
		}

		error(msg);
	}

	/**
	 * Use this method only to print error infos
	 */
	public void error(Object msg) {
		if (!enabled) {
			return;
		}

		if (level <= Log.ERROR) {
			String info = getCallerInfo();
			if (info != null) {
				Log.e("[PRINOMEX]", new StringBuilder().append(info).append(" - ").append(msg).toString());
			} else {
				Log.e("[PRINOMEX]", msg.toString());
			}
		}
	}

	/**
	 * Use this method to print information messages as well as writing the same message to the logs file
	 */
	public void i(Object msg) {
		if (!enabled) {
			return;
		}

		if (fileLogging) {
			writeToFile(msg);
		}

		info(msg);
	}

	/**
	 * Use this method only to print information messages
	 */
	public void info(Object msg) {
		if (!enabled) {
			return;
		}

		// info writes to file itself, so i() records each message in the file twice when
		// fileLogging is on.
		if (fileLogging) {
			writeToFile(msg);
		}

		if (level <= Log.INFO) {
			String info = getCallerInfo();
			if (info != null) {
				Log.i("[PRINOMEX]", new StringBuilder().append(info).append(" - ").append(msg).toString());
			} else {
				Log.i("[PRINOMEX]", msg.toString());
			}
		}
	}

	/**
	 * Use this method to print verbose messages as well as writing the same message to the logs file
	 */
	public void v(Object msg) {
		if (!enabled) {
			return;
		}

		if (fileLogging) {
			writeToFile(msg);
		}

		verbose(msg);
	}

	/**
	 * Use this method only to print verbose messages
	 */
	public void verbose(Object msg) {

		if (!enabled) {
			return;
		}

		if (level <= Log.VERBOSE) {
			String info = getCallerInfo();
			if (info != null) {
				Log.v("[PRINOMEX]", new StringBuilder().append(info).append(" - ").append(msg).toString());
			} else {
				Log.v("[PRINOMEX]", msg.toString());
			}
		}
	}

	/**
	 * Use this method to print warning messages as well as writing the same message to the logs file
	 */
	public void w(Object msg) {
		if (!enabled) {
			return;
		}

		if (fileLogging) {
			writeToFile(msg);
		}

		warn(msg);
	}

	/**
	 * Use this method only to print warning messages
	 */
	public void warn(Object msg) {
		if (!enabled) {
			return;
		}

		if (level <= Log.WARN) {
			String info = getCallerInfo();
			if (info != null) {
				Log.w("[PRINOMEX]", new StringBuilder().append(info).append(" - ").append(msg).toString());
			} else {
				Log.w("[PRINOMEX]", msg.toString());
			}
		}
	}

	public void e(Exception error) {
		if (!enabled) {
			return;
		}

		if (fileLogging) {
			writeToFile(error);
		}

		error(error);
	}

	public void error(Exception error) {
		if (!enabled) {
			return;
		}

		if (level <= Log.ERROR) {
			Log.e("[PRINOMEX]", "error", error);
		}
	}

	public void e(String string, Throwable t) {
		if (!enabled) {
			return;
		}

		// Caller info is computed but nothing is logged.
		String info = getCallerInfo();

	}

}
