/*
 * Connects the identity-verification screens to background tasks and sends each task's result back
 * to whichever screen the presenter was built with. Each constructor stores one view and registers
 * the presenter with it. Each load or submit method starts one task with a callback, and the
 * callback forwards success data or an ApiError to a view slot. Every callback reaches its view
 * through a safe call, so results for a slot that was never set, or that onDetached cleared, are
 * dropped silently. loadCarBrands differs from the rest: it parses a bundled asset itself instead
 * of calling a network task.
 */
package com.obdario.auth.presenter

import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.utils.CommonUtils
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils
import com.obdario.common.model.bean.AssetJsonData
import com.obdario.me.asynctask.CarModelTask
import com.obdario.me.asynctask.DefaultBeanTask
import com.obdario.me.asynctask.AuthEduUploadTask
import com.obdario.me.asynctask.auth.AuthAvatarTask
import com.obdario.me.asynctask.auth.AuthCarTask
import com.obdario.me.asynctask.auth.AuthHouseTask
import com.obdario.me.asynctask.auth.AuthInitTask
import com.obdario.me.asynctask.CarBrandTask
import com.obdario.me.model.request.kt.AuthAvatarRequest
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.model.request.kt.AuthHouseRequest
import com.obdario.me.model.result.CarBrandResult
import com.obdario.me.model.result.CarModelResult
import com.obdario.me.model.result.kt.AuthInitResult
import com.obdario.model.entity.Province
import java.util.ArrayList

/**
 *
 * Describe : 身份认证
 *
 */
class AuthPresenter : AuthContract.Presenter {

    /**
     * Only the slot matching the constructor used is ever set here; the other five stay null
     * unless onDetached runs, which clears all six.
     */
    private var viewSelectCarBrand: AuthContract.ViewSelectCarBrand? = null
    private var viewSelectCarModel: AuthContract.ViewSelectCarModel? = null
    private var viewAuthCar: AuthContract.ViewAuthCar? = null
    private var viewAuthEdu: AuthContract.ViewAuthEdu? = null
    private var viewAuthHouse: AuthContract.ViewAuthHouse? = null
    private var viewAvatarVerify: AuthContract.ViewAvatarVerify? = null


    /**
     * Each constructor stores its view and immediately hands this presenter to it via
     * setPresenter, so the view can call back into it right away.
     */
    constructor(view: AuthContract.ViewSelectCarBrand) {
        this.viewSelectCarBrand = view
        view.setPresenter(this)
    }

    constructor(view: AuthContract.ViewSelectCarModel) {
        this.viewSelectCarModel = view
        view.setPresenter(this)
    }

    constructor(view: AuthContract.ViewAuthCar) {
        this.viewAuthCar = view
        view.setPresenter(this)
    }


    constructor(view: AuthContract.ViewAuthEdu) {
        this.viewAuthEdu = view
        view.setPresenter(this)
    }

    constructor(view: AuthContract.ViewAuthHouse) {
        this.viewAuthHouse = view
        view.setPresenter(this)
    }


    constructor(view: AuthContract.ViewAvatarVerify) {
        this.viewAvatarVerify = view
        view.setPresenter(this)
    }


    /**
     * Does nothing; data is loaded only when the view calls one of the load methods.
     */
    override fun start() {

    }

    /**
     * Clearing every slot means a task that finishes after detach finds no view and shows nothing.
     */
    override fun onDetached() {
        viewSelectCarBrand = null
        viewSelectCarModel = null
        viewAuthCar = null
        viewAuthEdu = null
        viewAuthHouse = null
        viewAvatarVerify = null
    }

    /**
     * Fetches car brands with CarBrandTask and gives them to the brand-selection view.
     */
    override fun loadAuthInit() {
        CarBrandTask(object : AsyncTaskCallback<CarBrandResult> {
            override fun dobeforeAscTask() {

            }

            override fun doAfterAscTaskSuccess(result: CarBrandResult?) {
                // A success with null result or null data still calls showCarBrands, with an empty
                // list.
                viewSelectCarBrand?.showCarBrands(result?.data ?: ArrayList())
            }

            override fun doAfterAscTaskError(errorItem: ApiError?) {
                viewSelectCarBrand?.showError(errorItem)
            }


        }).execute()
    }

    /**
     * Runs DefaultBeanTask with the given number and sends both outcomes to the avatar view, so it
     * shows something only on a presenter built with ViewAvatarVerify.
     */
    override fun loadHouseOptions(number: String?) {
        DefaultBeanTask(object : AsyncTaskCallback<BaseBean> {
            override fun dobeforeAscTask() {

            }

            override fun doAfterAscTaskSuccess(result: BaseBean?) {
                viewAvatarVerify?.showAvatarVerifyResult(result)
            }

            override fun doAfterAscTaskError(errorItem: ApiError) {
                viewAvatarVerify?.showError(errorItem)
            }
        }).execute(number)
    }

    /**
     * Runs AuthInitTask tagged with comeFrom and uses the same tag to pick which view gets the
     * result; null is sent to the task as an empty string.
     */
    override fun loadEduOptions(comeFrom: String?) {
        AuthInitTask(object : AsyncTaskCallback<AuthInitResult> {
            override fun dobeforeAscTask() {
            }

            override fun doAfterAscTaskSuccess(result: AuthInitResult?) {
                // Success routing compares exact strings: "car_verify" goes to viewAuthCar, and an
                // unknown or empty tag matches no branch, so the result is dropped.
                if (comeFrom == "education_verify") {
                    viewAuthEdu?.showInitData(result?.data)
                } else if (comeFrom == "car_verify") {
                    viewAuthCar?.showInitData(result?.data)
                } else if (comeFrom == "house_verify") {
                    viewAuthHouse?.showInitData(result?.data)
                } else if (comeFrom == "avatar_verify") {
                    viewAvatarVerify?.showInitData(result?.data)
                }

            }

            // Errors are forwarded only for "car_verify" and "avatar_verify"; for the education
            // and house tags, and any other tag, a failure produces no view call.
            override fun doAfterAscTaskError(errorItem: ApiError?) {
                if (comeFrom == "car_verify") {
                    viewAuthCar?.showError(errorItem)
                } else if (comeFrom == "avatar_verify") {
                    viewAvatarVerify?.showError(errorItem)
                }
            }
        }, comeFrom ?: "").execute()
    }

    /**
     * Loads the models for one brand id; a null id is sent to CarModelTask as an empty string.
     */
    override fun loadCarModels(carBrandId: String?) {
        CarModelTask(object : AsyncTaskCallback<CarModelResult> {
            override fun dobeforeAscTask() {

            }

            override fun doAfterAscTaskSuccess(result: CarModelResult?) {
                // Null result or null data becomes an empty list, so the view always gets a
                // non-null list.
                viewSelectCarModel?.showCarModels(result?.data ?: ArrayList())
            }

            override fun doAfterAscTaskError(errorItem: ApiError?) {
                viewSelectCarModel?.showError(errorItem)
            }


        }, carBrandId ?: "").execute()

    }

    /**
     * Builds province and city picker data for the house view from the bundled city.json asset,
     * off the main thread, then delivers it in onPostExecute.
     */
    override fun loadCarBrands() {
        object : AsyncTask<Void, String, AssetJsonData?>() {
            override fun doInBackground(vararg params: Void?): AssetJsonData? {
                // An empty asset file makes doInBackground return null, and the let block below
                // then skips any view call.
                val json = CommonUtils.readAssetFile("city.json")
                return if (EmptyUtils.isEmpty(json)) {
                    null
                } else GsonParser().fromJson(json, AssetJsonData::class.java)
            }

            override fun onPostExecute(result: AssetJsonData?) {
                super.onPostExecute(result)
                result?.let {
                    // Any exception while building the lists is printed and swallowed, so the
                    // house view simply gets no options.
                    try {
                        val citySource = it.DATA
                        if (EmptyUtils.isNotEmpty(citySource)) {
                            val brands = ArrayList<String>()
                            val models = ArrayList<List<String?>?>()
                            // The two lists run in parallel: index i of brands names the province,
                            // and index i of models holds its cities. This first pair is the "不限"
                            // entry with a one-element city list.
                            val model = Province()
                            model.province = "不限"
                            val citys = ArrayList<String>()
                            citys.add("不限")
                            model.cityArray = citys
                            brands.add(model.province)
                            models.add(model.cityArray)
                            if (EmptyUtils.isNotEmpty(citySource)) {

                                // For example, DATA holding A with cities a1 and a2, and B with
                                // b1, gives brands [不限, A, B] and models [[不限], [a1, a2], [b1]].
                                for (provinceBean in citySource) {
                                    // 该省的城市列表（第二级）
                                    val modelName = provinceBean.state
                                    brands.add(modelName)
                                    models.add(provinceBean.cities)
                                }
                            }
                            // Called only when DATA is non-empty; an empty DATA also skips the
                            // view.
                            viewAuthHouse?.showHouseOptions(brands,models)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.execute()

    }


    /**
     * Unlike the other submit methods, a null request is still passed to AuthAvatarTask rather
     * than skipped.
     */
    override fun submitAvatarVerify(request: AuthAvatarRequest?) {
        AuthAvatarTask(object : AsyncTaskCallback<BaseBean> {
            override fun dobeforeAscTask() {

            }

            override fun doAfterAscTaskSuccess(result: BaseBean?) {
                viewAvatarVerify?.showAvatarSubmitResult(result)
            }

            override fun doAfterAscTaskError(errorItem: ApiError?) {
                viewAvatarVerify?.showError(errorItem)
            }
        }, request).execute()

    }

    /**
     * A null request starts no task and produces no callback, so the view gets no feedback at all.
     */
    override fun submitCarAuth(request: AuthCarRequest?) {
        request?.let {
            AuthCarTask(object : AsyncTaskCallback<BaseBean> {
                override fun dobeforeAscTask() {

                }

                override fun doAfterAscTaskSuccess(result: BaseBean?) {
                    // On success the server's content text is shown through showErrorMessage,
                    // whatever that text says.
                    viewAuthCar?.showErrorMessage(result?.content)
                }

                override fun doAfterAscTaskError(errorItem: ApiError?) {
                    viewAuthCar?.showError(errorItem)
                }
            }, it).execute()
        }

    }

    /**
     * Same pattern as submitCarAuth: a null request is ignored, success shows content, and failure
     * shows the ApiError on the house view.
     */
    override fun submitHouseAuth(request: AuthHouseRequest?) {
        request?.let {
            AuthHouseTask(object : AsyncTaskCallback<BaseBean> {
                override fun dobeforeAscTask() {

                }

                override fun doAfterAscTaskSuccess(result: BaseBean?) {
                    viewAuthHouse?.showErrorMessage(result?.content)
                }

                override fun doAfterAscTaskError(errorItem: ApiError?) {
                    viewAuthHouse?.showError(errorItem)
                }


            }, it).execute()
        }


    }

    /**
     * Uploads the education request through AuthEduUploadTask only when it is non-null, and
     * reports to viewAuthEdu the same way the car and house submits do.
     */
    override fun submitEduAuth(request: AuthEduRequest?) {
        request?.let {
            AuthEduUploadTask(object : AsyncTaskCallback<BaseBean> {
                override fun dobeforeAscTask() {
                }

                override fun doAfterAscTaskSuccess(result: BaseBean?) {
                    viewAuthEdu?.showErrorMessage(result?.content)
                }

                override fun doAfterAscTaskError(errorItem: ApiError?) {
                    viewAuthEdu?.showError(errorItem)
                }
            }, it).execute()
        }

    }


}
