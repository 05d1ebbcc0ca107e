/*
 * Copies one asset to a file on disk in 4 KB chunks; it returns nothing and only logs failures, so
 * a failed copy may leave the target missing or partly written.
 */
package com.zj.zjsdkplug.internal.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetCopier {

	public static void copyAsset(Context context, String source, File target) {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = context.getApplicationContext().getAssets().open(source);
			// FileOutputStream empties an existing target before writing.
			os = new FileOutputStream(target.getAbsolutePath());
			byte[] buffer = new byte[4096];
			int length;
			// read returns -1 only at the end of the asset, and each write uses the count actually
			// read, since the last chunk is usually shorter than the buffer.
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (Throwable throwable) {
			Logger2.debug("File", "getAssets.open error", throwable);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (Throwable throwable) {
				Logger2.debug("File", "getAssets.finally error", throwable);
			}
		}
	}

}
