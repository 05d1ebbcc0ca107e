package com.zj.zjsdkplug.internal.callback;

/**
 * The load listener under the name some loaders import it by.
 */
public class LoadCallbacks {

    /**
     * Adds nothing, so any implementation is also an AdLoader.LoadListener.
     */
    public interface LoadListener<T> extends com.zj.zjsdkplug.internal.request.AdLoader.LoadListener<T> {
    }
}
