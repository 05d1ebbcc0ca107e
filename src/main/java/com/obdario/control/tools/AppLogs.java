/*
 * Sends app messages to the Android console and appends typed messages to a single log file.
 * Console output only prints while AppHolder.isFirstRun is set. File output goes only through
 * writeLog, and only when isLoggable accepts the type under the shared static currentLevel and
 * currentType. resetLevels, saveSettings or loadSettings set those two, and loadSettings falls
 * back to resetLevels when the stored check value does not match. The file path comes from
 * MediaManager, so its directories must be set up before anything is written.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obdario.control.init.AppHolder;
import com.obdario.control.util.FormatUtils;
import com.dorrerel.tools.Base64;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 文件log工具
 * */
public class AppLogs {

	/**
	 * Five mebibytes: 1024 * 1024 * 5 = 5,242,880 bytes.
	 */
	static final long maxLogSize = 1024 * 1024 * 5;

	/**
	 * Both start at NONE, so nothing reaches the file until one of the settings methods replaces
	 * them.
	 */
	static LogsLevel currentLevel = LogsLevel.NONE;
	static LogsType currentType = LogsType.NONE;

	/**
	 * Codes rise from NONE (0) to All (5), and isLoggable maps each level to the lowest LogsType
	 * code it lets through.
	 */
	public static enum LogsLevel {
		NONE(0), Program(1), Comm(2), UI(3), Normal(4), All(5);
		LogsLevel(int c) {
			this.code = c;
		}

		private int code = 0;

		/**
		 * Linear search over the constants. Any unmatched code, such as 9 or -1, yields NONE
		 * instead of throwing.
		 */
		public static LogsLevel valueOfDefault(int i) {
			for (LogsLevel ll : LogsLevel.values()) {
				if (ll.getCode() == i)
					return ll;
			}
			return NONE;
		}

		public int getCode() {
			return code;
		}

	}

	public static enum LogsType {
		NONE(0), Socket_comm(1),
		/**
		 * 通讯相关log
		 */
		Comm(2),
		/**
		 * 界面元素相关log
		 */
		UI(3),
		/**
		 * 普通log
		 */
		Normal(4);

		LogsType(int c) {
			this.code = c;
		}

		private int code = 0;

		public static LogsType valueOfDefault(int i) {
			for (LogsType ll : LogsType.values()) {
				if (ll.getCode() == i)
					return ll;
			}
			return NONE;
		}

		public int getCode() {
			return code;
		}
	}

	static void resetLevels() {
		// First run or debug mode turns everything on. Otherwise both are NONE, which makes
		// isLoggable reject every type.
		if (AppHolder.isFirstRun || AppHolder.debugMode) {
			currentLevel = LogsLevel.All;
			currentType = LogsType.Normal;
		} else {
			currentLevel = LogsLevel.NONE;
			currentType = LogsType.NONE;
		}
	}

	public static boolean saveSettings(int ll, int lt) {
		// Unknown codes become NONE before they are stored, and the in-memory levels change even
		// if the write below fails.
		currentLevel = LogsLevel.valueOfDefault(ll);
		currentType = LogsType.valueOfDefault(lt);
		try {
			SharedPreferences settings = AppHolder.application
					.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = settings.edit();
			edit.putInt("ll_l", currentLevel.getCode());
			edit.putInt("ll_t", currentType.getCode());
			// The check is built from the raw arguments, not from the mapped codes.
			// saveSettings(9, 4) stores 0 and 4 with the check for "94", and loadSettings then
			// recomputes from "04" and resets unless the two hashes collide.
			edit.putInt(
					"ll_h",
					Base64.encodeToString(String.valueOf(ll) + String.valueOf(lt),
							2).hashCode());
			return edit.commit();
		} catch (Exception ex) {
			return false;
		}
	}

	public static void loadSettings() {
		SharedPreferences settings = AppHolder.application
				.getSharedPreferences("user_sjb", Context.MODE_PRIVATE);
		int ll = settings.getInt("ll_l", 0);
		int lt = settings.getInt("ll_t", 0);
		int lh = settings.getInt("ll_h", 0);
		// Missing keys read as 0. In debug mode, or when the recomputed check differs from ll_h,
		// resetLevels decides the levels instead of the stored codes.
		if (!AppHolder.debugMode
				&& Base64.encodeToString(String.valueOf(ll) + String.valueOf(lt),
						2).hashCode() == lh) {
			currentLevel = LogsLevel.valueOfDefault(ll);
			currentType = LogsType.valueOfDefault(lt);
		} else {
			resetLevels();
		}
	}

	public static void shareLogFile() {
		try {
			com.obdario.control.tools.FileUtils.getFile(getLogFilePath());
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取log文件路径
	 * 
	 * @return Log文件路径
	 */
	public static String getLogFilePath() {
		// The directory part is MediaManager's logPath, which is assigned when MediaManager
		// initializes its directories.
		return MediaManager.getModelFilePath(MediaManager.MediaModel.AppLog,
				MediaManager.FileType.None, "tempfile.x");
	}

	public static void clearLogFile() {
		try {
			FileUtils.deleteFile(getLogFilePath());
		} catch (Exception e) {
		}
	}

	public static void logMessage(LogsType lt, String msg) {
		// The tag is the enum constant's name, and the call goes through writeLog, so the message
		// reaches the file as well as the console.
		logMessageWithTag(lt, lt.toString(), msg);
	}

	public static void logWarning(String msg) {
		logWarningWithTag("obdario", msg);
	}

	public static void logError(Exception ex) {
		logException(ex);
	}

	public static void logError(String msg) {
		logErrorMessage(msg);
	}

	public static void logException(Exception ex) {
		// Stack traces go only to the console and are never written to the log file.
		if (AppHolder.isFirstRun) {
			Log.e("obdario", Log.getStackTraceString(ex));
		}
	}

	public static void logErrorMessage(String msg) {
		logByLevel(Log.ERROR, "obdario", msg);
	}

	public static void logWarningWithTag(String tag, String msg) {
		logByLevel(Log.WARN, tag, msg);
	}

	public static void logByLevel(int level, String tag, String msg) {
		// Unless isFirstRun is set, nothing is printed, and null messages are dropped.
		if (!AppHolder.isFirstRun) {
			return;
		}
		if (msg == null) {
			return;
		}
		switch (level) {
		case Log.VERBOSE:
			Log.v(tag, msg);
			break;
		case Log.DEBUG:
			Log.d(tag, msg);
			break;
		case Log.INFO:
			Log.i(tag, msg);
			break;
		case Log.WARN:
			Log.w(tag, msg);
			break;
		case Log.ERROR:
			Log.e(tag, msg);
			break;
		default:
			Log.w(tag, msg);
			break;
		}
	}

	/**
	 * 写log日志
	 * 
	 * @param type
	 *            Log类型
	 * @param tag
	 *            Log简单描述
	 * @param log
	 *            Log内容
	 */
	public static void logMessageWithTag(LogsType type, String tag, String log) {
		writeLog(type, tag, log, null);
	}

	public static void writeLog(LogsType type, String tag, String log,
			Exception ex) {
		// With an exception, the message (or an empty string) is printed at error level with its
		// trace. Otherwise it goes through logWarningWithTag, which drops a null message.
		if (AppHolder.isFirstRun) {
			try {
				if (ex != null) {
					Log.e("obdario", log == null ? "" : log, ex);
				} else {
					logWarningWithTag(tag, log);
				}
			} catch (Exception ex1) {
			}
		}

		try {
			// This step does not depend on isFirstRun. It opens the file in append mode and writes
			// a separator, a timestamp, the tag and the message as UTF-8 lines ending in CRLF.
			if (log != null && isLoggable(type)) {
				FileOutputStream file = new FileOutputStream(new File(
						getLogFilePath()), true);
				file.write(("\r\n\r\n=====================================\r\n"
						+ "timer:" + FormatUtils.getCurrentDateTime() + "\r\n")
						.getBytes("UTF-8"));
				file.write(("tag:" + tag + "\r\n").getBytes("UTF-8"));
				file.write(("msg:\r\n" + (log == null ? "null" : log) + "\r\n")
						.getBytes("UTF-8"));
				file.flush();
				file.close();
			}
		} catch (Exception ex2) {
			// On any I/O failure the message goes to the console at error level, which again
			// prints only while isFirstRun is set.
			AppLogs.logByLevel(Log.ERROR, tag, log);
		}
	}

	public static boolean isLoggable(LogsType type) {
		// NONE in either field disables file logging. Beyond that, only currentLevel sets the
		// threshold: level UI accepts UI (3) and Normal (4) but rejects Comm (2).
		if (currentLevel.getCode() == LogsLevel.NONE.getCode()
				|| currentType.getCode() == LogsType.NONE.getCode()) {
			return false;
		}
		switch (currentLevel) {
		case All:
			return true;
		case Normal:
			return type.getCode() >= LogsType.Normal.getCode();
		case UI:
			return type.getCode() >= LogsType.UI.getCode();
		case Comm:
			return type.getCode() >= LogsType.Comm.getCode();
		case Program:
			return type.getCode() >= LogsType.Socket_comm.getCode();
		case NONE:
		default:
			break;
		}
		return false;
	}

	// --- Names the callers use for the loggers above ---

	public static void log(String msg) {
		// Every alias in this section maps onto a console-only method above, and none calls
		// writeLog, so none reaches the log file.
		logWarning(msg);
	}

	public static void log(String tag, String msg) {
		logWarningWithTag(tag, msg);
	}

	public static void log(Exception ex) {
		logException(ex);
	}

	public static void logWithTag(String tag, String msg) {
		logWarningWithTag(tag, msg);
	}

	public static void logErrorWithTag(String tag, String msg) {
		logByLevel(Log.ERROR, tag, msg);
	}

	public static void debug(String msg) {
		logByLevel(Log.DEBUG, "obdario", msg);
	}

	public static void debug(String tag, String msg) {
		logByLevel(Log.DEBUG, tag, msg);
	}

	public static void debugMessage(String msg) {
		debug(msg);
	}

	public static void info(String msg) {
		logByLevel(Log.INFO, "obdario", msg);
	}

	public static void print(String msg) {
		debug(msg);
	}

	public static void printStackTrace(Exception ex) {
		logException(ex);
	}
}
