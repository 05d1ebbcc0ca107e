/*
 * Decrypts a hex-encoded AES ciphertext with a key string, using a key-derived IV; VerifyRequester
 * calls it to open the encrypted data field of a token response.
 */
package com.mob.secverify.pure.core.ope.carrier;

import com.mob.secverify.util.DigestUtil;

import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecrypt {
    /***
     * AES对称解密
     *
     * @param content  待解密的数据
     * @param password 解密密钥
     * @return 明文字符串
     * @throws Throwable 可能发生的异常
     */
    public static String decrypt(String content, String password) throws Throwable {

        // The IV is the first 16 characters of the uppercased DigestUtil.md5 string. Its bytes are
        // those characters, not raw digest bytes, so the digest string must have at least 16
        // characters or substring throws.
        String javaIV = DigestUtil.md5(password);
        String iv = javaIV.toUpperCase().substring(0, 16);
        AlgorithmParameterSpec ivParam = new IvParameterSpec(iv.getBytes());
        // The raw password bytes are the AES key, so their length must be a valid AES key size or
        // init throws.
        SecretKeySpec keySpec = new SecretKeySpec(password.getBytes(), "AES");
        // The transformation name is decoded at runtime from a stored string.
        Cipher cipher = Cipher.getInstance(new String(SystemInfoHolder.decode("QUVTL0NCQy9QS0NTNVBhZGRpbmc=")));
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParam);
        // Bad hex, padding or key errors propagate to the caller as Throwable.
        byte[] result = cipher.doFinal(HexDecoder.hexToBytes(content));
        return new String(result);
    }
}
