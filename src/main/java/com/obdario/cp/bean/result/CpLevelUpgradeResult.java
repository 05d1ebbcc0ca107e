/*
 * Wraps one CpLevelUpgradeDataBean as the data payload of a BaseBean reply. It has only a getter
 * and setter, and data stays null until set.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpLevelUpgradeDataBean;

/**
 * @Description CP等级升级接口bean
 */
public class CpLevelUpgradeResult extends BaseBean {

    private CpLevelUpgradeDataBean data;

    public CpLevelUpgradeDataBean getData() {
        return data;
    }

    public void setData(CpLevelUpgradeDataBean data) {
        this.data = data;
    }
}
