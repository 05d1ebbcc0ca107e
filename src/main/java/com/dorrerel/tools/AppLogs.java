/*
 * Gates and writes logcat output. Every printLog and printException call writes only when
 * Constants.openPjFileDebug is true. printLog picks the android.util.Log method by priority and
 * falls back to WARN. A separate level and type pair, reset from the same flag by initLogs, lets
 * checkCanWriteLog decide whether a LogsType passes the current level.
 */
package com.dorrerel.tools;

import android.util.Log;

import com.dorrerel.contants.Constants;

public class AppLogs {
	public enum LogsLevel {
		/** NONE */
		NONE(0),
		/** Program */
		Program(1),
		/** Comm */
		Comm(2),
		/** 用户界面 */
		UI(3),
		/** Normal */
		Normal(4),
		/** All */
		All(5);

		private int code = 0;

		private LogsLevel(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		/**
		 * Linear scan for a matching code. An unknown code yields NONE, never null, so
		 * valueOfDefault(9) returns NONE.
		 */
		public static LogsLevel valueOfDefault(int code) {
			LogsLevel[] values = values();
			for (LogsLevel v : values)
				if (v.getCode() == code) {
					return v;
				}
			return NONE;
		}
	}

	public enum LogsType {
		/** NONE */
		NONE(0),
		/** Socket_comm */
		Socket_comm(1),
		/** Comm */
		Comm(2),
		/** 用户界面 */
		UI(3),
		/** Normal */
		Normal(4);

		private int code = 0;

		private LogsType(int code) {
			this.code = code;
		}

		public int getCode() {
			return this.code;
		}

		public static LogsType valueOfDefault(int code) {
			LogsType[] values = values();
			for (LogsType v : values)
				if (v.getCode() == code) {
					return v;
				}
			return NONE;
		}
	}

	/**
	 * 5242880 bytes is 5 × 1024 × 1024, that is 5 MiB.
	 */
	static final long m_maxFileLength = 5242880; // 设置日志的文件大小
	static LogsLevel m_level = LogsLevel.All;
	static LogsType m_logType = LogsType.Normal; // 日志类型

	/**
	 * Returns false when either the level or the current type is NONE. Otherwise the level sets a
	 * minimum type code: All passes everything, Program needs at least 1, Comm 2, UI 3, and Normal
	 * (the default branch) 4. For example, level UI with type Comm (2) gives false, and with
	 * Normal (4) gives true.
	 */
	public static boolean checkCanWriteLog(LogsType type) {
		boolean isWrite = false;
		if (m_level.getCode() != LogsLevel.NONE.getCode()
				&& m_logType.getCode() != LogsType.NONE.getCode()) {
			switch (m_level) {
			case All: {
				isWrite = true;
				break;
			}
			case NONE: {
				break;
			}
			case Program: {
				if (type.getCode() >= LogsType.Socket_comm.getCode()) {
					isWrite = true;
				}
				break;
			}
			case Comm: {
				if (type.getCode() >= LogsType.Comm.getCode()) {
					isWrite = true;
				}
				break;
			}
			case UI: {
				if (type.getCode() >= LogsType.UI.getCode()) {
					isWrite = true;
				}
				break;
			}
			default: {
				if (type.getCode() >= LogsType.Normal.getCode()) {
					isWrite = true;
				}
				break;
			}
			}
		}
		return isWrite;
	}

	/**
	 * 功能：初始化日志的相关配置信息
	 */
	public static void initLogs() {
		setDefault();
	}

	public static void printException(Exception e) {
		if(Constants.openPjFileDebug) {
			Log.e("dorrerel", Log.getStackTraceString(e));
		}
	}

	/**
	 * 打印日志
	 * */
	public static void printLog(String pLogInfo) {
		printLog("dorrerel", pLogInfo);
	}

	/**
	 * 打印日志
	 * */
	public static void printLog(String tag, String pLogInfo) {
		printLog(Log.WARN, tag, pLogInfo);
	}

	/**
	 * 打印日志
	 * */
	public static void printLog(int type, String tag, String pLogInfo) {
		// Nothing is written when debugging is off or the message is null. Unrecognised priority
		// values are logged at WARN.
		if(Constants.openPjFileDebug) {
			if (pLogInfo != null) {
				switch (type) {
					case Log.VERBOSE:
						Log.v(tag, pLogInfo);
						break;
					case Log.DEBUG:
						Log.d(tag, pLogInfo);
						break;
					case Log.INFO:
						Log.i(tag, pLogInfo);
						break;
					case Log.WARN:
						Log.w(tag, pLogInfo);
						break;
					case Log.ERROR:
						Log.e(tag, pLogInfo);
						break;
					default:
						Log.w(tag, pLogInfo);
						break;
				}
			}
		}
	}

	/**
	 * 功能：设置默认值
	 */
	static void setDefault() {
		// With debugging off both fields become NONE, so checkCanWriteLog returns false for every
		// type.
		if (Constants.openPjFileDebug) {
			m_level = LogsLevel.All;
			m_logType = LogsType.Normal;
		} else {
			m_level = LogsLevel.NONE;
			m_logType = LogsType.NONE;
		}
	}

	public static void printException(String tag, Exception e) {

		if(Constants.openPjFileDebug) {
			Log.e(tag, Log.getStackTraceString(e));
		}
	}
}
