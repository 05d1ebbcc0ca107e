/*
 * Four public boolean flags for volume and sound state, each false by default.
 */
package com.zj.zjsdkplug.internal.context;

public class AdContext {
    public boolean volumeOn;

    public boolean soundEnabled;

    public boolean soundOn;

    public boolean muted;

}
