/*
 * Stand-in for Walle (com.meituan.android.walle), the APK channel reader, not served on Maven
 * Central; it fills in around the project's own ChannelInfoReader and ApkSigningBlockReader: the channel of an APK and the other
 * pairs stored with it.
 */
package com.meituan.android.walle;

import java.util.Map;

public class ChannelInfo {

    private final String channel;
    private final Map<String, String> extraInfo;

    public ChannelInfo(String channel, Map<String, String> extraInfo) {
        this.channel = channel;
        this.extraInfo = extraInfo;
    }

    public String getChannel() {
        return channel;
    }
}
