/*
 * Lists groups of real-time entries by date. Each row shows the date and a nested list built from
 * the group's list by LoveRensaVioHotChildAdapter. The line limit and FastCallBack set here apply
 * to every nested list, and a tap on a child view whose entry has a non-empty tag reports that tag
 * to the callback.
 */
package com.rensavio.obdario.history.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveRealTimeListBean
import com.rensavio.obdario.history.api.data.LoveRealTimeListListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LoveRensaVioHotAdapter(layoutResId: Int, data: List<LoveRealTimeListBean?>?) :
    BaseQuickAdapter<LoveRealTimeListBean?, BaseViewHolder>(layoutResId, data) {

    private var fastCallBack: FastCallBack? = null

    private var maxLine = 2

    fun setFastCallBack(fastCallBack: FastCallBack) {
        this.fastCallBack = fastCallBack
    }

    fun setMaxLine(maxLine: Int) {
        this.maxLine = maxLine
    }

    override fun convert(helper: BaseViewHolder, item: LoveRealTimeListBean?) {
        val recyclerView = helper.getView<RecyclerView>(R.id.real_time_recycler)
        // A new child adapter is made on each bind, so setMaxLine only affects rows bound
        // afterwards.
        val adapter = LoveRensaVioHotChildAdapter(item?.list)
        adapter.setMaxLine(maxLine)
        adapter.bindToRecyclerView(recyclerView)
        adapter.setOnItemChildClickListener { _, _, position ->
            val bean = adapter.data[position] as LoveRealTimeListListBean
            if (StringUtils2.isNotEmpty(bean.tag)) {
                fastCallBack?.onTagClick(bean.tag)
            }
        }
        recyclerView.isNestedScrollingEnabled = false
        helper.setText(R.id.time_tv, item?.date)
    }

    interface FastCallBack {
        fun onTagClick(uId: String)
    }
}
