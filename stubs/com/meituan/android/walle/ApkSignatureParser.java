/*
 * Stand-in for Walle (com.meituan.android.walle), the APK channel reader, not served on Maven
 * Central; it fills in around the project's own ChannelInfoReader and ApkSigningBlockReader: finds the APK Signing Block (just before
 * the ZIP central directory, ending in the magic "APK Sig Block 42") and splits its ID-value pairs.
 */
package com.meituan.android.walle;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class ApkSignatureParser {

    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private ApkSignatureParser() {
    }

    static ApkSignInfo locate(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("not a ZIP file");
        }
        int tailSize = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        int eocd = -1;
        for (int pos = tailSize - EOCD_MIN_SIZE; pos >= 0; pos--) {
            if (tail.getInt(pos) == EOCD_SIG && (tail.getShort(pos + 20) & 0xffff) == tailSize - EOCD_MIN_SIZE - pos) {
                eocd = pos;
                break;
            }
        }
        if (eocd < 0) {
            throw new SignatureNotFoundException("no ZIP end of central directory");
        }
        long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirOffset < 32) {
            throw new SignatureNotFoundException("no room for a signing block");
        }
        ByteBuffer footer = read(channel, centralDirOffset - 24, 24);
        for (int i = 0; i < MAGIC.length; i++) {
            if (footer.get(8 + i) != MAGIC[i]) {
                throw new SignatureNotFoundException("no APK Signing Block before the central directory");
            }
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirOffset - 8) {
            throw new SignatureNotFoundException("bad APK Signing Block size " + blockSize);
        }
        long blockStart = centralDirOffset - blockSize - 8;
        ByteBuffer block = read(channel, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            throw new SignatureNotFoundException("APK Signing Block sizes differ");
        }
        block.position(8);
        block.limit(block.capacity() - 24);
        return new ApkSignInfo(block.slice().order(ByteOrder.LITTLE_ENDIAN));
    }

    static Map<Integer, ByteBuffer> parse(ByteBuffer pairs) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> blocks = new LinkedHashMap<>();
        ByteBuffer buffer = pairs.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.remaining() >= 8) {
            long length = buffer.getLong();
            if (length < 4 || length > buffer.remaining()) {
                throw new SignatureNotFoundException("bad ID-value pair length " + length);
            }
            int id = buffer.getInt();
            int valueLength = (int) length - 4;
            ByteBuffer value = buffer.slice();
            value.limit(valueLength);
            blocks.put(id, value.order(ByteOrder.LITTLE_ENDIAN));
            buffer.position(buffer.position() + valueLength);
        }
        return blocks;
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        channel.position(offset);
        while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
            // keep reading
        }
        buffer.flip();
        return buffer;
    }
}
