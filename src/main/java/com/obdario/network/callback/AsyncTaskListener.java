package com.obdario.network.callback;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * Hears a task that ends with a bean (e.g. the user info request of the message tab).
 */
public interface AsyncTaskListener {

    /**
     * Optional hook before the task runs; implementers need only doAfterAscTask.
     */
    default void dobeforeAscTask() {
    }

    void doAfterAscTask(BaseBean bean);
}
