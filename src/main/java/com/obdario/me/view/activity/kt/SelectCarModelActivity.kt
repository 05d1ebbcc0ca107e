/*
 * Shows the models of the brand passed in under me_KEY_CAR_BRAND and returns the chosen one to the
 * caller. onCreate reads the brand before initView draws its image and name, then asks the
 * presenter for models by brand id. showCarModels fills dataList, which the adapter shares. A tap
 * puts the brand and the model string in the result under me_KEY_RESULT_CAR_BRAND and
 * me_KEY_RESULT_CAR_MODEL, sets RESULT_OK and finishes.
 */
package com.obdario.me.view.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.obdario.R
import com.obdario.me.model.bean.CarBrandData
import com.obdario.auth.presenter.AuthContract
import com.obdario.auth.presenter.AuthPresenter
import com.obdario.me.view.adapter.kt.CarModelAdapter
import com.obdario.view.BaseObdaRioActivity

import kotlinx.android.synthetic.main.activity_select_car_model.*

class SelectCarModelActivity : BaseObdaRioActivity(), AuthContract.ViewSelectCarModel {
    private var carBrand: CarBrandData? = null
    private var mPresenter: AuthContract.Presenter? = null

    private var adapter: CarModelAdapter? = null
    // The adapter holds this list, so showCarModels refills it in place instead of replacing it.
    private var dataList: ArrayList<String> = arrayListOf()

    private fun initView() {
        adapter = CarModelAdapter(dataList)
        adapter?.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            // The brand goes back with the model so the caller gets both from one result, and
            // SelectCarBrandActivity forwards it unchanged.
            intent.putExtra("me_KEY_RESULT_CAR_BRAND", carBrand)
            intent.putExtra("me_KEY_RESULT_CAR_MODEL", dataList[position])
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        recycler_view.adapter = adapter
        // A missing image becomes an empty URL rather than null.
        ImageLoadHelper.getInstance()
            .displayWithPlaceholder(this, carBrand?.image ?: "", icon_view, 0)
        name_view.text = carBrand?.name ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_car_model)
        // This must run before initView, which reads carBrand's image and name.
        carBrand = intent.getSerializableExtra("me_KEY_CAR_BRAND") as CarBrandData

        initView()

        // the presenter registers itself through setPresenter
        AuthPresenter(this)
        // With no brand id, an empty string is sent.
        mPresenter?.loadCarModels(carBrand?.id ?: "")
    }

    override fun showCarModels(list: ArrayList<String>?) {
        dataList.clear()
        // A null list clears the models.
        dataList.addAll(list ?: arrayListOf())

        adapter?.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError(errorItem: ApiError?) {
        handleErrorAction(errorItem)
    }

    override fun onDestroy() {
        mPresenter?.detach()
        super.onDestroy()
    }
}
