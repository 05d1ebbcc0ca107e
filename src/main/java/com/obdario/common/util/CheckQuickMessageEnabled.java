package com.obdario.common.util;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads the state of a system download: its status and how many bytes have arrived.
 */
public class CheckQuickMessageEnabled {

    private final DownloadManager downloadManager;

    public CheckQuickMessageEnabled(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * @return {bytes downloaded, total bytes, status}; -1 for each when the download is unknown
     */
    public int[] getBytesAndStatus(long downloadId) {
        // Each slot stays -1 when there is no manager or no row for this id.
        int[] result = new int[]{-1, -1, -1};
        if (downloadManager == null) {
            return result;
        }
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
            // An unknown id gives an empty cursor, so moveToFirst is false and the -1 values
            // stand.
            if (cursor != null && cursor.moveToFirst()) {
                // getInt holds at most Integer.MAX_VALUE bytes. The total size stays -1 until the
                // system knows it.
                result[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                result[1] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                result[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // The cursor is closed even when the query or a read throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * @return the DownloadManager.STATUS_* of the download, -1 when it is unknown
     */
    public int getDownloadStatus(long downloadId) {
        // Also returns -1 when the manager is null.
        return getBytesAndStatus(downloadId)[2];
    }
}
