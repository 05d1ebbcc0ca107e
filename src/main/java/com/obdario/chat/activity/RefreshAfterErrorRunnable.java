/*
 * Run on the UI thread by UploadCallback after an upload error; it reaches NewChatActivity through
 * the callback's listener and redraws its message list.
 */
package com.obdario.chat.activity;

class RefreshAfterErrorRunnable implements Runnable {

    public RefreshAfterErrorRunnable(UploadCallback uploadcallback) {
        callback = uploadcallback;
    }

    @Override
    public void run() {
        NewChatActivity newchatactivity = callback.listener.activity;
        newchatactivity.notifyAdapter(newchatactivity.messageAdapter);
    }

    final UploadCallback callback;
}
