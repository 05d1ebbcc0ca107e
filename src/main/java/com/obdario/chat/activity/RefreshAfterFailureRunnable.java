/*
 * Posted to the UI thread by UploadListener when the file upload fails, so NewChatActivity redraws
 * its message list after the message is marked state 4.
 */
package com.obdario.chat.activity;

class RefreshAfterFailureRunnable implements Runnable {
    public RefreshAfterFailureRunnable(UploadListener uploadlistener) {
        listener = uploadlistener;
    }

    @Override
    public void run() {
        NewChatActivity newchatactivity = listener.activity;
        newchatactivity.notifyAdapter(newchatactivity.messageAdapter);
    }

    final UploadListener listener;
}
