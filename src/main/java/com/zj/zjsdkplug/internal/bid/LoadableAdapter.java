/*
 * A plain class whose loadAd has an empty body, so calling it has no effect.
 */
package com.zj.zjsdkplug.internal.bid;

public class LoadableAdapter {
    public void loadAd() {}

}
