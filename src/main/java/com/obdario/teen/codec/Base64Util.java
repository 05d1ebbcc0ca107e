package com.obdario.teen.codec;

/**
 * Uses the standard Base64 alphabet with '=' padding. Encoding never wraps lines, and decoding
 * skips only space, CR, LF and tab.
 */
public final class Base64Util {
    // 常量
    private static final int TABLE_SIZE = 0x80;
    private static final int ALPHABET_SIZE = 64;
    private static final int BITS_PER_BLOCK = 3 * Byte.SIZE;
    private static final int BITS_PER_BYTE = Byte.SIZE;
    private static final int BITS_TWO_BYTES = 2 * Byte.SIZE;
    private static final int NIBBLE_BITS = Byte.SIZE / 2;
    private static final int HIGH_BIT_MASK = -128;

    // 变量
    private static char PAD_CHAR = '=';

    private static byte[] DECODE_TABLE = new byte[TABLE_SIZE];
    private static char[] ENCODE_TABLE = new char[ALPHABET_SIZE];
    static {
        // 0xFF marks characters outside the alphabet, including '='.
        for (int i = 0; i < TABLE_SIZE; i++) {
            DECODE_TABLE[i] = (byte) 0xFF;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (26 + i - 'a');
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (52 + i - '0');
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);

        for (int i = 0, j = 26; i <= 25; i++, j++)
            ENCODE_TABLE[j] = (char) ('a' + i);

        for (int i = 0, j = 52; i <= 9; i++, j++)
            ENCODE_TABLE[j] = (char) ('0' + i);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * <p>
     * 测试字符是否为base64合法字符
     * </p>
     *
     * @param base64Character 待检测的字符
     *
     * @return base64合法字符返回true，其他字符返回false
     */
    private static boolean isBase64Char(char base64Character) {
        // The range check comes first, so characters at or above 128 never index past the table.
        return base64Character < TABLE_SIZE &&
                DECODE_TABLE[base64Character] != (byte) 0xFF;
    }

    /**
     * <p>
     * 测试给定字符是否为base64填充字符
     * </p>
     *
     * @param base64Character 待检测的字符
     *
     * @return base64填充返回true，其他字符返回false
     */
    private static boolean isPadChar(char base64Character) {
        return base64Character == PAD_CHAR;
    }

    /**
     * <p>
     * base64编码
     * </p>
     *
     * @param unencoded 待编码的byte数据流
     *
     * @return base64编码的字符串
     */
    public static String encode(byte[] unencoded) {
        if (unencoded == null)
            return null;

        int unencodedBits = Byte.SIZE * unencoded.length;
        if (unencodedBits == 0)
            return "";

        int remainingBits = unencodedBits % BITS_PER_BLOCK;
        int encodedBlocks = unencodedBits / BITS_PER_BLOCK;

        // Four output chars are written per three input bytes, rounding up a partial block. For
        // example, 5 bytes are 40 bits: one full block plus 16 bits, so 8 chars.
        char base64[] = new char[NIBBLE_BITS * (remainingBits != 0
                ? encodedBlocks + 1
                : encodedBlocks)];
        int unencodedIndex = 0;
        int base64Index = 0;

        for (int i = 0; i < encodedBlocks; i++) {
            byte block0 = unencoded[unencodedIndex++];
            byte block1 = unencoded[unencodedIndex++];
            byte block2 = unencoded[unencodedIndex++];

            byte b3 = (byte) (block1 & 0x0F);
            byte a3 = (byte) (block0 & 0x03);
            // Java shifts a negative byte with copies of the sign bit. The XOR clears the two
            // copied bits so the index stays in 0..63. For 0xFF, -1 ^ 0xC0 casts to 0x3F, which is
            // 63.
            byte c3a = (byte) (
                    (block0 & HIGH_BIT_MASK) == 0
                            ? (block0 >> 2)
                            : (block0 >> 2) ^ 0xC0
            );
            // Same correction for a four-bit shift: 0xF0 shifted gives -1, and the XOR leaves
            // 0x0F.
            byte b4a = (byte) (
                    (block1 & HIGH_BIT_MASK) == 0
                            ? (block1 >> 4)
                            : (block1 >> 4) ^ 0xF0
            );
            // Keeps only the top two bits of the third byte.
            byte c3b = (byte) (
                    (block2 & HIGH_BIT_MASK) == 0
                            ? (block2 >> 6)
                            : (block2 >> 6) ^ 0xFC
            );

            base64[base64Index++] = ENCODE_TABLE[c3a];
            base64[base64Index++] = ENCODE_TABLE[b4a | (a3 << 4)];
            base64[base64Index++] = ENCODE_TABLE[b3 << 2 | c3b];
            // Masking the int drops the sign, so the index is 0..63.
            base64[base64Index++] = ENCODE_TABLE[block2 & 0x3F];
        } // end for: each triplet

        // One leftover byte gives two chars and two pads. For example, 0x4D encodes to "TQ==".
        if (remainingBits == Byte.SIZE) {
            byte block0 = unencoded[unencodedIndex++];
            byte a3 = (byte) (block0 & 0x03);
            byte c3a = (byte) (
                    (block0 & HIGH_BIT_MASK) == 0
                            ? (block0 >> 2)
                            : (block0 >> 2) ^ 0xC0
            );

            base64[base64Index++] = ENCODE_TABLE[c3a];
            base64[base64Index++] = ENCODE_TABLE[a3 << 4];
            base64[base64Index++] = PAD_CHAR;
            base64[base64Index++] = PAD_CHAR;
        } else if (remainingBits == BITS_TWO_BYTES) {
            byte block0 = unencoded[unencodedIndex++];
            byte block1 = unencoded[unencodedIndex++];

            byte b3 = (byte) (block1 & 0x0F);
            byte a3 = (byte) (block0 & 0x03);
            byte c3a = (byte) (
                    (block0 & HIGH_BIT_MASK) == 0
                            ? (block0 >> 2)
                            : (block0 >> 2) ^ 0xC0
            );
            byte b4a = (byte) (
                    (block1 & HIGH_BIT_MASK) == 0
                            ? (block1 >> 4)
                            : (block1 >> 4) ^ 0xF0
            );

            base64[base64Index++] = ENCODE_TABLE[c3a];
            base64[base64Index++] = ENCODE_TABLE[b4a | (a3 << 4)];
            base64[base64Index++] = ENCODE_TABLE[b3 << 2];
            base64[base64Index++] = PAD_CHAR;
        } // end else: final block of two bytes

        return new String(base64);
    }

    /**
     * <p>
     * 解码base64字符串
     * </p>
     *
     * @param base64String 待解码的base64字符串
     *
     * @return 解码后的byte数组，如果base64字符串包含非法字符返回null
     */
    public static byte[] decode(String base64String) {
        if (base64String == null){
            return null;
        }
        char [] charArray = base64String.toCharArray() ;

        // Whitespace is squeezed out in place. Afterwards only the first resultLength chars are
        // meaningful.
        int resultLength = removeWhitespace(charArray);
        // After trimming, a length that is not a multiple of four is rejected with null.
        if (resultLength % 4 != 0){
              return null;
        }
        int blocks = resultLength / 4 ;
        // Empty or all-whitespace input decodes to an empty array, not null.
        if (blocks == 0){
            return new byte[0] ;
        }

        // Sized for full blocks. The padded cases below shrink it.
        int byteCount = blocks * 3 ;
        byte [] buffer = new byte[byteCount] ;
        int charArrayIndex = 0 ;
        int bufferIndex = 0 ;
        // Covers all blocks but the last. '=' fails isBase64Char here, so padding is accepted only
        // in the final block.
        for( int i=0; i<blocks-1; ++i ) {
            char chA = charArray[charArrayIndex++] ;
            if(!isBase64Char(chA)){
                return null ;
            }
            char chB = charArray[charArrayIndex++] ;
            if(!isBase64Char(chB)){
                return null ;
            }
            char chC = charArray[charArrayIndex++] ;
            if(!isBase64Char(chC)){
                return null ;
            }
            char chD = charArray[charArrayIndex++] ;
            if(!isBase64Char(chD)){
                return null ;
            }
            byte a = DECODE_TABLE[chA];
            byte b = DECODE_TABLE[chB];
            byte c = DECODE_TABLE[chC];
            byte d = DECODE_TABLE[chD];

            // Table values are 0..63, so b >> 4 needs no sign mask.
            byte b1 = (byte)(( a << 2 ) | ( b >> 4)) ;
            byte b2 = (byte)((( b & 0xf ) << 4) | ((( c >> 2 ) & 0xf ))) ;
            byte b3 = (byte)(( c << 6 ) | d ) ;
            buffer[bufferIndex++] = b1 ;
            buffer[bufferIndex++] = b2 ;
            buffer[bufferIndex++] = b3 ;
        }

        // 前面完整块已解码出的字节数
        int decodedCount = (blocks - 1) * 3 ;
        byte [] lastByte = null ;
        // After the loop, bufferIndex equals decodedCount.
        char x = charArray[charArrayIndex++] ;
        if(!isBase64Char(x)){
            return null ;
        }
        char y = charArray[charArrayIndex++] ;
        if(!isBase64Char(y)){
            return null ;
        }
        byte a = DECODE_TABLE[x];
        byte b = DECODE_TABLE[y];
        char z = charArray[charArrayIndex++] ;
        char w = charArray[charArrayIndex++] ;
        if (isBase64Char(z) && isBase64Char(w)) {
            byte c = DECODE_TABLE[z];
            byte d = DECODE_TABLE[w];

            byte b1 = (byte)(( a << 2 ) | ( b >> 4)) ;
            byte b2 = (byte)((( b & 0xf ) << 4) | ((( c >> 2 ) & 0xf ))) ;
            byte b3 = (byte)(( c << 6 ) | d ) ;
            buffer[bufferIndex++] = b1 ;
            buffer[bufferIndex++] = b2 ;
            buffer[bufferIndex++] = b3 ;
            return buffer ;
        }else if (isPadChar(z) && isPadChar(w)) {
            // With "==", the unused low four bits of the second char must be zero, or the input is
            // rejected.
            if ((b & 0xf) != 0){
             return null ;
            }
            byte[] newBuffer = new byte[decodedCount + 1];
            System.arraycopy(buffer, 0, newBuffer, 0, decodedCount);
            buffer = newBuffer;
            buffer[bufferIndex++] = (byte) ((a << 2) | (b >> 4));
            return buffer;
        }else if (!isPadChar(z) && isPadChar(w)){
            byte c = DECODE_TABLE[z];
            // With one '=', the low two bits of the third char must be zero. For example, "TWE="
            // gives 19, 22 and 4, which decode to the bytes 'M' and 'a'.
            if ((c & 0x3) != 0){
              return null;
            }
            byte[] newBuffer = new byte[decodedCount + 2];
            System.arraycopy(buffer, 0, newBuffer, 0, decodedCount);
            buffer = newBuffer;
            buffer[bufferIndex++] = (byte) ((a << 2) | (b >> 4));
            buffer[bufferIndex++] = (byte) (((b & 0xf) << 4) | ((c >> 2) & 0xf));
            return buffer;
        }
        // Reached when the last char is outside the alphabet and not '=', or when '=' precedes a
        // non-pad char.
        return lastByte  ;
    }

    /**
     * <p>
     * 去除base64字符串中的空白字符
     * </p>
     *
     * @param data 包含空白字符的base64字符数组
     *
     * @return 去除空白字符后的base64字符长度
     */
    private static int removeWhitespace(char[] data) {
        if (data == null)
            return 0;

        int newSize = 0;
        int len = data.length;
        // Keeps the original order, shifting chars left over removed whitespace.
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i]))
                data[newSize++] = data[i];
        }
        return newSize;
    }

    /**
     * <p>
     * 测试输入字符是否为空白字符
     * </p>
     *
     * @param ch 待测字符
     *
     * @return true代表空白字符, false代表非空白字符
     */
    private static boolean isWhitespace(char ch) {
        return (ch == ' '
                || ch == '\r'
                || ch == '\n'
                || ch == '\t');
    }

}
