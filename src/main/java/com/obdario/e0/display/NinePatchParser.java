/*
 * Decodes a binary nine-patch chunk into stretch divisions for each axis, a colour array and a
 * padding rect. parse reads the buffer strictly in sequence (flag byte, three count bytes, skipped
 * and padding ints, then the three arrays), so the read order must match the data layout.
 */
package com.obdario.e0.display;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Nine-Patch解析器
 * 解析Nine-Patch图片的拉伸区域和内容区域信息
 */
public class NinePatchParser {
    // 分割数为0或为奇数时视为无效数据，直接抛出异常
    private static void validateDivCount(int count) {
        if (count == 0 || (count & 0x01) != 0) {
            throw new RuntimeException("invalid nine-patch: " + count);
        }
    }

    public static final int FLAG_DISABLED = 0x00;

    public static final int FLAG_ENABLED = 0x01;

    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;
    public final Rect padding = new Rect();

    /**
     * 读取整数数组
     */
    private static void readInts(int[] values, ByteBuffer buffer) {
        int n = values.length;
        for (int i = 0; i < n; i++) {
            values[i] = buffer.getInt();
        }
    }

    /**
     * 解析9patch文件
     */
    public static NinePatchParser parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());

        // Only a zero first byte yields null; any other value is treated as enabled.
        if (buffer.get() == FLAG_DISABLED) {
            return null;
        }

        NinePatchParser ninePatch = new NinePatchParser();
        // Each count is one signed byte, so a value above 127 becomes negative and the array
        // allocation throws.
        ninePatch.xDivs = new int[buffer.get()];
        ninePatch.yDivs = new int[buffer.get()];
        ninePatch.colors = new int[buffer.get()];

        validateDivCount(ninePatch.xDivs.length);
        validateDivCount(ninePatch.yDivs.length);

        // skip 4 bytes
        buffer.getInt();
        // skip 4 bytes
        buffer.getInt();

        // Padding is stored as left, right, top, bottom, which differs from the Rect constructor's
        // left, top, right, bottom order.
        ninePatch.padding.left = buffer.getInt();
        ninePatch.padding.right = buffer.getInt();
        ninePatch.padding.top = buffer.getInt();
        ninePatch.padding.bottom = buffer.getInt();
        // skip 4 bytes
        buffer.getInt();

        readInts(ninePatch.xDivs, buffer);
        readInts(ninePatch.yDivs, buffer);
        readInts(ninePatch.colors, buffer);

        return ninePatch;
    }
}
