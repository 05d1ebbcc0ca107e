package com.obdario.cpapi.task;

import com.obdario.cp.bean.result.CpLevelUpgradeResult;
import com.obdario.cp.task.CpLevelUpgradeTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * CP 升级方式：the request of CpLevelUpgradeTask under the name the links use.
 */
public class CpUpgradeMethodTask extends CpLevelUpgradeTask {

    public CpUpgradeMethodTask(AsyncTaskCallback<CpLevelUpgradeResult> callback, String params) {
        // The params string goes to CpLevelUpgradeTask unchanged.
        super(callback, params);
    }
}
