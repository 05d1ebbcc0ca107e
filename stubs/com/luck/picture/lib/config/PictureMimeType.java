/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib): the 2.x build with these names and
 * members is not on Maven Central (the served 2.7 changed them), and the project holds its own
 * activities of this library, which stay; this fills in around them: media kinds and the helpers that
 * tell them apart.
 */
package com.luck.picture.lib.config;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.Locale;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /** ofImage(), ofVideo() or ofAudio() for a type such as "video/mp4". */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return ofVideo();
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return ofAudio();
        }
        return ofImage();
    }

    /** Same as isPictureType: ofVideo() for a video type. */
    public static int isPictureTypeVideo(String pictureType) {
        return isPictureType(pictureType);
    }

    /** Whether the file name has a video extension. */
    public static boolean isRequestVideoType(String path) {
        return path != null && isPictureType(typeOf(path, "")) == ofVideo();
    }

    public static boolean isGif(String pictureType) {
        return "image/gif".equalsIgnoreCase(pictureType);
    }

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** An image more than three times as tall as it is wide. */
    public static boolean isLongImg(LocalMedia media) {
        return media != null && media.getWidth() > 0 && media.getHeight() > media.getWidth() * 3;
    }

    /** Whether both types are of one kind (image, video, audio). */
    public static boolean mimeToEqual(String pictureType, String otherType) {
        return isPictureType(pictureType) == isPictureType(otherType);
    }

    public static String fileToType(File file) {
        return file == null ? "image/jpeg" : typeOf(file.getName(), "image/jpeg");
    }

    public static String createImageType(String path) {
        String type = typeOf(path, "image/jpeg");
        return type.startsWith("image") ? type : "image/jpeg";
    }

    public static String createVideoType(String path) {
        String type = typeOf(path, "video/mp4");
        return type.startsWith("video") ? type : "video/mp4";
    }

    /** Duration of a video file in milliseconds, 0 when it can't be read. */
    public static int getLocalVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static String typeOf(String name, String fallback) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0) {
            return fallback;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : fallback;
    }
}
