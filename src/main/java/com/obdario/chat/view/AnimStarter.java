/*
 * Carries the view and both call-animation streams; when run, it starts LoopAnimTask on a new
 * thread to play the second stream.
 */
package com.obdario.chat.view;

import java.io.InputStream;

class AnimStarter implements Runnable {
    final FloatingAudioChatView view;
    final InputStream first;
    final InputStream second;

    /**
     * Arguments arrive as view, second stream, then first stream, matching the call in
     * startCallAnimation.
     */
    AnimStarter(FloatingAudioChatView thiz, InputStream second, InputStream ismain) {
        this.view = thiz;
        this.second = second;
        this.first = ismain;
    }

    @Override
    public void run() {
        new Thread(new LoopAnimTask(this)).start();
    }
}
