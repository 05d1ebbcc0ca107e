/*
 * Declares the kinds of tip window, a static preferences reference, and a setter taking a kind and
 * an on/off flag.
 */
package com.obdario.control.tools;

import android.content.SharedPreferences;

/**
 * 提示窗口属性类
 * */
public class TipViewSetting {

	public enum TipType {

		Contact, Friend, Message, Chat, CreatePhoneChat, MessChating, Calling

	}

	private static SharedPreferences tipPrefs;

	public static void setTipEnabled(TipType t, boolean flag) {
	}
}
