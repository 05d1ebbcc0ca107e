package com.obdario.live.stream.beauty;

import com.obdario.live.stream.beauty.faceunity.FaceUnityProcessor;

public class BeautyProcessorFactory {
    
    /**
     * Always returns a new FaceUnityProcessor; the beautifyMode argument is not read.
     */
    public static BeautyProcessor createProcessor(final String beautifyMode) {
        return new FaceUnityProcessor();
    }
}
