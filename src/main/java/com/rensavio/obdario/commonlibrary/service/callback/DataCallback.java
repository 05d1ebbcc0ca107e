package com.rensavio.obdario.commonlibrary.service.callback;

import com.rensavio.android.sdk.net.ApiError;

public interface DataCallback<T> {


    /**
     * 统一定义完成返回参数,接收类型由继承类决定
     *
     * @param obj 返回参数
     */
    void onSuccess(T obj);


    /**
     * 出现错误时回调
     *
     * @param error
     */
    void onError(ApiError error);
}
