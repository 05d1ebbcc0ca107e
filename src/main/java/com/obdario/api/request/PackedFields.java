/*
 * Packs a counter, a type and a level into one 10-byte big-endian buffer: bytes 0–7 hold the
 * counter, byte 8 the type and byte 9 the level. The setters and getters work only on buffer and
 * never touch the public counter, flag or size fields.
 */
package com.obdario.api.request;

public class PackedFields {
    public long counter = 0;
    public boolean flag = false;
    public int size = 10;
    /**
     * The length comes from size once, when the object is created; a later change to size leaves
     * buffer as it is.
     */
    byte[] buffer = new byte[size];

    public void setCounter(long counter) {
        longToBytes(counter, buffer, 0, 8);
    }

    public void setType(int type) {
        // Only the low 8 bits are kept, so getType returns 0–255; setType(300) reads back 44 and
        // setType(-1) reads back 255.
        intToBytes(type, buffer, 8, 9);
    }

    public void setLevel(int level) {
        intToBytes(level, buffer, 9, 10);
    }

    public long getCounter() {
        return bytesToLong(buffer, 0, 8);
    }

    public int getType() {
        return bytesToInt(buffer, 8, 9);
    }

    public int getLevel() {
        return bytesToInt(buffer, 9, 10);
    }

    /**
     * Reads most significant byte first, shifting left 8 and OR-ing each unsigned byte; over 8
     * bytes a set top bit yields a negative long.
     */
    private static long bytesToLong(byte bytes[], int start, int end) {
        long ret = 0;
        for (int i = start; i < end; i++) {
            ret <<= 8;
            ret |= bytes[i] & 0xFF;
        }
        return ret;
    }

    private static int bytesToInt(byte bytes[], int start, int end) {
        return (int) bytesToLong(bytes, start, end);
    }

    private static void longToBytes(long val, byte[] bytes, int start, int end) {
        for (int idx = end - 1; idx >= start; idx--) {
            // For negative val the remainder is negative, but its low 8 bits still match val's,
            // and the arithmetic shift keeps the sign, so -2 round-trips exactly.
            bytes[idx] = (byte) (val % 256);
            val >>= 8;
        }
    }

    private static void intToBytes(int val, byte[] bytes, int start, int end) {
        longToBytes((long) val, bytes, start, end);
    }
}
