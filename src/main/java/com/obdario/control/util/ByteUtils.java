/*
 * Static helpers that read and write primitives, strings and slices inside byte arrays, using both
 * big-endian layouts (readChar, readShort, readInt, bytesToLong, intToBytes, longToBytes,
 * charToBytes) and little-endian ones (bytesToShortLE, bytesToInt, bytesToString). The write
 * methods return the index just past the written bytes so one call's result can be the next call's
 * start, with 0 meaning nothing was written. The Safe readers catch any exception and return -1
 * instead.
 */
package com.obdario.control.util;

import java.io.UnsupportedEncodingException;

/**
 * byte工具类 ByteUtils.java
 */
public class ByteUtils {

	/**
	 * 读取字节
	 * 
	 * @param data
	 * @param readPosition
	 * @return 越界时返回0
	 */
	public static byte readByte(byte[] data, int readPosition) {
		// Only the upper bound is checked, so a negative position still throws
		// ArrayIndexOutOfBoundsException.
		if (readPosition >= data.length) {
			return 0;
		}
		return data[readPosition];
	}

	/**
	 * 从指定位置截取字节，长度不超过剩余字节数
	 * 
	 * @param data
	 * @param readSize
	 * @param readPosition
	 * @return 无可读字节时返回null
	 */
	public static byte[] subBytes(byte[] data, int readSize, int readPosition) {
		// c is the count of bytes left from readPosition and caps readSize: with length 10,
		// position 7 and readSize 5, c is 3 and 3 bytes are copied; position 10 gives c = 0 and
		// null.
		int c = data.length - readPosition;
		if (c <= readSize) {
			readSize = c;
		}
		if (readSize <= 0) {
			return null;
		}
		byte[] ret = new byte[readSize];
		System.arraycopy(data, readPosition, ret, 0, readSize);
		return ret;
	}

	/**
	 * 写入字节
	 * 
	 * @param data
	 * @param startPosition
	 * @param value
	 * @return 写入后的位置，失败返回0
	 */
	public static int writeByte(byte[] data, int startPosition, byte value) {
		// At least one byte must exist at startPosition: with length 4, position 3 writes and
		// returns 4, while position 4 returns 0.
		if (data.length < startPosition + 1) {
			return 0;
		}

		data[startPosition] = value;

		return startPosition + 1;
	}

	public static int writeBytes(byte[] data, int startPosition, byte[] value) {
		// A null value or too little room returns 0 before anything is written.
		if (value == null || data.length < startPosition + value.length) {
			return 0;
		}

		System.arraycopy(value, 0, data, startPosition, value.length);
		return startPosition + value.length;
	}

	/**
	 * Copies the first valueLen bytes of value; if value is null or shorter than valueLen,
	 * arraycopy throws, the exception is caught and 0 is returned.
	 */
	public static int writeBytesLen(byte[] data, int startPosition, int valueLen, byte[] value) {
		if (data.length < startPosition + valueLen) {
			return 0;
		}
		try {
			System.arraycopy(value, 0, data, startPosition, valueLen);
			return startPosition + valueLen;
		} catch (Exception ex) {
		}
		return 0;
	}

	public static int writeBytesToEnd(byte[] data, int startPosition, byte[] value) {
		// valueLen is everything from startPosition to the end of data, so value must hold at
		// least that many bytes; otherwise arraycopy throws and the catch returns 0.
		int valueLen = data.length - startPosition;
		if (data.length < (startPosition + valueLen)) {
			return 0;
		}
		try {
			System.arraycopy(value, 0, data, startPosition, valueLen);
			return startPosition + valueLen;
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * 读取字符（高位在前）
	 * 
	 * @param data
	 * @param readPosition
	 * @return char
	 */
	public final static char readChar(byte[] data, int readPosition) {
		// Big-endian: {0x12, 0x34} gives 0x1234; positions out of range throw.
		return (char) (((char) (data[readPosition] & 0xFF) << 8) | (char) (data[readPosition + 1] & 0xFF));
	}

	/**
	 * Returns int so that -1 stays apart from every char value, 0 to 65535.
	 */
	public static int readCharSafe(byte[] data, int readPosition) {
		try {
			return readChar(data, readPosition);
		} catch (Exception ex) {
		}
		return -1;
	}

	public static int writeChar(byte[] data, int startPosition, char value) {
		// Two bytes are needed at startPosition, written high byte first by charToBytes.
		if (data.length < startPosition + 2) {
			return 0;
		}
		try {
			byte[] bval = charToBytes(value);
			System.arraycopy(bval, 0, data, startPosition, bval.length);
			return startPosition + bval.length;
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * 读取短整型（高位在前）
	 * 
	 * @param data
	 * @param readPosition
	 * @return short
	 */
	public static short readShort(byte[] data, int readPosition) {
		// Only the array length is checked, so a position near the end throws inside the try and
		// yields 0; {0xFF, 0xFE} gives 0xFFFE, which the short cast turns into -2.
		if (data.length < 2) {
			return 0;
		}
		try {
			char b = (char) (((char) (data[readPosition++] & 0xFF) << 8) | (char) (data[readPosition] & 0xFF));
			return (short) b;
		} catch (Exception ex) {
		}
		return 0;
	}

	public final static int readInt(byte[] data, int readPosition) {
		// Big-endian with no bounds check: {0, 0, 1, 2} gives 258.
		return ((data[readPosition] & 0xFF) << 24) | ((data[readPosition + 1] & 0xFF) << 16) | ((data[readPosition + 2] & 0xFF) << 8) | (data[readPosition + 3] & 0xFF);
	}

    /**
     * 读取最多8个字节为long
     *
     * @param bytes 字节数组
     * @param off 开始位置
     * @param len 读取长度，最多8个字节
     * @return 转化后的long
     */
    public static long bytesToLong(byte[] bytes, int off, int len) {
        // len is turned into the exclusive end index and at most 8 bytes are read: off 2 and len 3
        // read indexes 2 to 4, while len 10 reads only 8 bytes.
        final int count = 8;
        if (len > count) {
            len = off + count;
        } else {
        	len += off;
		}

        long num = 0;
        // Each byte is shifted in below the earlier ones, so the first byte ends up most
        // significant and fewer than 8 bytes give a right-aligned value, e.g. {0x01, 0x02} gives
        // 0x0102.
        for (int ix = off; ix < len; ++ix) {
            num <<= 8;
            num |= (bytes[ix] & 0xff);
        }
        // The high and low 32 bits both stay in place. For example, 0x0000000100000002 stays
        // 0x0000000100000002, so the result is the plain big-endian value.
        num = (num & 0xffffffffL) | (num & 0xffffffff00000000L);

        return num;
    }

	public static long readLongSafe(byte[] data, int readPosition) {
		try {
			// Reads the 8 bytes from readPosition; fewer than 8 available bytes throw and yield
			// -1.
			return bytesToLong(data, readPosition, 8);
		} catch (Exception ex) {
		}
		return -1L;
	}

	public static int readIntSafe(byte[] data, int readPosition) {
		try {
			// Fewer than four bytes from readPosition throw inside readInt and yield -1.
			return readInt(data, readPosition);
		} catch (Exception ex) {
		}
		return -1;
	}

	public static int writeIntAt(byte[] data, int startPosition, int value) {
		// The check only requires one free byte, but four are written; if fewer remain, arraycopy
		// throws and 0 is returned.
		if (data.length < startPosition + 1) {
			return 0;
		}
		try {
			byte[] bval = intToBytes(value);
			System.arraycopy(bval, 0, data, startPosition, bval.length);
			return startPosition + bval.length;
		} catch (Exception ex) {
		}

		return 0;
	}

	/**
	 * 整型转换为4个字节（高位在前）
	 * 
	 * @param value
	 * @return byte[]
	 */
	public static byte[] intToBytes(int value) {
		// Big-endian: 258 becomes {0, 0, 1, 2}.
		return new byte[] { (byte) (value >> 24 & 0XFF), (byte) (value >> 16 & 0XFF), (byte) (value >> 8 & 0XFF), (byte) (value & 0XFF) };
	}

	/**
	 * 长整形数字转换为字节数组
	 * 
	 * @param num
	 *            需要转换的长整型数字
	 * @return
	 */
	public static byte[] longToBytes(long num) {
		// 新建长度为8的字节数组
		byte[] bytes = new byte[8];
		// i = 0 takes bits 56 to 63, so the most significant byte comes first; 1L becomes seven
		// zero bytes followed by 1.
		for (int i = 0; i < 8; i++) {
			// 向右移位保留要转换的位数，然后强制转换为byte
			bytes[i] = (byte) (num >>> (56 - (i * 8)));
		}
		return bytes;
	}

	public static int writeLong(byte[] data, int startPosition, long value) {
		// As in writeIntAt, only one free byte is checked, and arraycopy throws, yielding 0, when
		// fewer than the 8 bytes remain.
		if (data.length < startPosition + 1) {
			return 0;
		}
		try {
			byte[] bval = longToBytes(value);
			System.arraycopy(bval, 0, data, startPosition, bval.length);
			return startPosition + bval.length;
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * 读取字符串
	 * 
	 * @param data
	 * @param readPosition
	 * @param readCount
	 * @return String
	 */
	public static String readString(byte[] data, int readPosition, int readCount) {
		// A range past the end returns null instead of throwing; a negative position is not caught
		// here.
		if (data.length < readPosition + readCount) {
			return null;
		}
		String result = null;

		try {
			result = new String(data, readPosition, readCount, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			// Falls back to the platform default charset if UTF-8 is reported unsupported.
			result = new String(data, readPosition, readCount);
		}
		return result;
	}

	/**
	 * 读取字符串直到结尾
	 * 
	 * @param data
	 * @param readPosition
	 * @return String
	 */
	public static String readStringFrom(byte[] data, int readPosition) {
		// Reads every byte from readPosition to the end; a position equal to the length gives an
		// empty string.
		return readString(data, readPosition, data.length - readPosition);
	}

	/**
	 * 拼接两个字节数组
	 * 
	 * @param first
	 * @param second
	 * @return byte[]
	 */
	public static byte[] concat(byte[] first, byte[] second) {
		// first is copied to the start and second right after it; either being null throws
		// NullPointerException.
		byte[] bytes = new byte[first.length + second.length];
		for (int i = 0; i < first.length; i++) {
			bytes[i] = first[i];
		}
		for (int i = 0; i < second.length; i++) {
			bytes[first.length + i] = second[i];
		}
		return bytes;
	}

	/**
	 * 把指定字符串转换为UTF-8字节数组
	 * 
	 * @param value
	 * @return byte[]
	 */
	public static byte[] stringToBytes(String value) {
		try {
			// Only UnsupportedEncodingException is caught, so a null value still throws
			// NullPointerException.
			return value.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * 将两个字节转化为短整型（低位在前）
	 * 
	 * @param data
	 *            长度为2的字节数组
	 * @return short 由两个字节转化为短整型
	 */
	public static short bytesToShortLE(byte[] data) {
		// Little-endian: {0x34, 0x12} gives 0x1234; any length other than 2 returns 0.
		if (data.length != 2) {
			return 0;
		}
		int s = 0;
		try {
			s = unsignedByte(data[0]) | unsignedByte(data[1]) << 8;
		} catch (Exception ex) {
		}

		return (short) (s);
	}

	/**
	 * 将两个字节中的第一个字节转化为无符号的短整型
	 * 
	 * @param data
	 *            长度为2的字节数组
	 * @return short
	 */
	public static short bytesToShortFirstByte(byte[] data) {
		// Only the first byte is used, read as unsigned: {0xFF, 0x00} gives 255.
		if (data.length != 2) {
			return 0;
		}
		int s = 0;
		try {
			s = unsignedByte(data[0]);
		} catch (Exception ex) {
		}

		return (short) (s);
	}

	private static int unsignedByte(byte b) {
		// Maps -128..-1 to 128..255 and leaves the rest unchanged, the same as b & 0xFF.
		return b < 0 ? b + 256 : b;
	}

	/**
	 * 将4个字节转化为整型（低位在前）
	 * 
	 * @param data
	 *            长度为4的字节数组
	 * @return int
	 */
	public static int bytesToInt(byte[] data) {
		// Little-endian: {2, 1, 0, 0} gives 258; any length other than 4 returns 0.
		if (data.length != 4) {
			return 0;
		}
		int s = 0;
		try {
			s = (unsignedByte(data[0]) | unsignedByte(data[1]) << 8 | unsignedByte(data[2]) << 16 | unsignedByte(data[3]) << 24);
		} catch (Exception ex) {
		}

		return s;
	}

	/**
	 * 将多个字节转化为字符串（每两个字节一个字符，低位在前）
	 * 
	 * @param data
	 * @return String 出错时返回空字符串
	 */
	public static String bytesToString(byte[] data) {
		try {
			StringBuffer stringBuffer = new StringBuffer("");
			// Each pass uses two bytes, the low byte first, because i is also advanced inside the
			// body: {0x41, 0x00} gives "A". An odd length makes the last read go past the end,
			// which the catch turns into "".
			for (int i = 0; i < data.length; i++) {
				// and运算保留低8位
				int temp = data[i++] & 0xff;
				// and运算保留低8位左移8位
				int temp2 = data[i] << 8 & 0xff00;

				// 合位到temp
				temp = temp | temp2;
				stringBuffer.append((char) temp);
			}
			return stringBuffer.toString();
		} catch (Exception ex) {
		}
		return "";
	}

	/**
	 * char字符转换成2个byte字节
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] charToBytes(char value) {

		byte[] str = new byte[2];
		// High byte first, the reverse of bytesToString's order: 'A' (0x0041) becomes {0x00,
		// 0x41}.
		byte temp = (byte) ((value & 0xff00) >>> 8);// 取字符c的高8位
		str[0] = temp;
		temp = (byte) (value & 0xff);// 取字符c的低8位
		str[1] = temp;

		return str;
	}

	/**
	 * 从指定开始位置复制指定长度的字节
	 * 
	 * @param value
	 * @param startIndex 开始位置
	 * @param endIndex 复制的长度
	 * @return byte[]
	 */
	public static byte[] copyRange(byte[] value, int startIndex, int endIndex) {
		// endIndex is the number of bytes copied, not an end index: copyRange(v, 2, 3) returns
		// v[2], v[3] and v[4].
		byte[] newArray = new byte[endIndex];
		System.arraycopy(value, startIndex, newArray, 0, newArray.length);
		return newArray;
	}

}
