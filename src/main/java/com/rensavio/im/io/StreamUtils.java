/*
 * Reads whole byte arrays from a raw Android resource, a file path, or an open stream. The first
 * two catch and print I/O errors and close their own streams; readBytes lets an IOException reach
 * the caller but still closes the stream it was given.
 */
package com.rensavio.im.io;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static byte[] readRawResource(Context context, int resId){
        byte[] data = null;
        BufferedInputStream bis = null;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            bis = new BufferedInputStream(is);
            // The array is sized from available(), and a zero result leaves data null, so an empty
            // resource returns null rather than an empty array.
            int len = bis.available();
            if (len > 0) {
                data = new byte[len];
            }
            if(data!=null) {
                int index = 0;
                byte[] buffer = new byte[256];
                int readBytes = 0;
                // Chunks of up to 256 bytes are copied at the running index; for example 600 bytes
                // arrive as 256, 256 and 88 at offsets 0, 256 and 512.
                while ((readBytes = bis.read(buffer, 0, buffer.length)) != -1) {
                    System.arraycopy(buffer, 0, data, index, readBytes);
                    index += readBytes;
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(bis!=null){
                try {
                    bis.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public static byte[] readFileBytes(String filePath){
        File file = new File(filePath);
        // A missing file yields null, as does a read error below.
        if(!file.exists()) {
            return null;
        }
        ByteArrayOutputStream baos = null;
        try {
            // The file length only presizes the buffer; the output still grows to whatever is
            // read.
            baos  = new ByteArrayOutputStream((int)file.length());
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (baos != null) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                byte[] buffer = new byte[3*1024];
                int bufferSize = 0;
                while ((bufferSize = bis.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, bufferSize);
                }
                // Returned from inside try, and the finally block still closes both streams.
                return baos.toByteArray();
            } catch (IOException io) {
                io.printStackTrace();
            } finally {
                try {
                    if (bis != null) {
                        bis.close();
                    }
                    if (baos != null) {
                        baos.close();
                    }
                } catch (IOException io) {
                    io.printStackTrace();
                }
            }
        }
        return null;
    }

    /** Reads the whole stream and closes it. */
    public static byte[] readBytes(InputStream in) throws java.io.IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            // Reads 4096-byte chunks until end of stream; an IOException from reading reaches the
            // caller after the stream is closed.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
