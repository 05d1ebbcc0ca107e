/*
 * Extends BaseBean with one data field holding a WatchGuardUserResult; getData returns null until
 * setData stores a value.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.data.bean.WatchGuardUserResult;

public class GuardBean extends BaseBean {
    private WatchGuardUserResult data;

    public WatchGuardUserResult getData() {
        return this.data;
    }

    public void setData(WatchGuardUserResult watchGuardUserResult) {
        this.data = watchGuardUserResult;
    }
}
