/*
 * Abstract callback base whose four handlers for selection, error, progress and result events all
 * have empty bodies. A subclass overrides only the events it handles, and onError may throw
 * IOException.
 */
package com.obdario.common.util.qrcode;

import java.io.IOException;

/**
 * description:自定义事件回调适配器
 */

public abstract class EventAdapter {
	public void onSelected(int pos) {

	}

	public void onError(String errorMsg) throws IOException {
	}

	public void onProgress(int progress) {

	}
	
	public void onResult(String name,int pos){
		
	}
}
