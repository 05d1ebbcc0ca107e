// Stand-in for the Aliyun video player, which cannot be had here: a player that decodes nothing.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
