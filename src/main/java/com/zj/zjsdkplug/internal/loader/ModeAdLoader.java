/*
 * Accepts an integer mode through setMode and keeps no state.
 */
package com.zj.zjsdkplug.internal.loader;

public class ModeAdLoader {
    public void setMode(int p0) {}

}
