/*
 * Declares the one call that starts a load, taking no arguments.
 */
package com.zj.zjsdkplug.internal.bid;

public interface AdLoader {

    void loadAd();

}
