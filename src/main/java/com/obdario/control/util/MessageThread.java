/*
 * A Thread subclass carrying public handler, payload, counter and extra fields; each constructor
 * sets a fixed thread name.
 */
package com.obdario.control.util;

import android.os.Handler;

public class MessageThread extends Thread {
	public Handler handler = null;
	public Object payload;
	public int counter = 0;
	public Object extra;

	public MessageThread(String str) {
		super.setName("ThreadName");
	}

	public MessageThread() {
		super.setName("");
	}
}
