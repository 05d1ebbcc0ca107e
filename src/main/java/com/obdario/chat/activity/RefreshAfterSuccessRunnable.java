/*
 * Run on the UI thread by UploadCallback when the task returns a nonzero errno; it reaches the
 * activity through the callback's listener and redraws its message list.
 */
package com.obdario.chat.activity;

class RefreshAfterSuccessRunnable implements Runnable {
    public RefreshAfterSuccessRunnable(UploadCallback uploadcallback) {
        callback = uploadcallback;
    }

    @Override
    public void run() {
        NewChatActivity newchatactivity = callback.listener.activity;
        newchatactivity.notifyAdapter(newchatactivity.messageAdapter);
    }

    final UploadCallback callback;
}
