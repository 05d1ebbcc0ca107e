package com.obdario.nearby.view

import com.obdario.chat.view.CircleGiftMultiView
import com.obdario.chat.view.GiftLongPressView

/**
 * The send-gift press listener given as one function (called when the button is pressed; its
 * release is not reported).
 */
fun CircleGiftMultiView.setOnSendGiftPressListener(onPressStart: () -> Unit) {
    setOnSendGiftPressListener(object : GiftLongPressView.PressStateListener {
        override fun onPressStart() = onPressStart()
        // The release is dropped. Callers that need it must pass a PressStateListener themselves.
        override fun onPressEnd() {}
    })
}
