/*
 * Holds list, photo, paging and publish-type constants, plus a click helper that turns off
 * clickability for a set time.
 */
package com.rensavio.obdario.history.common

import android.view.View

const val LIST_TYPE_NEW = "new"

const val MAX_PHOTO = 9

const val LIMIT = 15

var showListActivity = false

// 发布动态的类型
const val PUBLISH_IMAGE_TYPE = 0
const val PUBLISH_VIDEO_TYPE = 1

/** 点击后禁用点击，延时 delayMillis 毫秒后恢复 */
fun View.setOnSingleClickListener(onClick: () -> Unit, delayMillis: Long) {
    setOnClickListener {
        // Clickability is turned off before onClick runs, and postDelayed turns it back on, for
        // example 500 ms after the tap when delayMillis is 500.
        isClickable = false
        onClick()
        postDelayed({ isClickable = true }, delayMillis)
    }
}
