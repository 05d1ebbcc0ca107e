/*
 * Provides hex-encoded digests, key-based encryption and a byte XOR scramble for the HTTP layer.
 * The digest helper hex-encodes a MessageDigest result, and the two crptyHttpResonseParmesItem
 * variants nest that digest over stored credentials or over caller strings. A shared static
 * m_serverKey is assembled by init from the sixteen key fragments, rebuilt from stored credentials
 * by getServerKey(false) or cleared by resetSeverCrpty. The one-argument encrypt and decrypt calls
 * hand that shared key to BBXXPP, while the two-argument variants take the key from the caller.
 */
package com.dorrerel.http;

import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.AppLogs;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sjb.tcp.BBXXPP;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密解密类
 */
public class MyCrpty {

	/**
	 * Shared key read by the one-argument serverCrpty calls; it stays null after resetSeverCrpty
	 * until init or getServerKey(false) sets it again.
	 */
	static String m_serverKey = "";
	static String m_serverKey1 = "";
	static String m_serverKey2 = "";
	static String m_serverKey3 = "";
	static String m_serverKey4 = "";
	static String m_serverKey5 = "";
	static String key1 = "";
	static String key2 = "";
	static String key3 = "";
	static String key4 = "";
	static String key5 = "";
	static String key6 = "";
	static String key7 = "";
	static String key8 = "";
	static String key9 = "";
	static String key10 = "";
	static String key11 = "";
	static String key12 = "";
	static String key13 = "";
	static String key14 = "";
	static String key15 = "";
	static String key16 = "";

	public MyCrpty() {
	}

	/* md加密 */
	public static String MD5(String s) {
		// Each digest byte becomes two lowercase hex digits, and values below 0x10 get a leading
		// zero (0x0a gives "0a"); if the digest lookup or the UTF-8 encoding throws, the exception
		// is swallowed and str's value at that point is returned.
		String str = "";
		try {
			MessageDigest digest;
			digest = MessageDigest.getInstance(str);
			digest.reset();
			byte[] i = digest.digest(s.getBytes("UTF-8"));
			StringBuffer buf = new StringBuffer();
			for (int i1 = 0; i1 < i.length; i1++) {
				if (Integer.toHexString(0xFF & i[i1]).length() == 1) {
					buf.append("0").append(Integer.toHexString(0xFF & i[i1]));
				} else {
					buf.append(Integer.toHexString(0xFF & i[i1]));
				}
			}
			str = buf.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return str.toLowerCase();
	}

	public static void init() {
		// Joins key1 through key16 in that order; DorrerelInterface.init calls this before any
		// one-argument encrypt or decrypt needs m_serverKey.
		m_serverKey = key1 + key2 + key3 + key4 + key5 + key6 + key7 + key8 + key9 + key10
				+ key11 + key12 + key13 + key14 + key15 + key16;
	}

	public static String crptyHttpResonseParmesItem(String o) {
		// Digests the stored username followed by the password, then digests that hex string with
		// o appended.
		return MD5(MD5(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("username") + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("password")) + o);
	}

	// 生成Server Key
	static String getServerKey(boolean b) {
		// With false, rebuilds the shared key from the digest of the stored credentials; with
		// true, returns the cached value as it is, including null.
		if (!b) {
			m_serverKey = MD5(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("username") + SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("password"));
		}
		return m_serverKey;
	}

	// 各个接口的HTTPHead头域加密。
	public static String crptyHttpResonseParmesItem(String s1, String s2) {
		return MD5((new StringBuilder()).append(MD5(s1)).append(s2).toString());
	}

	// 用给定密钥加密。
	public static String serverCrptyEncrypt(String s, String skey)

	{
		return BBXXPP.getInstance().CustAmuIExt(skey, s);
	}

	public static String serverCrptyEncrypt(String s) {
		// Passes true, so encryption uses whatever key is cached and never rebuilds it.
		return BBXXPP.getInstance().CustAmuIExt(getServerKey(true), s);
	}

	public static String serverCrptyDecryp(String s)

	{
		return BBXXPP.getInstance().CustAmuOExt(getServerKey(true), s);
	}

	public static String serverCrptyDecryp(String s, String skey)

	{
		return BBXXPP.getInstance().CustAmuOExt(skey, s);
	}

	/**
	 * XORs every UTF-8 byte with key and decodes the result as UTF-8, so 'A' (0x41) with 'V'
	 * (0x56) becomes 0x17; any exception is logged and null is returned.
	 */
	public static String simpleCrpty(String s, byte key) {
		try {
			byte[] o = s.getBytes("UTF-8");
			final int mlen = o.length;
			for (int m = 0; m < mlen; m++)
				o[m] = (byte) (o[m] ^ key);
			return new String(o,"UTF-8");
		} catch (Exception e) {
			AppLogs.printException(e);
		}
		return null;
	}

	public static void resetSeverCrpty() {
		m_serverKey = null;
	}

	public static String simpleCrpty(String s) {
		// Uses 'V' (0x56) as the XOR key.
		return simpleCrpty(s, (byte) 'V');
	}
}
