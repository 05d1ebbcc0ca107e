package com.zj.zjsdkplug.internal.context;

public class AdContext {
    public boolean volumeOn;

    public Object soundEnabled;

    public boolean soundOn;

    public Object muted;

}
