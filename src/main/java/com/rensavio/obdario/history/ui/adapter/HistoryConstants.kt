/*
 * Holds item view-type ids used by the hot child adapter, plus a 5 dp spacing converted to pixels
 * when the object is first accessed.
 */
package com.rensavio.obdario.history.ui.adapter

import com.rensavio.android.sdk.base.config.GlobalConfig
import com.rensavio.obdario.commonlibrary.utils.DensityUtils

object HistoryConstants {
    const val TYPE_ONE = 1

    const val TYPE_TWO = 2

    const val TYPE_THREE = 3
    val defaultSpacing =
        DensityUtils.dp2px(GlobalConfig.appContext, 5)
}
