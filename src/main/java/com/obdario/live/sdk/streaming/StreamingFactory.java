/*
 * Creates the streaming engine; the property argument is ignored and an AgoraStreaming is always
 * returned.
 */
package com.obdario.live.sdk.streaming;

import android.content.Context;

import com.obdario.live.sdk.streaming.agora.AgoraStreaming;

public class StreamingFactory {

    public static StreamingEngine createStreaming(Context context, String property) {
        return new AgoraStreaming(context);
    }
}
