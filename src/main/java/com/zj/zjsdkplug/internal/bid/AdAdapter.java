/*
 * A plain class whose loadAd has an empty body, so calling it does nothing.
 */
package com.zj.zjsdkplug.internal.bid;

public class AdAdapter {
    public void loadAd() {}

}
