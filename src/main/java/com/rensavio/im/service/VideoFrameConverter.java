/*
 * Contract for turning raw frame bytes into video frame objects or byte buffers, given dimensions,
 * rotation values and a timestamp.
 */
package com.rensavio.im.service;

import com.rensavio.im.data.avc.VideoFrameData;

import java.nio.ByteBuffer;

public interface VideoFrameConverter {

    VideoFrameData createVideoFrame(boolean isKey,byte[] frame, int width, int height, int rotation, int rotation2, long timestamp);

    ByteBuffer consumeByteArrayFrame(byte[] buffer, int width, int height, int rotation2, int mirror, long timeNs);
}
