package com.obdario.web;

/**
 * Engine-neutral result callback, used for script results and file chooser paths.
 */
public interface ValueCallback2<T> {
	/**
	 * Invoked when a value is available.
	 *
	 * @param value The value.
	 */
	void onReceiveValue(T value);
}
