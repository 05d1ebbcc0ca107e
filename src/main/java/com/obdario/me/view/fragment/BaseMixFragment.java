/*
 * Lazy-loading fragment base whose title-menu and visibility hooks are all empty, so subclasses
 * override only the ones they need.
 */
package com.obdario.me.view.fragment;

import com.obdario.me.model.bean.MixTitleMenu;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

public class BaseMixFragment extends BaseLazyFragment {
    
    /**
     * 刷新 TitleMenu
     * @param titleMenu titleMenu
     */
    public void applyTitleMenu(MixTitleMenu titleMenu) {
    
    }
    
    /**
     * 当前页面用户可见时回调
     */
    @Override
    public void onLazyLoadVisible() {
    
    }
    
    /**
     * 当前页面用户不可见时回调
     */
    @Override
    public void onLazyLoadInvisible() {

    }
}
