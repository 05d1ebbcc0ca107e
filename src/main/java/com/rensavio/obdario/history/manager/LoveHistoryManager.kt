/*
 * A single process-wide object reads two stored story keys and fetches the module service through
 * ARouter the first time it is needed, then keeps it in service. It also passes a close broadcast
 * between activities: each activity that registers a receiver gets the closeAction intent sent by
 * sendCloseBroadcast. Each activity must later unregister that same receiver.
 */
package com.rensavio.obdario.history.manager

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter

import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.alibaba.android.arouter.launcher.ARouter

object LoveHistoryManager {
    const val closeAction = "LOVE_ACTION_CLOSE"

    var service: IObdarioModuleSeivice? = null

    val storyKey: String
        get() {
            // Any value that StringUtils2 judges blank, such as "  ", is returned as an empty
            // string, and publishButtonKey below does the same.
            var key = PreferenceStore.getInstance().getStringValue("common_KEY_LOVE_STORY_KEY", "")
            if (StringUtils2.isBlank(key))key=""
            return key
        }

    val publishButtonKey: String
        get() {
            var key = PreferenceStore.getInstance().getStringValue("common_KEY_LOVE_STORY_PUBLISH_BUTTON", "")
            if (StringUtils2.isBlank(key))key=""
            return key
        }

    /** 首次使用时通过路由获取模块服务 */
    fun getModuleService(): IObdarioModuleSeivice? {
        if (service == null) {
            // The non-null cast throws if navigation returns null or another type, which leaves
            // service null so the next call tries again.
            service = ARouter.getInstance()
                .build("/app/ObdarioModuleServiceImple")
                .navigation() as IObdarioModuleSeivice
        }
        return service
    }

        /** 关闭所有activity.注册 */
        fun registerCloseReceiver(activity: Activity, receiver: BroadcastReceiver) {
            activity.registerReceiver(receiver, IntentFilter(closeAction))
        }

        /** 关闭所有activity.注销 */
        fun unregisterCloseReceiver(activity: Activity, receiver: BroadcastReceiver) {
            // Android throws IllegalArgumentException if this receiver was never registered.
            activity.unregisterReceiver(receiver)
        }

        /** 关闭所有activity.执行 */
        fun sendCloseBroadcast(activity: Activity) {
            activity.sendBroadcast(Intent(closeAction))
        }

    /**
     * This member extension can be used only inside LoveHistoryManager's scope. "42" gives 42,
     * while blank or unparsable text such as "4.2" gives i.
     */
    fun String.toIntDefault(i: Int): Int {
        if (StringUtils2.isBlank(this)) {
            return i
        }
        try {
            return this.toInt()
        } catch (e: Exception) {
            return i
        }
    }

}
