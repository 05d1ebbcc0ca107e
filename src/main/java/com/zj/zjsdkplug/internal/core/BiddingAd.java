/*
 * An empty interface with no members that types can implement as a marker.
 */
package com.zj.zjsdkplug.internal.core;

public interface BiddingAd {
}
