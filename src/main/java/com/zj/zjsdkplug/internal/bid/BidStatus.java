package com.zj.zjsdkplug.internal.bid;

public interface BidStatus {

    void reportStatus(boolean complete, int apiType, int stage, int result, int weight);

    int getStatusCode();

    String getName();
}
