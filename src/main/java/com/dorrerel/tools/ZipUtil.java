/*
 * Unpacks a zip archive into a folder and creates the folder and any parent directories that
 * entries need. Each entry's target is resolved to a canonical path and is skipped unless it lies
 * inside the folder. Any exception ends the run with false, and files already written stay in
 * place.
 */
package com.dorrerel.tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip 文件到指定目录（礼物、座驾等动画资源包）。
 */
public class ZipUtil {

    /**
     * Extracts every entry of the zip into the folder; entries that would land outside it are
     * skipped. Returns false when the file can't be read or written.
     */
    public static boolean upZipFile(File zipFile, String folderPath) {
        if (zipFile == null || !zipFile.exists() || folderPath == null) {
            return false;
        }
        File folder = new File(folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (ZipFile zf = new ZipFile(zipFile)) {
            // The trailing separator stops a sibling such as /data/gift2 from passing the prefix
            // test for /data/gift.
            String root = folder.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zf.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                // Canonical paths resolve "..". With folder /a/b, the entry "../c.txt" becomes
                // /a/c.txt, which lacks the prefix and is skipped.
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // Parents are made here because a file entry can come before its directory entry,
                // or without one.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (InputStream in = zf.getInputStream(entry);
                     OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
