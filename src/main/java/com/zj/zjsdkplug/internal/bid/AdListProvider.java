/*
 * Every default returns null or does nothing, so an implementer overrides only the accessors it
 * needs.
 */
package com.zj.zjsdkplug.internal.bid;

public interface AdListProvider<T> {
    default Object getAd() { return null; }

    default Object getResult() { return null; }

    default T getAds() { return null; }

    default T getData() { return null; }

    default void requestData2() {}

    default T getNews() { return null; }

}
