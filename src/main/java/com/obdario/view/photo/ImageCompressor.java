/*
 * Saves a user head bitmap to a path from MediaManager and picks a target image size from the
 * screen. With isCompress it writes a full-quality JPEG. Otherwise it shrinks an image whose sides
 * both exceed 150 to 150 by 150, rounds its corners and writes a PNG. A null bitmap or a failed
 * write returns false.
 */
package com.obdario.view.photo;

import android.graphics.Bitmap;

import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.control.util.ImageUtils;
import com.obdario.view.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * 图片压缩工具
 *
 */
public class ImageCompressor {

	public static final int pickImageRequest = 100001;

	public static final int sampleSize = 8;

	/**
	 * 获取显示图片
	 */
	public static String getThumbnailPath(String path) {
		return MediaManager.getUserHeadPath(MediaManager.getFileName(path), true);
	}

	/*
	 * 图片压缩保存
	 */
	public static boolean saveCompressed(Bitmap photo, String fileName, boolean isCompress) {
		return saveBitmap(photo, fileName, isCompress);
	}

	public static boolean saveBitmap(Bitmap photo, String fileName, boolean isCompress) {
		if (photo != null) {
			String fileNamePath = MediaManager.getUserHeadDir(fileName, isCompress);

			FileOutputStream fos = null;
			try {
				try {
					fos = new FileOutputStream(new File(fileNamePath));
					if (isCompress) {
						return photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					} else {
						if (photo.getWidth() > 150 && photo.getHeight() > 150) {

							CompressOptions options = new CompressOptions(150, 150);

							Bitmap scaleBitmap = ImageUtils.scaleToSize(options, photo);
							if (scaleBitmap != null) {
								// The caller's bitmap is recycled once a scaled copy exists, so
								// the caller must not draw it after this call.
								if (!photo.isRecycled())
									photo.recycle();
								photo = scaleBitmap;
							}
						}

						photo = ImageUtils.roundCorners(photo, 8.0f, false);
						// PNG is lossless, so Bitmap.compress ignores the quality of 85 here.
						return photo.compress(Bitmap.CompressFormat.PNG, 85, fos);
					}
				} catch (Exception e) {
					// A failed write deletes the partial file and falls through to return false.
					try {
						File f = new File(fileNamePath);
						if (f != null && f.exists() && f.isFile())
							f.delete();
					} catch (Exception e1) {
					}
				}

			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return false;
		}
		return false;
	}


	/**
	 * 获取 target size
	 */
	public static int getTargetSize() {
		// Uses the shorter screen side: 480 gives 640, 720 gives 720, and 1080 gives the cap of
		// 960.
		int targetSize = 960;

		int minSide;
		if (ScreenUtil.screenWidth > ScreenUtil.screenHeight)
			minSide = ScreenUtil.screenHeight;
		else
			minSide = ScreenUtil.screenWidth;

		if (minSide <= 640)
			targetSize = 640;
		else if (minSide <= 960)
			targetSize = minSide;

		return targetSize;
	}

}
