/*
 * Static helpers for local file work and media storage: creating, deleting, copying, moving and
 * renaming files and directories by path, writing strings and streams, and saving bitmaps as PNG
 * or JPEG. Path-based methods go through toFile, getFile and getDir, which turn a null or empty
 * path or a missing entry into null, so callers test one value. Copying runs through transferFile
 * into writeStream, which deletes a partly written target on failure. The gallery methods insert
 * an image into MediaStore and then query its DATA column to learn the stored file path. Many
 * methods catch exceptions and report failure as false, -1, null or an empty string.
 */
package com.obdario.control.tools;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.StringUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * An existing regular file is kept and reported as true unless overwrite is set, in which case
	 * it is deleted and recreated empty; otherwise parent directories are made first so
	 * createNewFile does not fail on a missing folder.
	 */
	public static Boolean createFile(File fullFileName, boolean overwrite){
		if (fullFileName == null)
			return false;
		try{
			if(fullFileName.exists() && fullFileName.isFile()){
				if (!overwrite)
					return true;
				fullFileName.delete();
			}else{
				File tempFile = fullFileName.getParentFile();
				if (null != tempFile)
					tempFile.mkdirs();
			}
			fullFileName.createNewFile();
			return true;
		}catch (Exception e) {
			AppLogs.logException(e);
		}
		return false;
	}
	
	/**
	 * Uses mkdir, so this returns false when any parent directory is missing; an existing
	 * directory counts as success.
	 */
	public static Boolean createDir(String dirFullPath){
		File tempFile = toFile(dirFullPath);
		if (null != tempFile && tempFile.exists() && tempFile.isDirectory())
			return true;
		else
			return tempFile.mkdir();
	}
	
	public static void deleteDir(String dirFullPath){
		deleteDirRecursive(dirFullPath, true);
	}

	/**
	 * Returns true even when the path is a directory or delete fails; only an exception, such as
	 * toFile returning null for a null or empty path, gives false.
	 */
	public static boolean deleteFile(String filePath) {
		try {
			File file = FileUtils.toFile(filePath);
			if (file.isFile()) {
				file.delete();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Exceptions, including a null path, are ignored, so the caller gets no signal of failure.
	 */
	public static void deletePath(String path){
		try {
			deleteDir(path);
			new File(path.toString()).delete();
		} catch (Exception e) {
		}
	}
	
	public static File getDir(String dirFullPath){
		File tempFile = toFile(dirFullPath);
		if (tempFile != null && tempFile.exists() && tempFile.isDirectory())
			return tempFile;
		else
			return null;
	}
	
	public static File getFile(String fullFileName){
		File file = toFile(fullFileName);
		if (file != null && file.exists() && file.isFile())
			return file;
		else 
			return null;
	}
	
	/**
	 * Whitespace such as " " still yields a File; only null and "" give null.
	 */
	public static File toFile(String filePath){
		if (filePath != null && !filePath.equals(""))			
			return new File(filePath);
		else
			return null;
	}
	
	/**
	 * An existing file is left untouched rather than truncated.
	 */
	public static Boolean createFile(String fullFileName){
		return createFile(new File(fullFileName), false);
	}

	/**
	 * Errors are ignored, so a missing directory only surfaces when the later open fails.
	 */
	public static void createParentDirs(String fullFileName) {
		try {
			if (StringUtils2.isNotBlankOrNull(fullFileName)) {
				File parentFile = new File(fullFileName).getParentFile();
				if (parentFile != null) {
					parentFile.mkdirs();
				}
			}
		} catch (Exception e) {
			// ignore me
		}
	}

	/**
	 * Null data returns false without touching the file; otherwise any existing content is
	 * replaced, bytes use the platform default charset, and a failure deletes the partial file.
	 */
	public static boolean writeString(String filePath, String data) {
		if (data == null)
			return false;
		FileOutputStream outputStream = null;
		
		try {
			outputStream = new FileOutputStream(filePath);
			outputStream.write(data.getBytes());
			outputStream.flush(); 
			outputStream.close();
			
			return true; 
		} catch (Exception e) {
			deleteFile(filePath);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}
		
		return false;
	}

	/**
	 * Returns 0 on success and -1 on any exception; unlike writeStream, a partly written target is
	 * left in place.
	 */
	public static int copyFileBytes(String srcPath, String tarPath) {
		createParentDirs(tarPath);
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			inputStream = new FileInputStream(srcPath);
			outputStream = new FileOutputStream(tarPath);
			int len = 0;
			byte[] buffer = new byte[3 * 1024];
			// read returns -1 at end of stream, which ends the loop together with a zero-length
			// read.
			while ((len = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, len);
			}
		}
		catch (Exception e)
		{
			return -1;
		} finally
		{
			try
			{if(outputStream!=null)
				outputStream.close();
			}catch (Exception e)
			{}
			try
			{if(inputStream!=null)
				inputStream.close();
			}catch (Exception e)
			{}
		}
		return 0;

	}

	/**
	 * Succeeds only for an existing regular source whose rename leaves a regular file at newPath;
	 * the target directory is not created.
	 */
	public static boolean renameFile(String oldPath, String newPath)
	{
		File file = getFile(oldPath);
		if (file != null)
		{
			File newFile = new File(newPath);
			if (file.renameTo(newFile) && newFile.isFile() && newFile.exists())
				return true;
		}
		return false;
	}

	/**
	 * The bitmap returned by ImageUtils.toCircle is written and then recycled whether compress
	 * succeeds or not; PNG is lossless, so the quality value 85 has no effect.
	 */
	public static boolean saveBitmapPng(Bitmap bitmap, String filePath)
	{
		if(bitmap != null)
		{
			File file = null;
			FileOutputStream outputStream = null;
			try
			{
				file = new File(filePath);
				outputStream = new FileOutputStream(file);
				Bitmap targetBitmap = ImageUtils.toCircle(bitmap);
				if (targetBitmap.compress(Bitmap.CompressFormat.PNG, 85, outputStream))
				{
					ImageUtils.recycleBitmap(targetBitmap);
					return true;
				}
				else
				{
					ImageUtils.recycleBitmap(targetBitmap);
				}
			} catch (Exception e)
			{
				try
				{
					// A failed write leaves a truncated file, so it is removed.
					if (null != file && file.exists() && file.isFile())
						file.delete();
				} catch (Exception e1)
				{
				}
			} finally
			{
				if (outputStream != null)
				{
					try
					{
						outputStream.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}

	/**
	 * Directories and missing paths both give false, since getFile accepts only regular files.
	 */
	public static Boolean fileExists(String filePath)
	{
		File file = getFile(filePath);
		try{
			return (file != null) ? true : false ;
		}finally{
		}
	}
	
	/**
	 * With deleteThisPath false the directory is emptied but kept; for a plain file path listFiles
	 * returns null, so only the final delete applies.
	 */
	public static void deleteDirRecursive(String dirFullPath, boolean deleteThisPath){
		File file = toFile(dirFullPath);
		if (null == file)
			return;
		File files[] = file.listFiles();
		if (null != files){
			for (int i = 0; i < files.length; i++) {
				try
				{
					if(files[i].isFile()){
						files[i].delete();
					}
				} 
				catch (SecurityException ex)
				{ }
				// Recursion through deleteDir empties each subdirectory before deleting it, since
				// File.delete fails on a non-empty directory.
				if(files[i].isDirectory()){
					deleteDir(files[i].getPath());
				}
			}
		}
		
		if(deleteThisPath){
			try
			{
				file.delete();
			} 
			catch (SecurityException e)
			{	
				e.printStackTrace();
			}
		}
	}
	
	public static boolean copyFile(String sourcePath, String targetPath) {
		return transferFile(sourcePath, targetPath, false);
	}
	
	/**
	 * The target directory is created if absent, and success is judged by the target being a
	 * regular file afterward rather than by the renameTo result.
	 */
	public static boolean moveFile(String sourcePath, String targetDir, String targetFileName) {
		File file = getFile(sourcePath);
		if (file != null){
			File targetDirPath = new File(targetDir);
			if (!targetDirPath.isFile() && !targetDirPath.exists())
				targetDirPath.mkdirs(); 
			File targetFile = new File(targetDir, targetFileName);
			file.renameTo(targetFile); 
			if (targetFile.isFile() && targetFile.exists())
				return true;
			else
				return false;
		}
		else{ 
			return false;
		}
	}
	
	/**
	 * The source is opened here and closed after writeStream returns, because writeStream leaves
	 * the stream open; the source is deleted only after a successful write, and a failed delete
	 * still returns true.
	 */
	public static boolean transferFile(String sourcePath, String targetPath, boolean deleteSource) {
		File sourceFile = getFile(sourcePath);
		if (sourceFile != null) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(sourceFile);
			} catch (FileNotFoundException e) {
				return false;
			}
			boolean writeOk = writeStream(targetPath, inputStream);
			try {
				inputStream.close();
			} catch (IOException e) {
			}
			if(writeOk){
				if (deleteSource) 
					try {
						sourceFile.delete();
					} catch (Exception e) {
					}
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	/**
	 * The caller owns inputStream and must close it; the target's parent directory must already
	 * exist.
	 */
	public static boolean writeStream(String targetPath, InputStream inputStream) {
		if (inputStream == null)
			return false;
		FileOutputStream outputStream = null;
		
		try {
			outputStream = new FileOutputStream(targetPath);
			byte[] b = new byte[1024]; 
			int len = 0; 
			while ((len = inputStream.read(b, 0, b.length)) > 0) {
				outputStream.write(b, 0, len); 
			}
			outputStream.flush(); 

			return true; 
		} catch (Exception e) {
			deleteFile(targetPath);
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if (inputStream != null) {
				try {
					// reset lets a caller holding a mark-supporting stream read it again; other
					// streams throw IOException here, which is ignored.
					inputStream.reset();
				} catch (IOException e) {
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Width 0 selects the JPEG branch of saveBitmapScaledQuality at quality 85 and original size.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath) {
		return saveBitmapScaled(bitmap, filePath, 0);
	}
	
	/** 同 saveBitmapScaled */
	public static boolean saveBitmap(Bitmap bitmap, String filePath, int width) {
		return saveBitmapScaled(bitmap, filePath, width);
	}

	public static boolean saveBitmapScaled(Bitmap bitmap, String filePath, int width) {
		return saveBitmapScaledQuality(bitmap, filePath, width, 85);
	}
	
	/**
	 * With maxWidth above 0, for example 200, the result of ImageUtils.roundCorners(bitmap, 200,
	 * false) is saved as PNG and recycled; with 0 or less the given bitmap is saved as JPEG at the
	 * given quality and not recycled, so the caller keeps it.
	 */
	public static boolean saveBitmapScaledQuality(Bitmap bitmap, String filePath, int maxWidth, int quality) {
		if(bitmap != null) {
			File file = null;
			FileOutputStream outputStream = null;
			try {
				file = new File(filePath);
				outputStream = new FileOutputStream(file);
				if(maxWidth > 0) {
					Bitmap targetBitmap = ImageUtils.roundCorners(bitmap, maxWidth, false);
					if(targetBitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream)) {
						ImageUtils.recycleBitmap(targetBitmap);
						return true;
					} else {
						ImageUtils.recycleBitmap(targetBitmap);
					}
				} 
				else {
					if(bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
						return true;
					} 
				}
			} catch (Exception e) {
				try {
					if (null != file && file.exists() && file.isFile())
						file.delete();
				} catch (Exception e1) {
				} 
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} 
		} 
		return false;
	}

	/**
	 * 保存缩放后的图片
     */
	/** 同 saveScaledBitmap */
	public static boolean compressImage(String srcFilePath, String dstFilePath, CompressOptions decodeOpts, int maxWidth, int quality) {
		return saveScaledBitmap(srcFilePath, dstFilePath, decodeOpts, maxWidth, quality);
	}

	/**
	 * A null or recycled result from ImageUtils.decodeSampled returns false before any file is
	 * opened.
	 */
	public static boolean saveScaledBitmap(String srcFilePath, String dstFilePath, CompressOptions decodeOpts,
										   int maxWidth, int quality) {
		try {
			Bitmap decodeSampledSrcBitmap = ImageUtils.decodeSampled(decodeOpts, srcFilePath);
			if (!ImageUtils.isNullOrRecycled(decodeSampledSrcBitmap)) {
				return saveBitmapScaledQuality(decodeSampledSrcBitmap, dstFilePath, maxWidth, quality);
			}
		} catch (Exception e) {
			AppLogs.logException(e);
		}
		return false;
	}

	/**
	 * 保存到相册
	 */
	public static boolean addImageToGallery(final Context context, final String srcFilePath, final boolean showNotification)
	{
		// Requires mounted external storage; insertImage copies the file into MediaStore and
		// returns a content URI string, which is queried for the stored path, and success needs a
		// non-empty path.
		if (MediaManager.isExternalStorageMounted()) {
			try {
				String url = android.provider.MediaStore.Images.Media
						.insertImage(context.getContentResolver(), srcFilePath, "", "");
				String[] projection = new String[] { MediaStore.Images.ImageColumns.DATA };
				Cursor cursor = context.getContentResolver().query(Uri.parse(url), projection, null, null, null);
				if (null != cursor && cursor.moveToFirst()) {
					String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
					if (!StringUtils2.isEmpty(fileName)) {
						if(showNotification)
							Toast.makeText(context, "图片已保存到" + fileName, Toast.LENGTH_SHORT).show();						
						return true;
					}
				}
			} catch (Exception e) {
				AppLogs.logException(e);
			}
		}
		return false;
	}

	/**
	 *	插入图片到相册并返回图片路径
	 */
	public static String insertImageAndGetPath(final Context context, final String srcFilePath){
		// Returns the stored path, null when an exception occurs, and "" when storage is not
		// mounted or no path comes back.
		if (MediaManager.isExternalStorageMounted()) {
			try {
				String url = android.provider.MediaStore.Images.Media
						.insertImage(context.getContentResolver(), srcFilePath, "", "");
				String[] projection = new String[] { MediaStore.Images.ImageColumns.DATA };
				Cursor cursor = context.getContentResolver().query(Uri.parse(url), projection, null, null, null);
				if (null != cursor && cursor.moveToFirst()) {
					String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
					if (!StringUtils2.isEmpty(fileName)) {
						return fileName;
					}
				}

			} catch (Exception e) {
				AppLogs.logException(e);
				return null;
			}
		}
		return "";
	}

	public static boolean saveBitmapToGallery(final Context context, final Bitmap bitmap,
											  final boolean showNotification) {
		// Without the write permission, the route "/app/PermissionsActivity" is opened with the
		// permission under KEY_PERMISSION, and nothing is saved on this call.
		if (!PermissionUtils
				.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/PermissionsActivity")
					.withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
			return false;
		}
		if (MediaManager.isExternalStorageMounted()) {
			if (!ImageUtils.isNullOrRecycled(bitmap)) {
				try {
					String url = android.provider.MediaStore.Images.Media
							.insertImage(context.getContentResolver(), bitmap, "", "");
					String[] projection = new String[] { MediaStore.Images.ImageColumns.DATA };
					Cursor cursor = context.getContentResolver().query(Uri.parse(url), projection, null, null, null);
					if (null != cursor && cursor.moveToFirst()) {
						String fileName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
						if (!StringUtils2.isEmpty(fileName)) {
							if (showNotification) {
								DialogToast.makeToast(context, "已保存到系统相册", Toast.LENGTH_LONG);
							}
							return true;
						}
					}
					if(showNotification)
						Toast.makeText(context, "", Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					AppLogs.logException(e);
				}
			} else {
				if(showNotification)
					Toast.makeText(context, "", Toast.LENGTH_LONG).show();
			}
		} else {
			if(showNotification)
				Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		}
		return false;
	}

	/**
	 * 生成视频文件ContentValues
	 */
	public static ContentValues buildVideoValues(Context context, File file, long currentTimeMillis)
	{
		// All three date fields get the passed time, MIME type is fixed to video/mp4, and SIZE
		// comes from file.length, which is 0 for a missing file.
		long currentTime = currentTimeMillis;
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, file.getName());
		values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.DATE_TAKEN, currentTime);
		values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTime);
		values.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
		values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Video.Media.SIZE, Long.valueOf(file.length()));
		return values;
	}

	/**
	 * 获取视频存储目录路径
	 */
	public static String getVideoDirPath(Context context) {
		// Takes the first row of the external video table, with no sort order, and cuts its path
		// at the last "/" to get the folder, so "/a/b/c.mp4" gives "/a/b"; no rows or a null
		// cursor give "".
		String[] thumbColumns = { MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID };
		String[] mediaColumns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		
		Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
		if (cursor == null)
			return "";
		String path = "";
		if (cursor.moveToFirst()) {
			path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
		}
		if (StringUtils2.isNotBlankOrNull(path))
			path = path.substring(0, path.lastIndexOf("/"));
		return path;
	}

	/**
	 * Returns "" if the DCIM lookup throws; the result is logged on each call.
	 */
	public static String getSystemImagePath() {
		String str = "";
		try {
			str = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		} catch (Exception e) {
		}
		AppLogs.logErrorMessage("====SystemImagePath=====" + str);
		return str;
	}

	/**
	 * Converts the Boolean result into a primitive boolean.
	 */
	public static boolean exists(String filePath) {
		return Boolean.TRUE.equals(fileExists(filePath));
	}

	/** 建好上级目录，供之后写入该文件 */
	public static void prepareFile(String fullFileName) {
		createParentDirs(fullFileName);
	}
}
