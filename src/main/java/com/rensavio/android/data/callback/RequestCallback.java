package com.rensavio.android.data.callback;

/**
 * 请求回调，与 DataCallback 相同（成功给出实体，失败给出 ApiError）。
 */
public interface RequestCallback<T> extends DataCallback<T> {
}
