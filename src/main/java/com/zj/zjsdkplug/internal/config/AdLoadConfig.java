package com.zj.zjsdkplug.internal.config;

/**
 * The load options some adapters read (the video's sound); every request's options are an
 * {@link AdConfig}.
 */
public class AdLoadConfig {
    /**
     * False unless it is set.
     */
    public boolean muted;
}
