/*
 * Turns a Serializable object into a String and back using Java object serialization, with each
 * byte mapped to one character through ISO-8859-1, so the string from serialize can be given to
 * deserialize to rebuild the object. I/O and missing-class failures are logged through AppLogs and
 * not thrown; serialize then returns an empty string and deserialize returns null.
 */
package com.obdario.control.util;

import com.obdario.control.tools.AppLogs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class ObjectSerializer {

    public static String serialize(Object object) {
        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream out = null;
        String string = null;
        try {
            byteOut = new ByteArrayOutputStream();
            out = new ObjectOutputStream(byteOut);
            out.writeObject(object);
            byte[] bytes = byteOut.toByteArray();
            // ISO-8859-1 maps every byte value 0–255 to the character with the same code, so the
            // string holds exactly one char per byte and getBytes with the same charset in
            // deserialize restores the identical byte array.
            string = new String(
                    bytes, "ISO-8859-1"); //$NON-NLS-1$
        } catch (IOException e) {
            AppLogs.logException(e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (byteOut != null) {
                    byteOut.close();
                }
            } catch (IOException e) {
                AppLogs.logException(e);
            }
        }

        // A failed write leaves string null, so callers get "" rather than null.
        return string == null ? "" : string; //$NON-NLS-1$
    }

    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T deserialize(String str, Class<T> objectClass) {
        if (str == null) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            byte[] bytes = str.getBytes("ISO-8859-1"); //$NON-NLS-1$
            in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Serializable object = (Serializable) in.readObject();
            return (T) object;
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (ClassNotFoundException e) {
            AppLogs.logException(e);
        } catch (IOException e) {
            AppLogs.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLogs.logException(e);
                }
            }
        }
        return null;
    }
}
