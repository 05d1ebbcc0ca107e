/*
 * Declares the MVP contract for the auth screens: one Presenter interface holds every load and
 * submit call, and six view interfaces, each bound to that Presenter through BaseView, receive the
 * results. Four of the views share showInitData for the initial auth data. Every parameter in the
 * contract is nullable, so implementations must accept null requests and null results.
 */
package com.obdario.auth.presenter

import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.obdario.me.model.bean.CarBrandData
import com.obdario.me.model.bean.kt.AuthInitData
import com.obdario.me.model.request.kt.AuthAvatarRequest
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.model.request.kt.AuthHouseRequest

interface AuthContract {

    /**
     * All six view interfaces share this one Presenter type, so any presenter implementation must
     * supply every method here, even those a given screen never calls.
     */
    interface Presenter : BasePresenter {
        fun loadAuthInit()//初始化
        fun submitAvatarVerify(request: AuthAvatarRequest?)
        fun loadHouseOptions(area_type: String?)
        fun loadEduOptions(model: String?)
        fun loadCarBrands()
        fun loadCarModels(brandName: String?)
        fun submitEduAuth(request: AuthEduRequest?)
        fun submitHouseAuth(houseRequest: AuthHouseRequest?)
        fun submitCarAuth(request: AuthCarRequest?)
    }

    interface ViewAvatarVerify : BaseView<Presenter> {
        fun showInitData(init: AuthInitData?)
        fun showAvatarVerifyResult(result : BaseBean?)
        fun showAvatarSubmitResult(result : BaseBean?)
    }

    interface ViewAuthHouse : BaseView<Presenter> {
        fun showInitData(init: AuthInitData?)
        /**
         * The outer lists, the inner lists and their entries are all nullable, so a view must
         * handle null at each level.
         */
        fun showHouseOptions(options: List<String?>?,subs : List<List<String?>?>?)
        fun showErrorMessage(msg: String?)
    }

    interface ViewAuthEdu : BaseView<Presenter> {
        fun showInitData(init: AuthInitData?)
        fun showErrorMessage(msg: String?)
    }

    interface ViewSelectCarBrand : BaseView<Presenter> {
        fun showCarBrands(brands: ArrayList<CarBrandData>?)
    }

    interface ViewSelectCarModel : BaseView<Presenter> {
        fun showCarModels(models: ArrayList<String>?)
    }

    interface ViewAuthCar : BaseView<Presenter> {
        fun showInitData(init: AuthInitData?)
        fun showErrorMessage(msg: String?)
    }
}
