/*
 * Connects the register flow's nickname view to this contract: ViewInfo forwards
 * RegisterContract's onNicknameChecked to onSuccessName, and narrows the presenter handed to
 * setPresenter to Presenter, passing null when it is some other RegisterView.
 */
package com.obdario.login.presenter

import com.obdario.login.register.RegisterContract

/**
 * 注册昵称页的合约：页面即 RegisterContract 的昵称 View，Presenter 即 RegisterPresenter
 */
interface LoginContract {

    interface Presenter : RegisterContract.RegisterView

    interface ViewInfo : RegisterContract.NicknameView {

        /** 昵称检查通过（RegisterPresenter 以 onNicknameChecked 回调） */
        fun onSuccessName(name: String?)

        fun setPresenter(presenter: Presenter?)

        override fun onNicknameChecked(nickname: String?) {
            onSuccessName(nickname)
        }

        override fun setPresenter(presenter: RegisterContract.RegisterView?) {
            setPresenter(presenter as? Presenter)
        }
    }
}
