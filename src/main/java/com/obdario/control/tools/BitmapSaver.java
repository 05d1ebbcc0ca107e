/*
 * Writes a bitmap as a JPEG at quality 95 to a file whose path comes from
 * MediaManager.getUserHeadDir, and returns that path on success or null otherwise. A null bitmap
 * or an exception during writing is reported through BuglyHelper, and after an exception any file
 * already created is deleted.
 */
package com.obdario.control.tools;

import android.graphics.Bitmap;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {
	/**
	 * 将图片以JPEG格式保存到本地
	 * @param bitmap
	 * @param path
	 * @return 保存成功返回文件路径，否则返回null
	 */
	public static String saveBitmap(Bitmap bitmap, String path) {
		if(bitmap == null) {
			BuglyHelper.reportHint("\u6ce8\u518c", "TempAvararsToSD1_big bitmap null");
			return null;
		}

		String bigmapFileUrl = MediaManager.getUserHeadDir(path, true);
		File f = new File(bigmapFileUrl);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(f);
			// If compress returns false, no exception is thrown, so the method falls through to
			// return null and the file is left in place.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG,95,out)) {
				return bigmapFileUrl;
			}
		} catch (Exception e) {
			BuglyHelper.reportHint("\u6ce8\u518c", "TempAvararsToSD1_big,bigmapFileUrl:"+bigmapFileUrl+", Exception:"+e.getLocalizedMessage());
			try {
				if(f != null && f.exists() && f.isFile()) {
					f.delete();
				}
			} catch (Exception e2) {
			}

		}finally{
			// The finally block closes the stream on every path, including the successful return
			// just above.
			if(out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
