/*
 * Holds the two bidding status codes that the handlers switch on.
 */
package com.zj.zjsdkplug.internal.bid;

public interface BidConstants {
    int STATUS_SUCCESS = 1;
    int STATUS_FAILURE = 2;
}
