/*
 * Encrypts text for ConfigFileStore and computes lowercase MD5 hex digests, two of them after
 * scrambling each character with a rising counter. encryptAes pads or cuts the key to 32 bytes
 * just as AesDecryptor does and returns Base64 text, or null on any failure.
 */
package com.zj.zjsdkplug.internal.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {


	public static String encryptAes(String plaintext, String key, byte[] iv) {
		try {
			byte[] keyBytes = new byte[32];
			byte[] keyBase = key.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(keyBase, 0, keyBytes, 0, Math.min(keyBytes.length, keyBase.length));
			// 创建加密器
			Cipher cipher = Cipher.getInstance(new String(getCipherTransform()));
			SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,new String(new byte[]{65, 69, 83}));
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv)); // 设置加密模式和密钥
			// Plaintext is encoded as UTF-8; Base64.DEFAULT output contains line breaks, which
			// AesDecryptor's Base64.DEFAULT decoding accepts.
			byte[] encryptedBytes = cipher.doFinal(plaintext.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
		} catch (Throwable throwable) {
			Logger2.error("Ciper", "en error", throwable);
		}
		return null;
	}



	public static byte[] getCipherTransform() {
		return new byte[]{65, 69, 83, 47, 67, 84, 82, 47, 80, 75, 67, 83, 53, 80, 97, 100, 100, 105, 110, 103};
	}


	// 逐字符与递增的 key 混淆后取 16..32 位做 MD5
	public static String deriveKey(String keyCode) {
		int i = 0;
		char[] chars = keyCode.toCharArray();
		for (int key = 15856371; i < chars.length; i++) {
			char ch = chars[i];
			int nextKey = key + 1;
			// Byte casts sign-extend, so a negative half fills the high bits: 'A' (65) at index 0
			// gives (byte)(64^243) = -77, shifted to -1232, ORed with (byte)(4^244) = -16, giving
			// char 0xFBF0; the counter rises by two per character.
			chars[i] = (char) (((byte) ((ch & 0xFE) ^ key) << 4) | (byte) (ch >> 4 ^ nextKey));
			key = nextKey + 1;
		}
		// Only characters 16 through 31 are hashed, so keyCode needs at least 32 characters or
		// substring throws.
		return md5Hex(new String(chars).substring(16, 32));
	}

	public static String encryptWithDefaultIv(String plaintext, String key) {
		return encryptAes(plaintext, key, new String(getDefaultIvBytes()).getBytes(StandardCharsets.UTF_8));
	}

	public static byte[] getDefaultIvBytes() {
		return new byte[]{103, 110, 105, 100, 100, 97, 80, 55, 75, 80, 82, 84, 67, 83, 69, 65};
	}

	/** the md5 hex of a value, under the name the config check uses */
	public static String hashHex(String str) {
		return md5Hex(str);
	}

	public static String md5Hex(String str) {
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(str.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest.digest()) {
				// %02x on the masked byte gives two lowercase digits per byte, 32 characters in
				// all; an empty string comes back if the digest can't be made.
				builder.append(String.format("%02x", b & 0xFF));
			}
			return builder.toString();
		} catch (Throwable th) {
			Logger2.error("Str", "MD5 error", th);
		}
		return "";
	}

	// 逐字符与递增的 key 混淆后做 MD5，取前 16 位
	public static String md5Prefix16(String keyCode) {
		char[] chars = keyCode.toCharArray();
		for (int i = 0, key = 9342606; i < chars.length; i++) {
			char ch = chars[i];
			int nextKey = key + 1;
			// Unlike deriveKey, the shift is by eight and the whole byte is kept; the entire
			// scrambled string is hashed and the first 16 hex characters, half the digest, are
			// returned.
			chars[i] = (char) (((byte) ((ch & 0xFF) ^ key) << 8) | (byte) (ch >> 8 ^ nextKey));
			key = nextKey + 1;
		}
		return md5Hex(new String(chars)).substring(0, 16);
	}


}
