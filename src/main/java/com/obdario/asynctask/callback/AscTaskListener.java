package com.obdario.asynctask.callback;

import com.obdario.callback.AscTaskCallback;

/**
 * An order/bean task listener (dobeforeAscTask, doAfterAscTask) under the name the recharge
 * dialog implements.
 */
public interface AscTaskListener extends AscTaskCallback {
}
