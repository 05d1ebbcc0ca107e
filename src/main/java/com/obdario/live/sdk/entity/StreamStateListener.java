/*
 * Receives a stream's new state with an extra integer and a message.
 */
package com.obdario.live.sdk.entity;

public interface StreamStateListener {

    void onStreamStateChanged(StreamInfo info, StreamState state, int arg1, String msg);
}
