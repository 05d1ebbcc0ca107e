/*
 * Keeps process-wide static settings (log level 4, empty account, file debug off) and creates one
 * shared Pjsua on the first getM_pjSipHelper call, returning that same instance on every later
 * call.
 */
package com.dorrerel.contants;

import com.calmevik.dorrerel.sua.Pjsua;

public class Constants {
	private static Pjsua m_pjSipHelper = null;
	// 默认日志级别LogLevel
	public static int PjlogLevel = 4;
	public static String account = "";
	public static boolean openPjFileDebug = false;

	public static Pjsua getM_pjSipHelper() {
		if (m_pjSipHelper == null)
			m_pjSipHelper = new Pjsua();
		return m_pjSipHelper;
	}
}
