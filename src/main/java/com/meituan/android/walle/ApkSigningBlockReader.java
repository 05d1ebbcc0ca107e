/*
 * Reads the ID-value pairs stored in an APK's signing block and returns the value for one ID,
 * either as bytes or as UTF-8 text. Each public call reopens the file, has ApkSignatureParser
 * locate the block and parse it into a map, and then picks out the requested entry. A read or
 * parse failure, or a missing ID, comes back as null rather than as an exception.
 */
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;

public final class ApkSigningBlockReader {

    /**
     * Hidden constructor to prevent instantiation.
     */
    private ApkSigningBlockReader() {}

    /**
     * 在APK中查找指定ID的直接签名block
     *
     * @param signedApk       APK文件
     * @param targetBlockId   需要查找的签名block的ID
     * @return 该签名block的数据
     */
    public static byte[] getSignatureBlock(File signedApk, int targetBlockId) {
        Map<Integer, ByteBuffer> blockMap = findSignatureBlocks(signedApk);
        if (blockMap == null) {
            return null;
        }
        ByteBuffer block = blockMap.get(targetBlockId);
        if (block == null) {
            return null;
        }
        return toByteArray(block);
    }

    /**
     * 在APK中查找指定id的直接签名block的数据
     *
     * @param signedApk       APK文件
     * @param targetBlockId   需要查找的签名block的ID
     * @return 该签名block的数据
     */
    public static String getSignatureBlockString(File signedApk, int targetBlockId) {
        byte[] data = getSignatureBlock(signedApk, targetBlockId);
        if (data == null) {
            return null;
        }
        String content;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            content = new String(data, "UTF-8");
            return content;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 把ByteBuffer转化为byte数组
    private static byte[] toByteArray(ByteBuffer block) {
        byte[] data = new byte[block.remaining()];
        // Copies the bytes between position and limit straight from the backing array without
        // moving the buffer's position; the buffer must have an accessible array, or array()
        // throws.
        System.arraycopy(block.array(), block.arrayOffset() + block.position(), data, 0, data.length);
        return data;
    }

    /**
     * Finds the ID-value pairs of blocks contained in the APK Signing Block of the provided
     * {@code apk}.
     * 查找提供的APK的APK签名段中包含的ID-值对
     *
     */
    private static Map<Integer, ByteBuffer> findSignatureBlocks(File apk) {
        Map<Integer, ByteBuffer> blockMap = null;
        RandomAccessFile srcFile = null;
        FileChannel channel = null;
        // An IOException or SignatureNotFoundException anywhere in this block leaves blockMap
        // null, which callers treat as no block found.
        try {
            srcFile = new RandomAccessFile(apk, "r");
            channel = srcFile.getChannel();
            ApkSignInfo dataSource = ApkSignatureParser.locate(channel);
            ByteBuffer buffer = dataSource.getBuffer();
            blockMap = ApkSignatureParser.parse(buffer);
        } catch (IOException ignored) {
        } catch (SignatureNotFoundException ignored) {
        } finally {
            // Channel and file are closed separately, each with its own ignored IOException, so a
            // failure closing one still lets the other close.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
            if (srcFile != null) {
                try {
                    srcFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return blockMap;
    }
}
