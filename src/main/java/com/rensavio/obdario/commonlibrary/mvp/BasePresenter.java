package com.rensavio.obdario.commonlibrary.mvp;

/**
 * MVP 中 Presenter 的公共生命周期。
 * Presenters override the steps they need: start when the page is ready, detachView (or detach)
 * when it goes away. detach() and destroy() lead to onDetached() and so to detachView(), so whichever of them a page
 * calls reaches the presenter's own clean-up.
 */
public interface BasePresenter {

    /**
     * 页面就绪，开始加载数据。
     */
    default void start() {
    }

    /**
     * 解除与 View 的关联。
     */
    default void detachView() {
    }

    /** Reaches onDetached (the Kotlin presenters' clean-up), which by default is detachView(). */
    default void detach() {
        // An onDetached override that skips detachView also skips it for detach() and destroy().
        onDetached();
    }

    default void destroy() {
        detach();
    }

    /**
     * 页面销毁时解除关联（Kotlin 页面调用的名字），同 detachView()。
     */
    default void onDetached() {
        detachView();
    }

    /**
     * 页面销毁时释放（聊天室页面调用的名字），同 detachView()。
     */
    default void release() {
        // Goes straight to detachView rather than through onDetached, so an onDetached override is
        // not reached from release().
        detachView();
    }
}
