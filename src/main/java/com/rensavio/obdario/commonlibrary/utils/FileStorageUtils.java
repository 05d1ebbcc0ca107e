/*
 * File and storage helpers over java.io and Android media APIs, keeping no state between calls.
 * Many methods catch exceptions and return false, null, 0 or an empty string, while
 * saveBitmapAsJpeg instead lets IOException reach the caller. Paths under the user's external
 * files directory come from UserSession, both for CAMERA_DIR and buildVideoPath. getFileMd5 feeds
 * its digest through bytesToHex, getPath and getPathFromUri delegate to getFilePathFromUri, and
 * copyFile delegates to copyFileByStream.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.Base64OutputStream;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class FileStorageUtils {

    public final static String LOG_TAG = "FileUtils";
    //视频文件的前缀
    public final static String VIDEO_FILE_PREFIX = "VID_";
    //视频文件的后缀
    public final static String VIDEO_EXTENSION = ".mp4";
    //最长录制时间
    public static final float MAX_VIDEO_SECONDS = 30;
    /**
     * Built once when the class is first initialized, so UserSession must already report its
     * external files directory by then.
     */
    public static final String CAMERA_DIR = UserSession.getInstance().getExternalFilesDir() + "/" + Environment.DIRECTORY_DCIM + "/Camera";
    /**
     * 文件删除
     * @param filePath
     */
    public static void deletePath(String filePath){
        // A file is deleted if it exists. For a directory only its direct children are deleted,
        // File.delete fails on a child directory that is not empty, and the directory itself is
        // kept.
        File file = new File(filePath);
        try{
            if(file.isFile()){
                if(fileExists(filePath)) {
                    //删除文件
                    file.delete();
                }
            }else if(file.isDirectory()){ // 为目录时, 先删除当前目录内所有文件
                // 得到目录中的文件
                File[] curFiles = file.listFiles();
                if (!EmptyUtils.isEmpty(curFiles)) {
                    //删除目录内的文件
                    for(File cur: curFiles){
                        cur.delete();
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 返回文件的大小, 单位 kb
     */
    public static float getFileSizeKb(Context context, File f) {
        if (f.exists() && f.isFile()) {
            // The long division truncates before the result widens to float, so 1536 bytes gives
            // 1.0. A missing file or a directory gives 0.
            long fileSize = f.length();   //文件长度，单位字节
            return fileSize / 1024;
        }
        return 0;
    }

    public static String getFileName(String filePath) {
        if (StringUtil.isEmpty(filePath)) {
            return "";
        }
        // Takes the text after the last slash: "/a/b.jpg" gives "b.jpg", while a name with no
        // slash gives "" rather than the input.
        int slashPosition = filePath.lastIndexOf("/");
        if (slashPosition > -1) {
            return filePath.substring(slashPosition + 1);
        } else
            return "";
    }

    public static List<String> listFileNames(String path) {
        // The path must name a readable directory, since the listFiles result is iterated
        // directly. Only regular files whose names start with 1 are returned, but every file name
        // is logged.
        File dir = new File(path);
        File[] files = dir.listFiles();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            //判断是不是文件
            if (files[i].isFile()) {
                String fileName = files[i].getName();
                //以 1 开头
                if (fileName.startsWith("1")) {
                    list.add(fileName);
                }
                Logger2.debug(LOG_TAG, "文件名:" + fileName);
            }
        }
        return list;
    }


    /**
     * 文件是否存在
     *
     * @param fullFileName 文件全名
     * @return
     */
    public static boolean fileExists(String fullFileName) {
        boolean existed = false;

        try {
            File file = new File(fullFileName);
            existed = file.exists();
        } catch (Exception ex) {
            ex.printStackTrace();
            existed = false;
        }

        return existed;
    }

    /**
     * 是否有效图片
     *
     * @param fullFileName
     * @return
     */
    public static boolean isValidImage(String fullFileName) {
        boolean isValid = false;

        try {
            File file = new File(fullFileName);
            if (!file.exists()) {//文件不存在
                return false;
            }

            BitmapFactory.Options opts = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the header, so no pixel memory is allocated; a file
            // the decoder can't read leaves both sizes at -1.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(fullFileName, opts);
            isValid = !(opts.outWidth == -1 || opts.outHeight == -1);//outWidth, outHeight==-1,说明图片未被读取到内存
        } catch (Exception ex) {
            ex.printStackTrace();
            isValid = false;
        }

        return isValid;
    }

    public static boolean deleteFile(String fileFullPath) {
        File file = new File(fileFullPath);
        // A missing file counts as deleted and returns true.
        if (file.exists()) {
            return file.delete();
        }
        //即使不存在，也算成功
        return true;
    }

    public static long getFolderSize(File folder) {
        long size = 0;

        try {
            // Sums file lengths recursively through subdirectories. A plain file returns its own
            // length, and an exception returns whatever was summed at that level so far.
            if (folder == null || !folder.exists()) {
                return size;
            }

            if (folder.isFile()) {
                return folder.length();
            }

            File[] fileList = folder.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    //如果下面还有文件夹
                    if (file.isDirectory()) {
                        size = size + getFolderSize(file);
                    } else {
                        size = size + file.length();
                    }
                }
            }
        } catch (Exception ex) {

        }

        return size;
    }

    public static String formatSizeMb(long size) {
        // Zero or negative gives an empty string, and sizes under 11264 bytes show as 0.01M.
        // Larger sizes are divided by 1048576 and rounded to two decimals: 5000000 gives 4.768...,
        // times 100 rounds to 477, so 4.77M.
        if (size <= 0) {
            return "";
        }
        if (size < 11264) {// 10 * 1024 + 1024
            return "0.01M";
        }

        float tempSize = size / 1024f / 1024f;
        float round = Math.round((tempSize * 100)) / 100f;

        return round + "M";
    }

    /**
     * md5计算文件唯一标志
     */
    public static String getFileMd5(File file) {
        // Reads in 1 KB chunks into an MD5 digest and returns 32 lower-case hex characters via
        // bytesToHex. A non-file or any read error returns null.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHex(digest.digest());
    }

    public static String fileToBase64(File file) {
        String base64 = "";
        InputStream in = null;

        try {
            in = new FileInputStream(file.getAbsolutePath());
            byte[] buffer = new byte[10240];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Base64.DEFAULT inserts line breaks in the output. Closing the Base64 stream writes
            // the last padded group, so it must happen before bos is read. Failure returns an
            // empty string.
            Base64OutputStream b64os = new Base64OutputStream(bos, Base64.DEFAULT);
            int n;
            while ((n = in.read(buffer)) != -1) {
                b64os.write(buffer, 0, n);
            }
            b64os.close();
            base64 = bos.toString();
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {

                }
            }
        }

        return base64;
    }

    /**
     * 递归遍历删除指定目录下所有文件
     *
     * @param dir
     */
    public static void deleteRecursively(final File dir) {
        // A plain file or an empty directory lists as null or empty and is deleted by the else
        // branch, which is how the recursive call on a plain file removes it. Child directories
        // are emptied and then deleted, but the starting directory is only deleted when it had no
        // children to begin with.
        File[] files = dir.listFiles();
        if (EmptyUtils.isNotEmpty(files)) {
            for (File f : files) {
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteRecursively(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        deleteRecursively(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } else {
            dir.delete();
        }
    }

    public static File saveBitmapAsJpeg(Bitmap bmp, String photoName, String photoDirPath) throws IOException {
        File photoDirFile = new File(photoDirPath);
        // mkdir creates only the last directory level. The name is appended without a separator,
        // so photoDirPath must end with one.
        if (!photoDirFile.exists()) {
            photoDirFile.mkdir();
        }
        File photoFile = new File(photoDirPath + photoName);

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(photoFile));
        // Encodes as JPEG at quality 80, and the stream is flushed and closed before the file is
        // returned.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

        return photoFile;
    }

    /**
     * 返回文件的大小
     *
     * @param context
     * @param f
     * @return
     */
    public static String getFormattedFileSize(Context context, File f) {
        // Formatter picks units and locale from the context; a missing file or a directory gives
        // null.
        if (f.exists() && f.isFile()) {
            return Formatter.formatFileSize(context, f.length());   //文件长度，单位字节
        }

        return null;
    }

    /**
     * 检测外置存储器是否可用
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 构造视频的本地路径
     *
     * @param albumName
     * @param subDirectory
     * @param objectId
     * @return
     */
    public static String buildVideoPath(String albumName, String subDirectory, String objectId) {
        // For album Movies, no subdirectory and id 42 this yields <external files
        // dir>/Movies/VID_42.mp4. mkdirs creates the folders, but the video file itself is not
        // created.
        File picPath = new File(UserSession.getInstance().getExternalFilesDir(), albumName);
        if (subDirectory != null) {
            picPath = new File(picPath, subDirectory);
        }
        picPath.mkdirs();//构造多级目录
        String newVideoName = VIDEO_FILE_PREFIX + objectId + VIDEO_EXTENSION;
        return new File(picPath, newVideoName).getAbsolutePath();
    }

    /**
     * 字节数组转换为16进制串
     *
     * @return
     */
    public static String bytesToHex(byte[] b) {
        StringBuilder builder = new StringBuilder("");
        // Null or empty input gives null, not "". Each byte is masked to 0..255 and padded to two
        // digits: -1 becomes ff and 10 becomes 0a.
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString();
    }

    /**
     * 通过文件的Uri获取文件的真实路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri != null) {
            String scheme = uri.getScheme();
            String filePath = null;
            // A missing or file scheme uses the Uri path, and a content Uri reads the DATA column
            // of the first row. Any other scheme, or a row without that column, returns null.
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
            return filePath;
        }
        return null;
    }


    /** Same as {@link #getFilePathFromUri(Context, Uri)}. */
    public static String getPath(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getFilePathFromUri(context, uri);
    }

    /** Same as {@link #copyFileByStream(File, File)}. */
    public static boolean copyFile(File source, File target) {
        return copyFileByStream(source, target);
    }

    /**
     * 通过流拷贝文件
     * @param source 源文件
     * @param target  目标文件
     * @return 是否拷贝成功
     */
    public static boolean copyFileByStream(File source, File target) {

            // Returns false when the source is missing or the target can't be created; the
            // target's parent directories are made first.
            boolean isSucess = false;
            if (!source.exists()) {
                return isSucess;
            }

            // ** 目标文件目录是否存在以及创建
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }

            // ** 目标文件是否存在以及创建文件
            if (!target.exists()) {
                try {
                    target.createNewFile();
                } catch (Exception e) {
                    return isSucess;
                }
            }

            FileInputStream fis = null;    //读取文件
            FileOutputStream fos = null; //写出文件
            int count = 2048;//缓冲区大小
            try {
                fis = new FileInputStream(source);
                // FileOutputStream truncates an existing target, so its old contents are replaced.
                // Bytes are copied in 2048-byte chunks, and true is returned after flushing.
                fos = new FileOutputStream(target);
                byte[] bytes = new byte[count];
                int len = 0;
                while ((len = fis.read(bytes)) != -1) {
                    fos.write(bytes, 0, len);
                }
                fos.flush();
                return true;
            } catch (Exception e) {

            } finally {
                // The finally block closes both streams even after the return true. An exception
                // during copying falls through to false.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {

                    }
                }
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {

                    }
                }
            }

        return false;
    }
}
