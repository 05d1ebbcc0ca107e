/*
 * Reads the channel data that the Walle library embeds in an installed APK, finding the package
 * file through the context's ApplicationInfo. readChannelInfo and readChannelMap work out the path
 * again on every call and return null when it is missing or empty. The other public methods build
 * on those two, and nothing is cached, so each call reads the file anew.
 */
package com.obdario.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * 提供读取渠道名字的方法
 */
public final class ApkChannelReader {

  private ApkChannelReader() {
  }

  /**
   * Returns null in two cases the caller cannot tell apart: no channel map could be read, or the
   * map has no entry for the key.
   */
  @Nullable
  public static String getChannelExtra(@NonNull Context context, @NonNull String key) {
    Map<String, String> map = readChannelMap(context);
    if (map == null) {
      return null;
    }
    return map.get(key);
  }

  /**
   * 读取渠道名
   */
  @Nullable
  public static String readChannel(@NonNull Context context) {
    return readChannelOrDefault(context, null);
  }

  /**
   * 读取渠道信息
   */
  @Nullable
  public static ChannelInfo readChannelInfo(@NonNull Context context) {
    String apkPath = getApkPath(context);
    // The empty check comes first because new File throws NullPointerException on a null path, so
    // a null or empty sourceDir gives null instead.
    if (TextUtils.isEmpty(apkPath)) {
      return null;
    }
    return ChannelReader.get(new File(apkPath));
  }

  /**
   * 读取渠道map
   */
  @Nullable
  public static Map<String, String> readChannelMap(@NonNull Context context) {
    String apkPath = getApkPath(context);
    if (TextUtils.isEmpty(apkPath)) {
      return null;
    }
    return ChannelReader.getMap(new File(apkPath));
  }

  /**
   * Falls back to the default only when no ChannelInfo is found; a found ChannelInfo returns its
   * channel as is, without looking at the default.
   */
  @Nullable
  public static String readChannelOrDefault(@NonNull Context context, @NonNull String defaultChannel) {
    ChannelInfo channelInfo = readChannelInfo(context);
    if (channelInfo == null) {
      return defaultChannel;
    }
    return channelInfo.getChannel();
  }

  @Nullable
  private static String getApkPath(@NonNull Context context) {
    String sourceDir;
    // Any Throwable raised while reading the application info counts as a missing path, so callers
    // get null rather than an exception.
    try {
      ApplicationInfo applicationInfo = context.getApplicationInfo();
      if (applicationInfo == null) {
        return null;
      }
      sourceDir = applicationInfo.sourceDir;
    } catch (Throwable e) {
      sourceDir = null;
    }
    return sourceDir;
  }
}
