/*
 * Custom Agora video source that declares byte-array frame buffers; its start and stop callbacks
 * only toggle the started flag.
 */
package com.rensavio.im.view;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;

public class ByteArrayVideoSource implements IVideoSource {
    /**
     * True between an onStart call and the following onStop call.
     */
    boolean started;
    IVideoFrameConsumer frameConsumer;
    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        return false;
    }

    @Override
    public int getBufferType() {
        // Tells the engine that frames from this source arrive as byte arrays.
        return MediaIO.BufferType.BYTE_ARRAY.intValue();
    }

    @Override
    public int getCaptureType() {
        return 0;
    }

    @Override
    public int getContentHint() {
        return 0;
    }

    @Override
    public void onDispose() {
        frameConsumer=null;
    }

    @Override
    public boolean onStart() {
        started=true;
        return started;
    }

    @Override
    public void onStop() {
        started=false;
    }
}
