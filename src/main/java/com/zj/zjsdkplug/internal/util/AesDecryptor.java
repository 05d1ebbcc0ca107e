/*
 * Decrypts Base64 text with a cipher whose transformation and algorithm names are kept as integer
 * tables and rebuilt at run time by the decode helpers, and splits credential strings. decryptAes
 * and decryptAesFixedKey follow the same steps but rebuild their cipher names from different
 * tables with different decoders. The two wrappers supply the IV either from a decoded table or
 * from a caller's string. Each decode helper shifts every entry right and keeps its low eight
 * bits, with decodeIntStringAlt and decodeLongString also XORing in a rising counter.
 */
package com.zj.zjsdkplug.internal.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {


    /**
     * The key's UTF-8 bytes fill a 32-byte array: a 5-byte key such as "k1234" is followed by 27
     * zero bytes, and bytes past the 32nd are dropped, so two keys sharing their first 32 bytes
     * decrypt alike.
     */
    public static String decryptAes(String encryptedBase64, String key, byte[] iv) {
        try {
            byte[] keyBytes = new byte[32];
            byte[] keyBase = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBase, 0, keyBytes, 0, Math.min(keyBytes.length, keyBase.length));
            // 创建解密器
            Cipher cipher = Cipher.getInstance(decodeIntStringAlt(getCipherTable()));
            // The key algorithm name is the first two characters of the same decoded string passed
            // to Cipher.getInstance just above.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, decodeIntStringAlt(getCipherTable()).substring(0, 2));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv)); // 设置解密模式和密钥
            // Base64.DEFAULT decoding accepts line breaks in the input; any decryption failure
            // throws here, is logged without detail, and the method returns null.
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(encryptedBase64, Base64.DEFAULT));
            // The plaintext bytes become a string in the platform default charset.
            return new String(decryptedBytes);
        } catch (Throwable throwable) {
            Logger2.verbose("Cipher", "de error");
        }
        return null;
    }


    /**
     * Same steps as decryptAes, except the transformation comes from getFixedKeyCipherTable
     * through decodeIntString and the key algorithm name from a fixed byte array.
     */
    public static String decryptAesFixedKey(String encryptedBase64, String key, byte[] iv) {
        try {
            byte[] keyBytes = new byte[32];
            byte[] keyBase = key.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBase, 0, keyBytes, 0, Math.min(keyBytes.length, keyBase.length));
            // 创建解密器
            Cipher cipher = Cipher.getInstance(decodeIntString(getFixedKeyCipherTable()));
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, new String(new byte[]{65, 69, 83}));
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv)); // 设置解密模式和密钥
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(encryptedBase64, Base64.DEFAULT));
            return new String(decryptedBytes);
        } catch (Throwable throwable) {
            Logger2.verbose("Ciper", "en error");
        }
        return null;
    }

    /**
     * The IV is the UTF-8 bytes of getDefaultIvTable after decodeIntString;
     * ConfigFileStore.loadConfig reads stored values through this method, with the config name as
     * the key.
     */
    public static String decryptWithDefaultIv(String encryptedBase64, String key) {
        return AesDecryptor.decryptAesFixedKey(encryptedBase64, key, decodeIntString(getDefaultIvTable()).getBytes(StandardCharsets.UTF_8));
    }


    /**
     * The IV string's UTF-8 bytes are passed unchanged, so if the cipher rejects their length,
     * decryptAes returns null.
     */
    public static String decryptWithStringIv(String encryptedBase64, String key, String iv) {
        return AesDecryptor.decryptAes(encryptedBase64, key, iv.getBytes(StandardCharsets.UTF_8));
    }


    // 每个值右移 (i % 5 + 1) 位还原为字节
    public static String decodeIntString(int[] encodedValues) {
        byte[] decodedBytes = new byte[encodedValues.length];
        for (int i = 0; i < encodedValues.length; i++) {
            // The byte cast keeps only the low eight bits of each shifted value; for example entry
            // 7 shifts by 3, so a stored 8*c yields c.
            decodedBytes[i] = (byte) (encodedValues[i] >> (i % 5 + 1));
        }
        return new String(decodedBytes);
    }


    // 每个值右移 (i + 1) 位后与递增的 key 异或还原为字节
    public static String decodeLongString(long[] encodedValues) {
        byte[] decodedBytes = new byte[encodedValues.length];
        int key = 4079166;
        for (int i = 0; i < encodedValues.length; i++) {
            // For a long the shift count is masked to its low six bits, so entry 63 shifts by 64
            // masked to 0, meaning not at all.
            decodedBytes[i] = (byte) (encodedValues[i] >> (i + 1) ^ (key++));
        }
        return new String(decodedBytes);
    }


    /**
     * Returns a three-item list: the part of the Base64-decoded input before the first "::", the
     * MD5 hex of the decoded key seed, and everything after that first "::". Input without "::"
     * leaves parse with one element, so reading parse[1] throws and the method logs and returns
     * null.
     */
    public static LinkedList<String> parseCredentials(String raw) {
        try {
             final String decryptKey = CryptoUtil.md5Hex(
                     AesDecryptor.decodeIntStringAlt(getCredentialKeySeedTable())
             );
            // The limit of 2 keeps further separators inside the tail: "a::b::c" gives head "a"
            // and tail "b::c".
            String[] parse = Base64Util.decode(raw).split("::", 2);
            final String head = parse[0];
            final String tail = parse[1];
            LinkedList<String> list = new LinkedList<>();
            list.add(head);
            list.add(decryptKey);
            list.add(tail);
            return list;
        } catch (Throwable ignore) {
            Logger2.verbose("Cipher", "unknown error");
        }
        return null;
    }


    public static int[] getShiftTable3() {
        return new int[] {194, 400, 920};
    }

    // 每个值右移 (i + 1) 位后与递增的 key 异或还原为字节
    public static String decodeIntStringAlt(int[] encodedValues) {
        byte[] decodedBytes = new byte[encodedValues.length];
        int key = 9211020;
        for (int i = 0; i < encodedValues.length; i++) {
            // For an int the shift count is masked to its low five bits, so entry 31 shifts by 32
            // masked to 0, meaning not at all.
            decodedBytes[i] = (byte) ((encodedValues[i] >> (i + 1)) ^ (key++));
        }
        return new String(decodedBytes);
    }


    public static int[] getXorTable10() {
        return new int[] {18422234, 36844532, 73689072, 147377408, 294755968, 589511936, 1179022080, -1936920064, 421132800, 842261504};
    }

    public static int[] getShiftTable6() {
        return new int[] {208, 444, 928, 1632, 3360, 240};
    }

    public static int[] getDefaultIvTable() {
        return new int[] {206, 440, 840, 1600, 3200, 194, 320, 440, 1200, 2560, 164, 336, 536, 1328, 2208, 130};
    }

    public static int[] getCipherTable() {
        return new int[] {18422170, 36844320, 73688808, 147376640, 294754912, 589509824, 1179019392, -1936933888, 421103616, 842233856, 1684449280, -926138368, -1852465152, 590495744, 1182629888, -1929445376, 435159040, 869269504, 1736441856, -813694976};
    }

    public static int[] getShiftTable8() {
        return new int[] {230, 400, 856, 736, 3392, 230, 444, 880};
    }

    public static int[] getCredentialKeySeedTable() {
        return new int[] {18422270, 36844452, 73688872, 147376656, 294756160, 589510784, 1179025024, -1936917248};
    }

    public static int[] getFixedKeyCipherTable() {
        return new int[] {130, 276, 664, 752, 2144, 168, 328, 376, 1280, 2400, 134, 332, 424, 1280, 3104, 200, 400, 840, 1760, 3296};
    }

    public static int[] getXorTable9() {
        return new int[] {18422264, 36844420, 73688952, 147378096, 294756032, 589512576, 1179021312, -1936916992, 421121536};
    }

    public static long[] getLongTable14() {
        return new long[] {8158364, 16316736, 32633240, 65266304, 130533056, 261065344, 522130816, 1044261632, 2088528384, 4177110016L, 8354074624L, 16708247552L, 33416323072L, 66832646144L};
    }

    public static int[] getShiftTable16() {
        return new int[] {110, 204, 776, 1584, 1824, 104, 212, 456, 800, 3104, 110, 392, 432, 800, 3136, 108};
    }

    public static int[] getXorTable16() {
        return new int[] {18422128, 36844284, 73688536, 147377056, 294753344, 589511872, 1179023744, -1936940032, 421129728, 842258432, 1684340736, -926224384, -1852497920, 591380480, 1182760960, -1929445376};
    }

    public static long[] getLongTable32() {
        return new long[] {8158462, 16316880, 32633128, 65265888, 130531584, 261064256, 522128128, 1044263680, 2088523264, 4177122304L, 8354064384L, 16708055040L, 33416478720L, 66833072128L, 133665390592L, 267331829760L, 534671917056L, 1069326532608L, 2138637860864L, 4277354364928L, 8554591289344L, 17109182578688L, 34218214162432L, 68436461879296L, 136875440340992L, 273747927891968L, 547500956057600L, 1094983390068736L, 2190004897972224L, 4380010869686272L, 8759918660157440L,  17519790075674624L};
    }

    /** The sign key's table: it is not known, so it is empty here; no key is made up. */
    public static long[] getLongTableM() {
        return new long[0];
    }

    /** The config key's table: not known either, so empty. */
    public static long[] getLongTableA() {
        return new long[0];
    }
}
