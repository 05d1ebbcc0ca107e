/*
 * Holds one SignInfoResultBean in a process-wide singleton. setSignInfo replaces it, and
 * getSignInfo returns it, or null before the first set.
 */
package com.obdario.daily.constant;

import com.obdario.daily.data.SignInfoResultBean;

/**
 * 最近一次取到的签到信息（SignPresenter 写入），签到页打开时先用它显示。
 */
public class SignInfoManager {

    private static final SignInfoManager INSTANCE = new SignInfoManager();

    /**
     * A plain reference with no synchronization. The last value set wins.
     */
    private SignInfoResultBean signInfo;

    private SignInfoManager() {
    }

    public static SignInfoManager getInstance() {
        return INSTANCE;
    }

    public SignInfoResultBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoResultBean signInfo) {
        this.signInfo = signInfo;
    }
}
