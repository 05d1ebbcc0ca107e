package com.teldezo;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native AAC codec library (libaac) whose entry points AacCodec calls. It does no
 * AAC: its int cells are Java cells under handles, the encoder keeps the PCM it is handed in its
 * output file, the decoder hands a file's bytes back and reports the end of the file, and
 * accEncode copies its input to its output.
 */
public class aacJNI {
    private static final AtomicLong nextHandle = new AtomicLong(0x1000);
    private static final Map<Long, int[]> cells = new ConcurrentHashMap<>();
    private static final Map<Long, FileOutputStream> encoders = new ConcurrentHashMap<>();
    private static final Map<Long, FileInputStream> decoders = new ConcurrentHashMap<>();

    public static long new_intp() {
        return copy_intp(0);
    }

    public static long copy_intp(int value) {
        long handle = nextHandle.getAndIncrement();
        cells.put(handle, new int[] {value});
        return handle;
    }

    public static void delete_intp(long obj) {
        cells.remove(obj);
    }

    public static void intp_assign(long obj, int value) {
        int[] cell = cells.get(obj);
        if (cell != null) {
            cell[0] = value;
        }
    }

    public static int intp_value(long obj) {
        int[] cell = cells.get(obj);
        return cell == null ? 0 : cell[0];
    }

    /** Opens the output file; 0 when it can't be written. */
    public static long openEncoder(int sampleRate, int bitRate, String output, int channels, long codedLength) {
        try {
            long handle = nextHandle.getAndIncrement();
            encoders.put(handle, new FileOutputStream(output));
            return handle;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Appends the PCM to the output file: the count written, or -1. */
    public static int encode(long obj, byte[] pcm, int size) {
        FileOutputStream out = encoders.get(obj);
        if (out == null) {
            return -1;
        }
        try {
            out.write(pcm, 0, size);
            return size;
        } catch (IOException e) {
            return -1;
        }
    }

    public static void closeEncoder(long obj) {
        close(encoders.remove(obj));
    }

    /** Opens the file to decode; -1 when it can't be read. */
    public static long openDecoder(String input, int sampleRate, int channels, long length) {
        try {
            long handle = nextHandle.getAndIncrement();
            decoders.put(handle, new FileInputStream(input));
            return handle;
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reads at most the size in the cell outData into buffer and puts the count read there; returns
     * 0 while there is more, and 1 at the end of the file (or when it can't be read), where the
     * decoder is closed.
     */
    public static int decode(long obj, byte[] buffer, long outData) {
        FileInputStream in = decoders.get(obj);
        int read = -1;
        try {
            if (in != null) {
                read = in.read(buffer, 0, Math.min(buffer.length, intp_value(outData)));
            }
        } catch (IOException e) {
            read = -1;
        }
        intp_assign(outData, Math.max(read, 0));
        if (read > 0) {
            return 0;
        }
        closeDecoder(obj);
        return 1;
    }

    public static void closeDecoder(long obj) {
        close(decoders.remove(obj));
    }

    /** Copies the input file to the output file. */
    public static void accEncode(String input, String output, int sampleRate) {
        try (FileInputStream in = new FileInputStream(input); FileOutputStream out = new FileOutputStream(output)) {
            in.transferTo(out);
        } catch (IOException e) {
            // nothing more is written
        }
    }

    private static void close(Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // already closed
        }
    }
}
