/*
 * Shows two tabs, "我搭讪" and "搭讪我", in a ViewPager whose tabs are drawn in the title bar. initData
 * must run before initView, because initView reads both the pager adapter and the tab list. The
 * starting tab depends on the signed-in user's gender.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.R
import com.obdario.control.init.ApplicationBase
import com.obdario.me.view.adapter.HeartListPagerAdapter
import com.obdario.view.BaseActivity
import kotlinx.android.synthetic.main.activity_heart_list.*

/**
 * 搭讪列表：“我搭讪”与“搭讪我”两个标签页
 */
class HeartListActivity : BaseActivity() {
    private var mPagerAdapter: HeartListPagerAdapter? = null

    //tablayou 展示 tabitem
    val list = arrayListOf<CustomTabItem>()

    /**
     * 初始化数据
     */
    private fun initData() {
        // The adapter is built here and gets its tab list before initView attaches it to the
        // pager.
        mPagerAdapter = HeartListPagerAdapter(this)
        list.clear()
        // Tab order sets page index: "mylike" is page 0 and "likeme" is page 1.
        list.add(CustomTabItem("我搭讪", "mylike"))
        list.add(CustomTabItem("搭讪我", "likeme"))

        mPagerAdapter?.setTypeList(list)
    }

    private fun initView() {
        viewpager.adapter = mPagerAdapter
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener { finish() }
        commonTitleView.tab_layout.visibility = View.VISIBLE
        commonTitleView.tab_layout.setupWithViewPager(viewpager)
        commonTitleView.setTabsCentered(list, commonTitleView.iv_left)
        // Gender "1" opens the first tab; any other value, including empty, opens the second.
        if ("1" == ApplicationBase.userInfo.gender) {
            viewpager.currentItem = 0
        } else {
            viewpager.currentItem = 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_heart_list)
        initData()
        initView()
    }
}
