/*
 * Hands control from the looped second call-animation stream to ShowAnimTask on a new thread.
 */
package com.obdario.chat.view;

class AnimCallback implements Runnable {
    final LoopAnimTask loop;

    AnimCallback(LoopAnimTask loop) {
        this.loop = loop;
    }

    @Override
    public void run() {
        new Thread(new ShowAnimTask(this)).start();
    }
}
