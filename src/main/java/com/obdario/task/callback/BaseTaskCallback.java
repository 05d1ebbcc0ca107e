package com.obdario.task.callback;

import com.obdario.callback.AscTaskCallback;

/**
 * 异步任务的回调：dobeforeAscTask before the task runs, doAfterAscTask with its result; the
 * same contract as AscTaskCallback, under the name the task links use.
 */
public interface BaseTaskCallback extends AscTaskCallback {
}
