/*
 * Android Handler subclass with empty page-start and page-end hooks for subclasses to override.
 */
package com.obdario.web;

import android.os.Handler;

public class WebEventHandler extends Handler {

	public void onPageStart() {
	}

	public void onPageEnd() {
	}
}
