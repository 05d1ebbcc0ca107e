/*
 * Stand-in for Walle (com.meituan.android.walle), the APK channel reader, not served on Maven
 * Central; it fills in around the project's own ChannelInfoReader and ApkSigningBlockReader: the ID-value pairs section of an
 * APK's signing block.
 */
package com.meituan.android.walle;

import java.nio.ByteBuffer;

public final class ApkSignInfo {

    private final ByteBuffer buffer;

    ApkSignInfo(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
