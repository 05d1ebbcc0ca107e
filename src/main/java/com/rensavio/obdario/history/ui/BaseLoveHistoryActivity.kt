/*
 * Base activity for the module's screens: pause and resume go to LoveHistoryManager's module
 * service, and stop dismisses its loading, each skipped when the service is null. Every
 * setContentView call also sets up the root view, fits it to system windows and turns on
 * openCheckSoftInput.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity
import com.rensavio.obdario.history.manager.LoveHistoryManager

/**
 * 恋爱史模块 activity 基类
 */
abstract class BaseLoveHistoryActivity : BaseCommonActivity() {

    override fun initDatas() {}

    override fun initViews() {}

    override fun onPause() {
        super.onPause()
        LoveHistoryManager.getModuleService()?.onActivityPause(this)
    }

    override fun onResume() {
        super.onResume()
        LoveHistoryManager.getModuleService()?.onActivityResume(this)
    }

    override fun initContentView(): Int {
        return 0
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initRootView()
        setRootViewFitsSystemWindows(true)
        openCheckSoftInput = true
    }

    override fun onStop() {
        super.onStop()
        LoveHistoryManager.getModuleService()?.dismissLoading(this)
    }
}
