package com.rensavio.android.data.callback;

import com.rensavio.android.sdk.net.ApiError;

/**
 * <pre>
 *     desc    : 数据回调接口
 * </pre>
 */
public interface DataCallback<T> {
    /**
     * 当数据请求成功后会回调该方法
     *
     * @param result 请求返回的实体对象
     */
    void onSuccess(T result);

    /**
     * 当数据请求失败后会回调该方法
     *
     * @param error 请求失败封装的错误信息
     */
    void onError(ApiError error);
}
