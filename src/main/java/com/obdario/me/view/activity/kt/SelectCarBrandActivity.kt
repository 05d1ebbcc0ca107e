/*
 * Lets the user pick a car brand from a list that AuthPresenter loads, narrow the list with a
 * search box, and then pick a model on SelectCarModelActivity. showCarBrands stores the full list
 * in originList and copies it into dataList, which is the list the adapter draws. Each text change
 * rebuilds dataList from originList. A tapped brand goes to the model screen with request code
 * 100. When that screen returns RESULT_OK, its extras become this screen's own result and the
 * screen finishes.
 */
package com.obdario.me.view.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.util.ObjectChecks
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils
import com.obdario.R
import com.obdario.ui.keyboard.KeyboardHeightWatcher
import com.obdario.me.model.bean.CarBrandData
import com.obdario.auth.presenter.AuthContract
import com.obdario.auth.presenter.AuthPresenter
import com.obdario.me.view.adapter.kt.CarBrandAdapter
import com.obdario.view.BaseObdaRioActivity

import kotlinx.android.synthetic.main.activity_select_car_brand.*

/**
 * Description:选择车辆品牌
 */
class SelectCarBrandActivity : BaseObdaRioActivity(), AuthContract.ViewSelectCarBrand {
    private var mPresenter: AuthContract.Presenter? = null

    private var adapter: CarBrandAdapter? = null
    // Full brand list from the last showCarBrands call. A search always filters this list and
    // never the adapter's list, so clearing the box brings back every brand.
    private var originList: ArrayList<CarBrandData> = arrayListOf()
    // The adapter holds this list, so it is only changed in place. Replacing it would leave the
    // adapter drawing the old object.
    private var dataList: ArrayList<CarBrandData> = arrayListOf()
    private var emptyView: View? = null

    //设置键盘监听
    private fun setSoftKeyBoardListener() {
        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.KeyboardHeightListener {
            override fun onKeyboardHidden(h: Int) {
                // Moving focus to the root takes it away from the search box once the keyboard is
                // gone.
                ll_root.requestFocus()
            }

            override fun onKeyboardShown(h: Int) {

            }
        })


        // The search box starts with focus, so the delayed showKeyboard call has a target.
        search_view.requestFocus()
    }

    private fun initView() {
        //输入框文字变化
        search_view.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                clear_view.visibility = if (search_view.length() > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Before any brands have loaded there is nothing to filter, so typing only toggles
                // the clear button.
                if (ObjectChecks.isEmpty(originList)) {
                    return
                }

                dataList.clear()
                if (search_view.length() == 0) {
                    dataList.addAll(originList)
                } else {
                    val searchTxt = search_view.text.toString()
                    run loop@{
                        originList.forEach {
                            val name: String = StringUtils2.getNotNullString(it.name)
                            // Matching is a case-sensitive substring test. With brands Audi and
                            // BMW, typing A keeps Audi, while typing a keeps neither.
                            if (name.contains(searchTxt, false)) {
                                dataList.add(it)
                            }
                        }
                    }
                }

                adapter?.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //清除输入
        clear_view.setOnClickListener {
            search_view.setText("")
        }

        adapter = CarBrandAdapter(dataList)
        adapter?.setOnItemClickListener { _, _, position ->
            if (ActivityUtils.isFastClick(200)) {
                // A tap that isFastClick(200) flags is dropped, so a quick double tap cannot open
                // the model screen twice.
                return@setOnItemClickListener
            }

            val item = dataList[position]
            val intent = Intent(this@SelectCarBrandActivity, SelectCarModelActivity::class.java)
            intent.putExtra("me_KEY_CAR_BRAND", item)
            // onActivityResult checks request code 100 to recognise the model screen's answer.
            startActivityForResult(intent, 100)
        }
        emptyView = View.inflate(this, R.layout.layout_empty_common_list, null)
        emptyView?.findViewById<ImageView>(R.id.iv_tips)?.setImageResource(R.drawable.img_nocar)
        emptyView?.findViewById<TextView>(com.zq.ms.R.id.tv_tips)?.text = "没有匹配的车辆品牌"
        adapter?.setEmptyView(emptyView)

        recycler_view.adapter = adapter
        // The empty view stays off until showCarBrands or showError turns it on, so the no-match
        // tip does not appear before any data has arrived.
        adapter?.isUseEmpty(false)

        setSoftKeyBoardListener()

        // The keyboard opens 250 ms later rather than at once, after the view has been attached.
        search_view.postDelayed(object : Runnable {
            override fun run() {
                KeyboardUtils.showKeyboard(this@SelectCarBrandActivity, search_view)
            }
        }, 250)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from request 100 closes this screen. A cancel leaves the brand list open
        // for another choice.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            val intent = Intent()
            // Every extra from the model screen, brand and model alike, is copied as is, so the
            // caller reads the same keys. With no data, the result carries no extras.
            data?.extras?.let {
                intent.putExtras(it)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openCheckSoftInput = true
        setContentView(R.layout.activity_select_car_brand)
        initView()

        // the presenter registers itself through setPresenter
        AuthPresenter(this)
        // mPresenter is null unless the AuthPresenter constructor called setPresenter, and in that
        // case the load is skipped.
        mPresenter?.loadAuthInit()
    }

    override fun showCarBrands(list: ArrayList<CarBrandData>?) {
        adapter?.isUseEmpty(true)

        // A null list becomes empty, which shows the no-match tip now that the empty view is on.
        // Text already typed is not applied here, so the full list shows until the next edit.
        originList = list ?: arrayListOf()
        dataList.clear()
        dataList.addAll(originList)

        adapter?.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: AuthContract.Presenter?) {
        mPresenter = presenter
    }

    override fun showError(errorItem: ApiError?) {
        // Turning on the empty view here lets a failed load show the tip instead of a blank list.
        adapter?.isUseEmpty(true)
        handleErrorAction(errorItem)
    }

    override fun onDestroy() {
        mPresenter?.detach()
        super.onDestroy()
    }
}
