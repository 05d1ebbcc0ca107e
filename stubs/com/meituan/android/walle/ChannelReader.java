/*
 * Stand-in for Walle (com.meituan.android.walle), the APK channel reader, not served on Maven
 * Central; it fills in around the project's own ChannelInfoReader and ApkSigningBlockReader: reads the channel of an APK file.
 */
package com.meituan.android.walle;

import java.io.File;
import java.util.Map;

public final class ChannelReader {

    private ChannelReader() {
    }

    /** The channel and its extras, or null when the APK has none. */
    public static ChannelInfo get(File apkFile) {
        return ChannelInfoReader.getChannelInfo(apkFile);
    }

    /** All channel pairs, or null when the APK has none. */
    public static Map<String, String> getMap(File apkFile) {
        return ChannelInfoReader.readCommentMap(apkFile);
    }
}
