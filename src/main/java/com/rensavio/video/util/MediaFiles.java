/*
 * Static helpers for media files on external storage. They check whether the card is mounted,
 * build timestamped image or video files and video paths, append text to a log file, delete files
 * and resolve a Uri to a filesystem path. The file helpers return paths or File objects only and
 * do not create the files themselves.
 */
package com.rensavio.video.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFiles {
    /**
     * The leading slash is needed because this path is appended directly to the external storage
     * directory string with no separator.
     */
    public static final String ROOT_DIR_PATH = "/cn.itguy.recordvideodemo";
    public static final String MEDIA_DIR_PATH = ROOT_DIR_PATH +"/Media";

    /**
     * These codes have the same values as RecordConfig.TYPE_IMAGE and TYPE_VIDEO.
     */
    public static final int TYPE_IMAGE_CODE=1;
    public static final int TYPE_VIDEO_CODE=2;

    //检测sdcard是否可用
    public static boolean isExternalStorageAvailable(){
        String sdcardState = Environment.getExternalStorageState();
        // Only the fully mounted state counts, so a card that is mounted read-only returns false.
        if (Environment.MEDIA_MOUNTED.equals(sdcardState)){
            return true;
        }
        return false;
    }

    /**
     * 获取存储卡的输出媒体文件的Uri
     * @param type  媒体类别(图片或者视频)
     * @return  返回Uri
     */
    public static Uri getOutputMediaUri(int type) {
        File outputMediaFile = getOutputMediaFile(type);
        // A null from getOutputMediaFile, meaning the directory could not be created or the type
        // is unknown, is passed straight back to the caller.
        if(outputMediaFile == null){
            return null;
        }
        return Uri.fromFile(outputMediaFile);
    }

    /**
     * 获取输出媒体文件
     * @param type  媒体类别(图片或者视频)
     * @return  输出的文件
     */
    public static File getOutputMediaFile(int type) {
        File mediaDir = new File(Environment.getExternalStorageDirectory() + MEDIA_DIR_PATH);
        if(!mediaDir.exists()){
            if(!mediaDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // 创建一个输出媒体的文件名
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp has one-second resolution, so two calls of the same type within one second
        // produce the same name.
        File mediaFile;
        if (type==TYPE_IMAGE_CODE) {
            mediaFile = new File(mediaDir.getPath() + File.separator + "IMG_"+ timestamp + ".jpg");
        } else if(type == TYPE_VIDEO_CODE) {
            mediaFile = new File(mediaDir.getPath() + File.separator + "VID_"+ timestamp + ".mp4");
        } else {
            // For an unknown type, the media directory may already have been created before this
            // null is returned.
            return null;
        }
        return mediaFile;
    }


    public static void writeLogToFile(String log) {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdCard = Environment.getExternalStorageDirectory();
                File dir = new File(sdCard+"/AAA/");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 指定文件路径
                File file = new File(sdCard.getCanonicalPath() + "/AAA/aaa.txt");
                // random读写器
                RandomAccessFile rf = new RandomAccessFile(file, "rw");
                // 指向文件的尾部
                rf.seek(file.length());
                // Because the pointer was moved to the file's length, this write appends. No
                // newline is added, and the bytes use the platform default charset.
                rf.write(log.getBytes());
                rf.close();
            }

        } catch (Exception e) {
            // Any failure is only printed, and the caller gets no signal.
            e.printStackTrace();
        }
    }

	/**
	 * Returns true when nothing exists at the path, and false only when an existing file fails to
	 * delete.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		boolean result = true;
		if (file.exists()) {
			result = file.delete();
		}
		return result;
	}


	/**
	 * The path is the external storage directory, then directory, then an optional fileName
	 * subfolder, then VID_ + prefix + .mp4. For example, directory "rec", fileName null and prefix
	 * "1" give <storage>/rec/VID_1.mp4.
	 */
	public static String buildVideoFilePath(String directory, String fileName,
											String prefix) {
		File dir = new File(Environment.getExternalStorageDirectory(), directory);
		if (fileName != null) {
			dir = new File(dir, fileName);
		}
		// The result of mkdirs is ignored, so the returned path may point into a folder that does
		// not exist.
		dir.mkdirs();
		String filename = RecordConfig.VIDEO_PREFIX + prefix
				+ RecordConfig.VIDEO_SUFFIX;
		File file = new File(dir, filename);
		return file.getAbsolutePath();

	}

	/**
	 * 获得Uri对应的文件路径
	 */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String filePath = null;
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a plain filesystem path.
		if (scheme == null)
			filePath = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			filePath = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			// For content Uris, the path comes from the DATA column. The result stays null if the
			// query returns no cursor, the cursor has no rows or the column is absent.
			Cursor cursor = context.getContentResolver().query(uri,
					new String[]{MediaStore.MediaColumns.DATA}, null,
					null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(MediaStore.MediaColumns.DATA);
					if (columnIndex > -1) {
						filePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
		}

		return filePath;
	}
}
