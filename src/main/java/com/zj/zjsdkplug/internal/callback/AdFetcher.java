package com.zj.zjsdkplug.internal.callback;

public interface AdFetcher<T> {
}
