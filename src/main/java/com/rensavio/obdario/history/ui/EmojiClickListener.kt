package com.rensavio.obdario.history.ui

import com.rensavio.obdario.commonlibrary.core.YouMengConstant
import com.rensavio.obdario.commonlibrary.view.comment.OnEmojiClickListener
import com.rensavio.obdario.history.manager.LoveHistoryManager

object EmojiClickListener : OnEmojiClickListener {

    /**
     * Reports the tapped emoji's drawable name under EMOJI_PANEL; nothing is sent if no service
     * resolves.
     */
    override fun onEmojiClick(drawableName: String) {
        var mMap: MutableMap<String, Any> = HashMap()
        mMap[YouMengConstant.EMOJI_PANEL] = drawableName
        LoveHistoryManager.instance.resolveService()?.onYouMengEvent(YouMengConstant.RECOMMEND_EMOJI_PANEL, mMap)
    }
}
