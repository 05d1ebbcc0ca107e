package com.rensavio.obdario.commonlibrary.mvp;

import com.rensavio.android.sdk.net.ApiError;

/**
 * MVP 中 View 的公共接口：Presenter 创建后通过 setPresenter 交给 View。
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    /**
     * 请求失败时由 Presenter 调用；需要提示失败的 View 重写此方法。
     */
    default void showError(ApiError error) {
    }

    /**
     * 另一种失败回调的写法：默认转给 showError。
     */
    default void onError(ApiError error) {
        // Every alias here funnels into showError, so overriding showError alone covers all names;
        // overriding one alias covers only that name.
        showError(error);
    }

    /** showError under the names some Views implement. */
    default void showNetError(ApiError error) {
        showError(error);
    }

    default void onRequestError(ApiError error) {
        showError(error);
    }

    default void showGuardError(ApiError error) {
        showError(error);
    }

    default void onVerifyFailed(ApiError error) {
        showError(error);
    }

    default void showOrderError(ApiError error) {
        showError(error);
    }

    default void onNetEvent(ApiError error) {
        showError(error);
    }

    default void onLoadError(ApiError error) {
        showError(error);
    }
}
