/*
 * Declares the order-commit contract. The presenter submits a product id and pay mode, and the
 * view receives the resulting OrderCommitBean, which may be null.
 */
package com.obdario.common.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.OrderCommitBean

/**
 * @description 新手礼包
 */
class NewerGiftContract {

    interface ViewOrderCommit : BaseView<Presenter> {
        fun showOrderCommit(orderCommitBean: OrderCommitBean?)
    }

    interface Presenter : BasePresenter {
        fun orderCommit(productid: String?, paymode: String)
    }
}
