/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the 2.x build with these names and
 * members is not on Maven Central (the served 2.7 changed them), and the project holds its own
 * activities of this library, which stay; this fills in around them: files of picked and captured media.
 */
package com.luck.picture.lib.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** The app's cache folder for media. */
    public static String getDiskCacheDir(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return dir.getPath();
    }

    /** A new file for a camera capture: in outputCameraPath when given, else the cache folder. */
    public static File createCameraFile(Context context, int type, String outputCameraPath, String format) {
        File folder = outputCameraPath != null && !outputCameraPath.isEmpty()
                ? new File(outputCameraPath) : new File(getDiskCacheDir(context));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String suffix = format != null && !format.isEmpty() ? format
                : type == PictureMimeType.ofVideo() ? ".mp4" : type == PictureMimeType.ofAudio() ? ".amr" : ".jpg";
        return new File(folder, "PICTURE_" + System.currentTimeMillis() + suffix);
    }

    /** Writes the bitmap to the file as a JPEG. */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Saves the video's first frame next to it and returns the image's path ("" on failure). */
    public static String getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return "";
            }
            File thumb = new File(videoPath + ".thumb.jpg");
            saveBitmapFile(frame, thumb);
            return thumb.getPath();
        } catch (RuntimeException e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    /** The rotation an image's EXIF data asks for, in degrees. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
