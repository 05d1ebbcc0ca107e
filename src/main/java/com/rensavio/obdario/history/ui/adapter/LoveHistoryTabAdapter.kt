/*
 * Builds one pager fragment per CustomTabItem tab, choosing the fragment class from the item's
 * web_url and name. generateFragment fills a Bundle with the tab name under KEY_TYPE, adds the URL
 * under KEY_WEB_URL only in the web view case, and hands the class and bundle to
 * BasePagerFragment.newInstance. getPageTitle supplies the tab's title text for the pager.
 */
package com.rensavio.obdario.history.ui.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.ui.CommonEmptyFragment
import com.rensavio.obdario.commonlibrary.utils.CommonUtils
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.rensavio.obdario.history.ui.fragment.LoveRensavioHotListFragment
import com.rensavio.obdario.history.ui.fragment.LoveHistoryListFragment
import com.rensavio.obdario.history.ui.fragment.LoveHistoryWebViewFragment

class LoveHistoryTabAdapter(fragmentActivity: FragmentActivity?, fragmentManager: FragmentManager?) :
    BaseFragmentPagerAdapter<CustomTabItem>(fragmentActivity, fragmentManager) {

    override fun generateFragment(position: Int, item: CustomTabItem?): BaseCommonFragment {
        var mFragmentClass: Class<*>
        val mArguments = Bundle()
        // A null item stores a null name under KEY_TYPE, and then falls through to the history
        // list branch.
        mArguments.putString("KEY_TYPE", item?.name)
        if (StringUtils2.isNotEmpty(item?.web_url)) {
            if (CommonUtils.isCustomScheme(item?.web_url)) {//如果是自定义链接
                // A custom-scheme URL gets only an empty placeholder fragment, and its URL is not
                // put into the arguments.
                mFragmentClass = CommonEmptyFragment::class.java
            } else {
                mFragmentClass = LoveHistoryWebViewFragment::class.java
                mArguments.putString("KEY_WEB_URL", item?.web_url)
            }
        } else {
            // Without a web_url, only the name "rensavio_hot" selects the hot list; any other name
            // falls back to the history list.
            if ("rensavio_hot" == item?.name) {
                mFragmentClass = LoveRensavioHotListFragment::class.java //热点频道
            } else {
                mFragmentClass = LoveHistoryListFragment::class.java //历史频道
            }
        }
        return BasePagerFragment.newInstance(
            this.mContext,
            mFragmentClass,
            mArguments,
            position == 0
        )
    }

    override fun getPageTitle(position: Int, item: CustomTabItem?): CharSequence {
        // A null item or title yields the literal text "null", because toString is called on the
        // nullable value.
        return item?.title.toString()
    }

}
