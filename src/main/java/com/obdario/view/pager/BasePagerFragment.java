package com.obdario.view.pager;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * A page of a view pager that is told when it really becomes the page shown: on the first start
 * when it was made with autoLoad, and afterwards each time the pager's listener selects it.
 */
public class BasePagerFragment extends BaseCommonFragment {

    private static final String AUTO_LOAD_KEY = "autoLoad";

    private boolean autoLoad;

    private boolean shown;

    private boolean pendingVisible;

    public static Fragment newInstance(Context context, Class cls, Bundle args, boolean autoLoad) {
        if (args == null) {
            args = new Bundle();
        }
        args.putBoolean(AUTO_LOAD_KEY, autoLoad);
        // The flag is stored in the arguments, so it survives the fragment being recreated by the
        // system. The class must be instantiable by Fragment.instantiate.
        return Fragment.instantiate(context, cls.getName(), args);
    }

    public static Fragment newFragment(Context context, Class cls, Bundle args, boolean autoLoad) {
        return newInstance(context, cls, args, autoLoad);
    }

    public static Fragment createPage(Context context, Class cls, Bundle args, boolean autoLoad) {
        return newInstance(context, cls, args, autoLoad);
    }

    public static Fragment createPageFragment(Context context, Class cls, Bundle args, boolean autoLoad) {
        return newInstance(context, cls, args, autoLoad);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments mean no auto load.
        autoLoad = args != null && args.getBoolean(AUTO_LOAD_KEY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This covers an auto-load page not yet shown, and a page selected before its view
        // existed. init is true only until the first notification.
        if ((autoLoad && !shown) || pendingVisible) {
            // The pending flag is cleared first, so a selection is delivered only once.
            pendingVisible = false;
            notifyVisibleChanged(!shown);
        }
    }

    /**
     * The pager selected this page; a page whose view is not made yet is told once it is.
     */
    void dispatchVisible() {
        // Without an activity or view, the selection is remembered and delivered in
        // onActivityCreated.
        if (getActivity() == null || getView() == null) {
            pendingVisible = true;
            return;
        }
        notifyVisibleChanged(!shown);
    }

    /**
     * Tells this page that it is shown; init is true when it must load its first data.
     */
    public void notifyVisibleChanged(boolean init) {
        // shown is set before the hooks run, so every later notification passes init as false.
        shown = true;
        onVisibleChanged(true, init);
    }

    public void onVisibleChanged(boolean isVisible, boolean init) {
        onVisibilityChanged(isVisible, init);
    }

    public void onVisibilityChanged(boolean isVisible, boolean init) {
        onPageVisibleChanged(isVisible, init);
    }

    /**
     * Each hook gets the same two flags in this order. From notifyVisibleChanged the second flag
     * is always true.
     */
    public void onPageVisibleChanged(boolean isVisible, boolean init) {
        onStateChanged(init, isVisible);
        onLoadData(init, isVisible);
        onUserVisibilityChanged(init, isVisible);
        onPageShown(init, isVisible);
    }

    /** 页面可见性变化：created 为首次显示，visible 为是否可见，子页按需覆盖。 */
    public void onStateChanged(boolean created, boolean visible) {
    }

    /** 页面可见性变化：needLoad 为需要加载首屏数据，子页按需覆盖。 */
    public void onUserVisibilityChanged(boolean needLoad, boolean visible) {
    }

    /** 页面显示：isFirstLoad 为首次显示，isModeBoth 为需要恢复列表的刷新模式，子页按需覆盖。 */
    public void onPageShown(boolean isFirstLoad, boolean isModeBoth) {
    }

    /** 页面数据加载结束的回调，子页按需覆盖。 */
    public void onLoadStateChanged(boolean isSuccess, boolean isEmptyData) {
    }

    /**
     * 页面显示时加载数据：首次显示（fromCache）先用缓存，visible 为是否可见，子页按需覆盖。
     */
    public void onLoadData(boolean fromCache, boolean visible) {
    }

    /**
     * 页面数据刷新完成的回调（isRefresh 为下拉刷新，success 为是否成功），子页按需覆盖。
     */
    public void onRefreshData(boolean isRefresh, boolean success) {
    }
}
