/*
 * Lifecycle hooks with empty default bodies, so a subclass overrides only the events it needs.
 */
package com.obdario.control.crop;

/**
 * BaseActivity 的生命周期回调: 显示、隐藏、结束
 */
public abstract class ActivityCallback {

    public void onShow(BaseActivity activity) {
    }

    public void onHide(BaseActivity activity) {
    }

    public void onFinish(BaseActivity activity) {
    }
}
