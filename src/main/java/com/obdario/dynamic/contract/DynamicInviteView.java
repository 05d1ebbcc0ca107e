/*
 * Adapts DynamicContract.DynamicInviteView to dynamic-list names. showBlogResult forwards its
 * arguments unchanged to showShareResult, so implementers write only the renamed methods.
 */
package com.obdario.dynamic.contract;

import com.obdario.blog.mvp.contract.DynamicListPresenter;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * 动态列表视图：DynamicContract.DynamicInviteView 的回调以动态列表的名字交给实现者
 */
public interface DynamicInviteView extends DynamicContract.DynamicInviteView {

    void setPresenter(DynamicListPresenter presenter);

    @Override
    default void setPresenter(DynamicContract.DynamicPresenter presenter) {
        // Passing a presenter of any other type throws ClassCastException here.
        setPresenter((DynamicListPresenter) presenter);
    }

    void showShareResult(String shares, BlogEntity blogEntity, int position);

    @Override
    default void showBlogResult(String shares, BlogEntity blogEntity, int position) {
        showShareResult(shares, blogEntity, position);
    }
}
