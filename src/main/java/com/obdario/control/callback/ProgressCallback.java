package com.obdario.control.callback;

import com.obdario.control.task.ProgressListener;

/**
 * 进度回调（同 ProgressListener）
 */
public interface ProgressCallback extends ProgressListener {
}
