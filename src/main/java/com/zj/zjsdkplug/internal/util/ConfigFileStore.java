/*
 * Keeps small named values as encrypted files in a zj_conf directory, one file per name.
 * saveConfig encrypts with CryptoUtil.encryptWithDefaultIv and loadConfig decrypts with
 * AesDecryptor.decryptWithDefaultIv, each using the config name as the key. Both locate the file
 * through getConfigFile, which reads the context from SdkCore, so that context must be set before
 * any call.
 */
package com.zj.zjsdkplug.internal.util;

import android.content.Context;

import com.zj.zjsdkplug.internal.core.SdkCore;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ConfigFileStore {

	public static final String CONFIG_DIR = "zj_conf";

	public static File getConfigFile(String name) {
		Context context = SdkCore.InstanceHolder.getInstance().getContext();
		// The app files directory is tried first and the cache directory only if the folder there
		// can't be created; null is returned when neither works.
		File file = new File(context.getFilesDir() + File.separator + CONFIG_DIR + File.separator);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				file = new File(context.getCacheDir() + File.separator + CONFIG_DIR + File.separator);
				if (!file.exists()) {
					if (!file.mkdirs()) {
						return null;
					}
				}
			}
		}
		File config = new File(file, name);
		// A missing file is created empty, so loadConfig on a name never saved finds it, readUTF
		// hits end of file, and null is returned.
		if (!config.exists()) {
			try {
				config.createNewFile();
			} catch (IOException e) {
				Logger2.warn("File", "createNewFile error", e);
				return null;
			}
		}
		return config;
	}

	public static boolean saveConfig(String configName,String value) {
		File file = ConfigFileStore.getConfigFile(configName);
		if (file == null) {
			return false;
		}
		try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw")) {
			// Emptying the file first keeps a shorter new value from leaving old bytes behind;
			// writeUTF stores a two-byte length ahead of the text, so encrypted text over 65535
			// encoded bytes fails with an IOException and the method returns false.
			randomAccessFile.setLength(0);
			randomAccessFile.writeUTF(CryptoUtil.encryptWithDefaultIv(value, configName));
			return true;
		} catch (IOException e) {
			Logger2.warn("File", "RandomAccessFile error", e);
		}
		return false;
	}

	public static String loadConfig(String configName) {
		File file = ConfigFileStore.getConfigFile(configName);
		if (file == null) {
			return null;
		}
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			return AesDecryptor.decryptWithDefaultIv(raf.readUTF(), configName);
		} catch (IOException e) {
			Logger2.info("File", "RandomAccessFile error");
		}
		return null;
	}
}
