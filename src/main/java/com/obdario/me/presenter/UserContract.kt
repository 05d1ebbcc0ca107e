/*
 * Ties the authentication-center screen to ProfileContract. The view interface's default methods
 * forward showVerifyInfo to onSuccessGetVerifyinfo and narrow a ProfileContract.Presenter down to
 * this contract's Presenter.
 */
package com.obdario.me.presenter

import com.obdario.me.asynctask.GetVerifyinfoAsyncTask.GetVerifyInfoBean
import com.obdario.me.contract.ProfileContract

/**
 * 认证中心页的合约：页面即 ProfileContract 的认证信息 View，Presenter 即 ProfilePresenter
 */
interface UserContract {

    interface Presenter : ProfileContract.Presenter

    interface ViewAuthenticationCenter : ProfileContract.VerifyInfoView {

        /** 认证信息加载成功（ProfilePresenter 以 showVerifyInfo 回调） */
        fun onSuccessGetVerifyinfo(bean: GetVerifyInfoBean?)

        fun setPresenter(presenter: Presenter?)

        override fun showVerifyInfo(data: GetVerifyInfoBean?) {
            onSuccessGetVerifyinfo(data)
        }

        override fun setPresenter(presenter: ProfileContract.Presenter?) {
            // The safe cast turns a presenter that does not implement UserContract.Presenter into
            // null.
            setPresenter(presenter as? Presenter)
        }
    }
}
