package com.obdario.common.asynctask;

import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.task.callback.BaseTaskCallback;

/**
 * 标签设置（obdario://label_setting）：loads the user's extended configuration, which carries the
 * label options and the user's own labels.
 */
public class LabelConfigTask extends UserExtConfTask {

    /** Set by the caller before it starts the task, cleared when the task finishes. */
    public static boolean isRunning = false;

    public LabelConfigTask(BaseTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPostExecute(UserExtConfBean result) {
        // The flag is cleared on every completed run, before the superclass handles the result.
        isRunning = false;
        super.onPostExecute(result);
    }
}
