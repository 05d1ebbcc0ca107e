/*
 * Wraps the system NotificationManager obtained from AppHolder.appContext, holds notification ID
 * constants, and checks a throttle against the shared lastNotifyTime.
 */
package com.obdario.control.tools;

import android.app.NotificationManager;
import android.content.Context;

import com.obdario.control.init.AppHolder;

public class NotificationUtils {
	public static final int NOTIFY_ID_PRIMARY = 1;
	public static final int NOTIFY_ID_SECONDARY = 5;
	static final int NOTIFY_ID_TERTIARY = 6;
	
	static long lastNotifyTime = 0;
	
	public static NotificationManager getNotificationManager() {
		return (NotificationManager) AppHolder.appContext.
				getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public static void cancelAll2() {
		getNotificationManager().cancelAll();
	}
	
	public static void cancel2(int notificationId) {
		getNotificationManager().cancel(notificationId);
	}
	
	/**
	 * True once more than 3000 ms, or 6000 when long, have passed; lastNotifyTime 10000 gives
	 * false at 13000 and true at 13001. Nothing in this class updates lastNotifyTime.
	 */
	static boolean isIntervalElapsed(boolean longIterval) {
		long interval = 3000; 
		if (longIterval)
			interval = 6000; 
		long current = System.currentTimeMillis();
		return (current - (lastNotifyTime+interval) > 0);
	}
}
