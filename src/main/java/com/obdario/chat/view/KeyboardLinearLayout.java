/*
 * Reports keyboard visibility by watching the bottom edge across layout passes. The largest bottom
 * seen is taken as the size with no keyboard, and any smaller one means the keyboard is up. A
 * registered listener gets the byte state codes widened to int.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class KeyboardLinearLayout extends LinearLayout
{
	private static final String TAG = KeyboardLinearLayout.class.getSimpleName();

	private boolean hasLaidOut;
	private boolean keyboardShown;
	private int maxHeight;
	private OnKbdStateListener onKbdStateListener;
	public static final byte STATE_HIDDEN = -2;
	public static final byte STATE_INIT = -1;
	public static final byte STATE_SHOWN = -3;

	public KeyboardLinearLayout(Context context)
	{
		super(context);
	}

	public KeyboardLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public KeyboardLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (!hasLaidOut)
		{
			hasLaidOut = true;
			// Stores the bottom coordinate, not a height. Because maxHeight now equals b, neither
			// check below fires on the first pass, so only STATE_INIT is sent.
			maxHeight = b;
			if (onKbdStateListener != null)
				onKbdStateListener.onKbdStateChanged(STATE_INIT);
		}else
		{
			maxHeight = maxHeight >= b ? maxHeight : b;
		}
		// Example: bottoms of 1800, then 1000, then 1800 send INIT, SHOWN, HIDDEN. SHOWN repeats
		// on each pass while the bottom stays below the maximum.
		if (hasLaidOut && maxHeight > b)
		{
			keyboardShown = true;
			if (onKbdStateListener != null)
				onKbdStateListener.onKbdStateChanged(STATE_SHOWN);
		}
		if (hasLaidOut && keyboardShown && maxHeight == b)
		{
			keyboardShown = false;
			if (onKbdStateListener != null)
				onKbdStateListener.onKbdStateChanged(STATE_HIDDEN);
		}
	}

	public void setOnkbdStateListener(OnKbdStateListener listener)
	{
		this.onKbdStateListener = listener;
	}

	public static interface OnKbdStateListener
	{
		public abstract void onKbdStateChanged(int state);
	}
}
