package com.rensavio.obdario.commonlibrary.mvp;

/**
 * MVP 中 View 的公共接口：Presenter 创建后通过 setPresenter 交给 View。
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
