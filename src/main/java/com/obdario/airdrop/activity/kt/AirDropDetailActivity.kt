/*
 * Shows an airdrop's detail as one RecyclerView list: the sender's user info first, then the
 * airdrop itself, then each recipient. onCreate sets up the title bar and registers one binder per
 * item class on a MultiTypeAdapter. It then creates the presenter and asks it to load the detail
 * for the "KEY_ID" intent extra. The presenter hands itself back through setPresenter while it is
 * being constructed, and mPresenter must be set before loadDetail, or the safe call silently skips
 * loading. Results arrive through showDetail or showError, and onDestroy detaches the presenter.
 */
package com.obdario.airdrop.activity.kt

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.util.ObjectChecks
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdario.R
import com.obdario.airdrop.binder.kt.AirDropRecipientBinder
import com.obdario.airdrop.binder.kt.AirDropSenderBinder
import com.obdario.airdrop.binder.kt.AirDropStatusBinder
import com.obdario.airdrop.detail.AirDropDetailContract
import com.obdario.airdrop.detail.AirDropDetailPresenterImpl
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.common.util.UserProfileNavigator
import com.obdario.common.view.CommonTitleView
import com.obdario.view.BaseObdaRioActivity
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 空投详情 - 已领取列表
 */
@Route(path = "/app/AirDropDetailActivity")
class AirDropDetailActivity : BaseObdaRioActivity(), AirDropDetailContract.AirDropDetailView {

    private var mPresenter: AirDropDetailPresenterImpl? = null
    /**
     * Backs the adapter directly; showDetail only appends to it, so a second result would add its
     * rows after the first.
     */
    private val listData = Items()
    private var multiTypeAdapter: MultiTypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_drop_detail)
        val titleView = findViewById<CommonTitleView>(R.id.titleAirDropDetail)
        with(titleView) {
            tv_title.visibility = View.VISIBLE
            tv_title.text = getString(R.string.airdrop_detail)
            iv_left.visibility = View.VISIBLE
            iv_left.setImageResource(R.drawable.selector_return_icon)
            iv_left.setOnClickListener { onBackPressed() }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.rvAirDropDetail)
        recyclerView.layoutManager = LinearLayoutManager(this)
        multiTypeAdapter = MultiTypeAdapter(listData)
        // A single listener serves both sender and recipient rows: it receives a user id and opens
        // that user's profile only when the id is not blank.
        val clickListener = object : BaseBinder.ItemClickListener<String> {
            override fun OnItemClick(view: View?, s: String?) {
                if (!StringUtils2.isBlank(s)) {
                    UserProfileNavigator.openUserInfo(
                        this@AirDropDetailActivity,
                        s,
                        "airdrop_detail"
                    )
                }
            }
        }
        AirDropSenderBinder().let {
            it.setOnItemClickListener(clickListener)
            multiTypeAdapter?.register(
                AirDropDetailResult.DataBean.UserinfoBean::class.java,
                it
            )
        }
        // MultiTypeAdapter chooses a binder by the item's class, so each of the three bean classes
        // gets its own row layout.
        multiTypeAdapter?.register(AirDropDetailResult.DataBean::class.java, AirDropStatusBinder())
        AirDropRecipientBinder().let {
            it.setOnItemClickListener(clickListener)
            multiTypeAdapter?.register(
                AirDropDetailResult.DataBean.ReceiveListBean::class.java,
                it
            )
        }
        // the presenter registers itself through setPresenter
        AirDropDetailPresenterImpl(this)
        // A missing extra becomes an empty string rather than null.
        mPresenter?.loadDetail(StringUtils2.nullToEmpty(intent.getStringExtra("KEY_ID")))
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detach()
    }

    override fun showError(errorItem: ApiError?) {
        handleErrorAction(errorItem)
    }

    override fun showDetail(result: AirDropDetailResult?) {
        if (result != null && result.getData() != null) {
            val dataBean = result.getData()
            // The order of the adds sets the row order: user info, then the DataBean itself (drawn
            // by AirDropStatusBinder), then the recipients.
            listData.add(dataBean.getUserinfo())
            listData.add(result.getData())
            if (!ObjectChecks.isEmpty(dataBean.getReceive_list())) {
                listData.addAll(dataBean.getReceive_list())
            }
            // The adapter is attached only once data has arrived, so the list stays empty until
            // the presenter delivers a result.
            val rv = findViewById<RecyclerView>(R.id.rvAirDropDetail)
            rv.adapter = multiTypeAdapter
        }
    }

    override fun setPresenter(presenter: AirDropDetailContract.AirDropDetailPresenter?) {
        // Only AirDropDetailPresenterImpl or null is accepted; any other implementation makes this
        // cast throw.
        mPresenter = presenter as AirDropDetailPresenterImpl?
    }
}
