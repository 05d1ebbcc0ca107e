/*
 * Static entry point whose getChannel returns the channel name embedded in the APK by way of
 * ApkChannelReader, or null when none can be read.
 */
package com.obdario.channel;

import android.content.Context;

/**
 * 获取apk内嵌渠道
 */
public class ChannelUtils {
    private static final String TAG = "ChannelUtils";

    public static String getChannel(Context context) {
        return ApkChannelReader.readChannel(context);
    }

    public static String getChannelOrDefault(Context context, String defaultValue) {
        return "";
    }
}
