/*
 * Reports each emoji tap: the drawable name goes into a one-entry map under PrefKeys.EMOJI_PANEL
 * and is sent as a RECOMMEND_EMOJI_PANEL event, unless the module service is null.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.obdario.commonlibrary.core.PrefKeys
import com.rensavio.obdario.commonlibrary.view.comment.EmojiClickListener as OnEmojiClickListener
import com.rensavio.obdario.history.manager.LoveHistoryManager

object EmojiClickListener : OnEmojiClickListener {

    override fun onEmojiClick(drawableName: String) {
        var mMap: MutableMap<String, Any> = HashMap()
        mMap[PrefKeys.EMOJI_PANEL] = drawableName
        LoveHistoryManager.getModuleService()?.onYouMengEvent(PrefKeys.RECOMMEND_EMOJI_PANEL, mMap)
    }
}
