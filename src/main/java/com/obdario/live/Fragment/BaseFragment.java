package com.obdario.live.Fragment;

/**
 * 直播间各面板 Fragment 的基类：在公共 BaseFragment 之上加上面板的刷新与可见性回调，
 * 子类按需覆写；基类中的默认实现什么也不做。
 */
public class BaseFragment extends com.obdario.view.BaseFragment {

    /** 面板显示/隐藏时回调 */
    /** The page went out of sight (the gift panels override it). */
    public void onInvisible() {
    }

    /**
     * Each visibility hook is a separate method with an empty default, so a subclass must override
     * the one its caller actually invokes.
     */
    public void onVisibleChanged(boolean visible) {
    }

    /** 面板显示/隐藏时回调（礼物面板使用） */
    public void onVisibilityChanged(boolean visible) {
    }

    /** 面板可见性变化（聊天礼物面板使用） */
    public void onVisible(boolean isVisible) {
    }

    /** 重新拉取数据 */
    public void refreshData() {
    }

    /** 用当前数据刷新界面 */
    public void refreshView() {
    }

    /** 登录状态变化 */
    public void onLoginStateChanged(boolean isLogin) {
    }

    /** 面板重置到初始状态 */
    public void onReset() {
    }

    /** 首次可见时懒加载 */
    public void onLazyLoad() {
    }

    /** 需要时加载数据 */
    public void loadIfNeeded() {
    }

    /** 面板显示状态切换 */
    public void onVisibleChange(boolean isOn) {
    }

    /** 对用户可见状态变化 */
    public void onUserVisibleChanged(boolean isVisibleToUser) {
    }

    /** 面板状态变化，before 为变化前的状态 */
    public void onStateChanged(boolean before) {
    }

    /** 刷新数据 */
    public void onDataRefresh() {
    }

    /** 数据被清空 */
    public void onDataCleared() {
    }

    /** 加载状态变化 */
    public void onLoadingChanged(boolean loading) {
    }

    /** 没有进行中的请求 */
    public void onTaskIdle() {
    }

    /** 结束下拉/上拉刷新 */
    public void setRefreshComplete(boolean isRefresh) {
    }

    /** 重新加载面板 */
    public void onReload() {
    }

    /** 下拉刷新 */
    public void onRefresh() {
    }

    /** 加载数据 */
    public void loadData() {
    }

    /** 请求状态复位 */
    public void onTaskReset() {
    }

    /** 对用户可见状态变化 */
    public void onUserVisibleChange(boolean isVisible) {
    }

    /** 显示或隐藏加载中 */
    public void setLoading(boolean isLoading) {
    }

    /** 刷新状态结束 */
    public void onRefreshState() {
    }

    /** 隐藏加载中 */
    public void hideLoading() {
    }

    /** 拿到接口结果（红包页面使用） */
    public void showLiveResult(String result) {
    }

    /** 拿到列表结果（红包页面使用） */
    public void showLiveList(String resultStr) {
    }

    /** 请求失败后重试 */
    public void onRetry() {
    }

    /** 面板对用户可见状态变化 */
    public void setUserVisible(boolean visible) {
    }
}
