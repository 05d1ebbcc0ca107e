/*
 * Builds the props pager's fragments, one per tab bean, by mapping the bean's tab key to a
 * fragment class. The keys car, super_num and avatar_frame each pick their own fragment. Any other
 * key, ring included, falls through to the ring fragment. Each fragment receives the tab's display
 * name under KEY_TYPE, and that same name is the page title.
 */
package com.obdario.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter;
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.view.fragment.MyAvatarFrameFragment;
import com.obdario.view.fragment.MyCarFragment;
import com.obdario.view.fragment.MyRingFragment;
import com.obdario.view.fragment.MySuperNumFragment;

public class PropsPagerAdapter extends BaseFragmentPagerAdapter<ChatSquareListBean.TabListBean> {

    /**
     * Tab keys that generateFragment compares against TabListBean.getTab().
     */
    public static final String RING_TAB = "ring";       // 我的戒指
    public static final String CAR_TAB = "car";         // 我的座驾
    public static final String SUPER_NUM_TAB = "super_num";         // 我的超级靓号
    public static final String AVATAR_FRAME_TAB = "avatar_frame";     // 我的头像框

    public PropsPagerAdapter(FragmentActivity mActivity) {
        super(mActivity);
    }

    @Override
    public BaseCommonFragment generateFragment (int pos, ChatSquareListBean.TabListBean tabListBean) {
        Bundle args = new Bundle();
        args.putString("KEY_TYPE", tabListBean.getName());

        Class<? extends BaseCommonFragment> clazz;
        if (CAR_TAB.equals(tabListBean.getTab())) {
            clazz = MyCarFragment.class;
        } else if (SUPER_NUM_TAB.equals(tabListBean.getTab())) {
            clazz = MySuperNumFragment.class;
        } else if (AVATAR_FRAME_TAB.equals(tabListBean.getTab())) {
            clazz = MyAvatarFrameFragment.class;
        } else {
            // Default branch: RING_TAB, unknown keys and a null tab key all end up here.
            clazz = MyRingFragment.class;
        }

        // pos == 0 passes true only for the first page.
        return BasePagerFragment.newInstance(mContext, clazz, args, pos == 0);
    }

    @Override
    public CharSequence getPageTitle (int position, ChatSquareListBean.TabListBean tabListBean) {
        return tabListBean.getName();
    }
}
