/*
 * Holds string keys for the love-history module, each built by prepending prefix to its name, so
 * dynamicTopicType becomes "LOVE_HISTORY_KEY_DYNAMIC_TOPIC_TYPE" and all keys share that
 * namespace.
 */
package com.rensavio.obdario.history.common

/** 情史模块常量 */
object HistoryConstants {
    const val prefix = "LOVE_HISTORY_"
    /** 动态话题类型 */
    const val dynamicTopicType = "${prefix}KEY_DYNAMIC_TOPIC_TYPE"
    const val initConfig = "${prefix}KEY_NYAMIC_INIT_CFG"

    const val loveStoryStatus ="${prefix}KEY_LOVE_STORY_STATUS"
    const val beLoveUser ="${prefix}KEY_BE_LOVE_USER"

    const val loveListData ="${prefix}KEY_LOVE_LIST_DATA"

    const val loveGetInit = ("${prefix}KEY_LOVE_GET_INIT")

    const val comeFromIntimacy =
        "${prefix}KEY_COME_FROM_INTIMACY"

    const val beLoveUserId = ("${prefix}KEY_BE_LOVE_USER_ID")
}
