package com.zj.zjsdkplug.internal.state;

public class AdState {
    public boolean errorTimes;

    public Object blockedUntil;

    public Object loadCount;

    public boolean internalErrorTimes;

    public boolean longErrorTimes;

}
