package com.zj.zjsdkplug.internal.net.http;

import com.zj.zjsdkplug.internal.executor.HttpClient;

/**
 * A request's answer: the same callback as {@link HttpClient.ResponseCallback}.
 */
public interface ResponseCallback<T> extends HttpClient.ResponseCallback<T> {
}
