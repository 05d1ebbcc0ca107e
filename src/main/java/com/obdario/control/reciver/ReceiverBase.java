/*
 * Base broadcast receiver with a no-op onReceive. Its static helpers tag an intent with the
 * application object's hash code and later compare that tag, so a receiver can tell whether a
 * broadcast came from this process.
 */
package com.obdario.control.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdario.control.init.AppHolder;

/**
 * 
 * @ClassName: ReceiverBase
 * @Description: 接收app内发送本地广播辅助基类
 *
 */
public class ReceiverBase extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public static void sendUuidBroadcast(Context context, Intent intent) {
		// A null intent is replaced by an empty one, so a tagged broadcast with no action is still
		// sent.
		if (intent == null) {
			intent = new Intent();
		}
		putUuid(intent);
		context.sendBroadcast(intent);
	}

	public static void putUuid(Intent intent) {
		if (intent != null) {
			intent.putExtra("receiver_uuid", AppHolder.application.hashCode());
		}
	}

	public static boolean isSentByThisProcess(Intent intent) {
		if (intent == null) {
			return false;
		}
		// An intent without the extra reads as 0.
		return intent.getIntExtra("receiver_uuid", 0) == AppHolder.application.hashCode();
	}
}
