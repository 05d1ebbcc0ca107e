/*
 * Wraps a Handler supplied through setHandler so callers post and cancel messages keyed by
 * ImReceiveType codes, and can own a named HandlerThread whose looper such a handler may run on.
 * The handler field is used without a null check, so setHandler must run before any obtain, send
 * or remove call.
 */
package com.obdario.control.reciver;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * 接收监听基础类
 *
 */
public class ImReceiveDispatcher
{
	boolean initialized = false;
	/**
	 * 外部设置的Handler，实现了各种逻辑。handler在本thread的looper中运行，可能处于其他线程，或可能处于UI主线程。
	 */
	Handler handler = null;

	//thread & looper部分
	protected HandlerThread handlerThread = null;

	protected void startThread(String threadName)
	{
		handlerThread = new HandlerThread(threadName);
		handlerThread.start();
	}

	public void stopThread()
	{
		if (handlerThread != null)
		{
			try
			{
				// Quitting the looper ends the thread; any exception is swallowed and the field is
				// cleared either way, so a second call does nothing.
				handlerThread.getLooper().quit();
			}
			catch (Exception exp)
			{
			}
		}
		handlerThread = null;
	}

	protected void setHandler(Handler anHandler, boolean singleThreaded)
	{
		this.handler = anHandler;
	}

	//handler包装部分

	public Message obtainMessage() {
		return handler.obtainMessage();
	}

	public boolean sendType(ImReceiveType type) {
		return sendType(type, null);
	}

	public boolean sendMessage(Message message)
	{
		return handler.sendMessage(message);
	}

	public boolean sendType(ImReceiveType type, Object obj) {
		// With no payload only the type code is sent as what; otherwise a pooled message carries
		// the payload as obj.
		if (obj == null) {
			return handler.sendEmptyMessage(type.getCode());
		} else {
			Message msg = obtainMessage();
			msg.what = type.getCode();
			msg.obj = obj;
			return handler.sendMessage(msg);
		}
	}
	public void removeMessages(ImReceiveType type) {
		removeMessages(type, null);
	}
	public void removeMessages(ImReceiveType type, Object obj) {
		// With no obj every pending message of that code is removed; with one, only the messages
		// carrying that obj are removed.
		if (obj == null) {
			handler.removeMessages(type.getCode());
		} else {
			handler.removeMessages(type.getCode(), obj);
		}
	}
}
