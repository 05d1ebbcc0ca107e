/*
 * Reads metadata from a local video path with MediaMetadataRetriever, creating and releasing one
 * retriever per call. getVideoInfo fills width, height and rotation; getVideoDuration returns
 * whole seconds.
 */
package com.obdario.common.util;

import android.media.MediaMetadataRetriever;

import com.obdario.common.entity.VideoInfoBean;

/**
 * 读取本地视频的宽高、旋转角与时长（MediaMetadataRetriever）。
 */
public class VideoUtil {

    /** 读不到时返回 null */
    public static VideoInfoBean getVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An unreadable or missing path makes setDataSource throw a runtime exception, which
            // the catch turns into null.
            retriever.setDataSource(path);
            VideoInfoBean info = new VideoInfoBean();
            info.setVideoWidth(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)));
            info.setVideoHeight(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)));
            // Each absent or non-numeric field becomes 0 through parse instead of failing the
            // whole read.
            info.setVideoRotation(parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)));
            return info;
        } catch (RuntimeException e) {
            return null;
        } finally {
            // release runs on every exit path, and its own exceptions are swallowed so they cannot
            // replace the returned value.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** 时长（秒），读不到时为 0 */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Milliseconds are truncated to seconds, so 1999 ms gives 1; a non-numeric string
            // throws NumberFormatException, which is caught below as 0.
            return ms == null ? 0 : Long.parseLong(ms) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
