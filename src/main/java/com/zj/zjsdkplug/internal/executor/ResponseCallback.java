package com.zj.zjsdkplug.internal.executor;



/**
 * A request's answer: the same callback as {@link HttpClient.ResponseCallback}.
 */
public interface ResponseCallback<T> extends HttpClient.ResponseCallback<T> {
}
