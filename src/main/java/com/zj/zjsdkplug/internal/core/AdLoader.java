package com.zj.zjsdkplug.internal.core;

import com.zj.zjsdkplug.internal.callback.AdSourceLoader;

/**
 * Base type of the network ad adapters.
 */
public interface AdLoader<T> extends AdSourceLoader<T> {
}
