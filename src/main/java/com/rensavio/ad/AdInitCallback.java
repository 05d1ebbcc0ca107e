package com.rensavio.ad;

/**
 * 广告初始化回调：the InitListener of AdManager2 under the name the ad links use.
 */
public interface AdInitCallback extends InitListener {
}
