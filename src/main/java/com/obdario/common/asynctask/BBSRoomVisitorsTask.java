/*
 * Runs exactly the BackgroundInitTask work under another class name with the same AscTaskCallback,
 * adding no behaviour of its own.
 */
package com.obdario.common.asynctask;

import com.obdario.callback.AscTaskCallback;

/**
 * 在房间/家族里时定时重新进入房间（同 BackgroundInitTask，lastExecuteTime 共用）
 */
public class BBSRoomVisitorsTask extends BackgroundInitTask {

    public BBSRoomVisitorsTask(AscTaskCallback callback) {
        super(callback);
    }
}
