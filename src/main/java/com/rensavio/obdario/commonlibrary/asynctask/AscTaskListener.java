/*
 * Two hooks: one for before an asynchronous task and one that receives its BaseBean result.
 */
package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public interface AscTaskListener {

    void dobeforeAscTask();

    void doAfterAscTask(BaseBean bean);

}
