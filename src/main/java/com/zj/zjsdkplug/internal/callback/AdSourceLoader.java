package com.zj.zjsdkplug.internal.callback;

import com.zj.zjsdkplug.internal.adapter.AdInstance;

/**
 * The loader of one ad source (network slot) that an ad fetcher creates for the request loader.
 */
public interface AdSourceLoader<T> extends AdInstance<T> {
}
