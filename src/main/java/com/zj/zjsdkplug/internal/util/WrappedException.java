/*
 * Checked exception carrying either another exception as its cause or a plain message.
 */
package com.zj.zjsdkplug.internal.util;

public class WrappedException extends Exception {

	public WrappedException(Exception exception) {
		super(exception);
	}

    public WrappedException(String message) {
        super(message);
    }
}
