/*
 * Copies a local video file into DCIM/Camera on shared storage, then calls
 * ImageUtils.notifyGallery for the new file. It returns the file's absolute path, or null on any
 * failure.
 */
package com.obdario.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把视频复制到相册目录（DCIM/Camera）并通知媒体库扫描
 */
public class VideoAlbumSaver {

    /**
     * @return 相册里的新路径，失败时为 null
     */
    public static String saveVideoToAlbum2(Context context, String videoPath) {
        if (context == null || TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // mkdirs is only tried when the folder is missing, and if it cannot be created the save
        // stops with null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = new File(videoPath).getName();
        // The copy keeps the source file name, so an album file with that name is overwritten; a
        // timestamped .mp4 name is used only when the name is empty.
        File target = new File(dir, TextUtils.isEmpty(name) ? System.currentTimeMillis() + ".mp4" : name);
        try (InputStream in = new FileInputStream(videoPath); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        ImageUtils.notifyGallery(context, target.getAbsolutePath());
        return target.getAbsolutePath();
    }
}
