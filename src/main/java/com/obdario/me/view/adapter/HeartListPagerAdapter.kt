/*
 * Builds one HeartListFragment per tab, passing the tab's name under "KEY_TYPE" and using the
 * tab's title as the page title.
 */
package com.obdario.me.view.adapter

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.obdario.me.view.fragment.HeartListFragment

class HeartListPagerAdapter(fragmentActivity: FragmentActivity?) : BaseFragmentPagerAdapter<CustomTabItem>(fragmentActivity) {
    override fun generateFragment(position: Int, data: CustomTabItem): BaseCommonFragment {
        val bundle = Bundle()
        bundle.putString("KEY_TYPE", data.getName())
        // Only the first page loads on creation; the other pages start without loading.
        val autoLoad = position == 0
        return BasePagerFragment.newInstance(mContext, HeartListFragment::class.java, bundle, autoLoad)
    }

    override fun getPageTitle(position: Int, data: CustomTabItem): CharSequence {
        return data.getTitle()
    }
}
