/*
 * Thin subclass of DynamicPresenter that adds no behaviour of its own. Its constructor only
 * forwards the comment view to the superclass.
 */
package com.obdario.feed.contract;

import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;

/**
 * 动态列表类视图（点赞列表等）的 presenter：即 DynamicPresenter，构造时把自己交给视图
 */
public class DynamicPresenterImpl extends DynamicPresenter {

    public DynamicPresenterImpl(DynamicContract.CommentView view) {
        super(view);
    }
}
