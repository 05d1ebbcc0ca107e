/*
 * Ends one call-animation cycle: it restarts from the first stream while FloatingAudioChatService
 * reports running, and otherwise sets callImage's tag to -1.
 */
package com.obdario.chat.view;

import com.obdario.common.service.FloatingAudioChatService;
import com.obdario.control.tools.AppLogs;

class ShowAnimTask implements Runnable {
    final AnimCallback callback;

    ShowAnimTask(AnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        AppLogs.logWarningWithTag("Kestrel", "showAnim(");
        // running is read only when this task runs, so a service stop during playback ends the
        // cycle here.
        if (FloatingAudioChatService.running) {
            // 服务仍在运行时重新开始通话动画
            AnimStarter starter = callback.loop.starter;
            starter.view.startCallAnimation(starter.first, starter.second);
        } else {
            callback.loop.starter.view.callImage.setTag(-1);
        }
    }
}
