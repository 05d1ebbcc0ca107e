/*
 * Pairs a presenter that takes a blog-auth message and type with a view that receives a
 * recommendation list, which may be null.
 */
package com.obdario.common.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.common.entity.SmRecmdListBean

class BlogAuthContract {

    interface Presenter : BasePresenter {
        fun showBlogAuth(message : String , type : String)
    }

    interface ViewSetBlogAuth : BaseView<Presenter> {
        fun onRecmdListLoaded(smRecmdListBean: SmRecmdListBean?)
    }
}
