/*
 * Callback reporting a progress percentage along with an accompanying object.
 */
package com.obdario.control.task;

/**
 * 循环进度回调通知
 */
public interface ProgressListener {
    public void onProgress(int percent, Object info);

}
