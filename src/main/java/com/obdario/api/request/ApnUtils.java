/*
 * Reads and changes the device's preferred APN through the telephony carriers content provider.
 * queryPreferredApn returns a three-element array from the preferred-APN row, or null when none
 * can be read. classifyApn and getNetworkType sort that array's first element into numeric
 * classes. resolveApnId uses that class to find or insert a matching carrier row and can make it
 * preferred through updatePreferredApn. Failures are logged through AppLogs and show up as -1 or
 * null instead of being thrown.
 */
package com.obdario.api.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obdario.control.init.AppHolder;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;

public class ApnUtils {

    public static final Uri CARRIERS_URI = Uri.parse("content://telephony/carriers");
    public static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Returns -1 unless a preferred APN exists and classifies as 2. It first scans carrier rows
     * whose numeric and mnc match the preferred row's second and third fields, and returns the id
     * of the first row whose name is in the net-type list. If none matches, it inserts a new row
     * and returns that row's id. When changePreferredApn is true, the returned id is also written
     * as the preferred APN.
     */
    public static int resolveApnId(boolean changePreferredApn) {
        try {
            String[] info = queryPreferredApn();
            if (info == null || classifyApn(info[0]) != 2) {
                return -1;
            }
            Cursor cursor = null;
            try {
                cursor = AppHolder.application.getContentResolver().query(CARRIERS_URI, null, "numeric=? and mnc=?", new String[]{info[1], info[2]}, null);
            } catch (Exception e) {
                AppLogs.logException(e);
            }
            String id = "";
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String apn = cursor.getString(cursor.getColumnIndex(""));
                    if (apn.equals("cmnet") || apn.equals("") || apn.equals("uninet") || apn.equals("#777") || apn.equals("ctnet") || apn.equals("internet")) {
                        id = cursor.getString(cursor.getColumnIndex(""));
                        break;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }

            // A matching row ends the method here, and no row is inserted.
            if (!id.equals("")) {
                if (changePreferredApn) {
                    updatePreferredApn(Integer.parseInt(id));
                }
                return Integer.parseInt(id);
            }

            // The inserted row's name is picked from the preferred APN's name. A name that maps to
            // nothing leaves it empty, so nothing is inserted and the method falls through to
            // return -1.
            String name = "cmnet";
            if (!info[0].equals("")) {
                if (info[0].equals("") || info[0].equals("uniwap")) {
                    name = "uniwap";
                } else if (info[0].equals("ctwap")) {
                    name = "ctwap";
                } else {
                    name = "";
                }
            }
            if (!name.equals("")) {
                ContentResolver resolver = AppHolder.application.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("name", name);
                values.put("", name);
                values.put("", "460");
                values.put("", info[2]);
                values.put("numeric", info[1]);
                Uri newRow = resolver.insert(CARRIERS_URI, values);
                Cursor newCursor = null;
                short newId;
                // If the insert returns null, the id becomes -1, and that -1 is still passed to
                // updatePreferredApn when requested.
                if (newRow != null) {
                    newCursor = resolver.query(newRow, null, null, null, null);
                    int idIndex = newCursor.getColumnIndex("");
                    newCursor.moveToFirst();
                    newId = newCursor.getShort(idIndex);
                } else {
                    newId = -1;
                }

                if (newCursor != null) {
                    newCursor.close();
                }
                if (changePreferredApn) {
                    updatePreferredApn(newId);
                }
                return newId;
            }
        } catch (Exception e) {
            AppLogs.logException(e);
            return -1;
        }
        return -1;
    }

    // 0：无首选接入点，1：net 类接入点，2：wap 类接入点，3：其他
    public static int getNetworkType() {
        // Returns 0 only when queryPreferredApn yields null. The internet name is checked first,
        // so it returns 3 here even though classifyApn counts it as net.
        String[] info = queryPreferredApn();
        if (info == null) {
            return 0;
        }

        String apn = info[0];
        if (apn.equals("") || apn.equals("internet")) {
            return 3;
        } else if (apn.equals("cmnet") || apn.equals("uninet") || apn.equals("#777") || apn.equals("ctnet")) {
            return 1;
        } else if (apn.equals("") || apn.equals("ctwap") || apn.equals("") || apn.equals("uniwap")) {
            return 2;
        }
        return 3;
    }

    /**
     * Any exception is logged and swallowed, so callers get no signal that the preferred APN did
     * not change.
     */
    public static void updatePreferredApn(int apnId) {
        try {
            ContentResolver resolver = AppHolder.application.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("", apnId);
            resolver.update(PREFERRED_APN_URI, values, null, null);
        } catch (Exception e) {
            AppLogs.logException(e);
        }
    }

    /**
     * Returns null when the query fails or has no first row. Otherwise projection columns 1 to 3
     * fill slots 0 to 2, and column 0 is requested but never read.
     */
    public static String[] queryPreferredApn() {
        String[] result = null;
        Cursor cursor = null;
        try {
            cursor = AppHolder.application.getContentResolver().query(PREFERRED_APN_URI, new String[]{"", "", "", ""}, null, null, null);
        } catch (Exception e) {
            AppLogs.logException(e);
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = new String[3];
                result[0] = cursor.getString(1);
                result[1] = cursor.getString(2);
                result[2] = cursor.getString(3);
            }
        }
        // Errors while closing are ignored, so a result that was already read is still returned.
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e2) {
        }
        return result;
    }

    // 1：net 类接入点，2：wap 类接入点，0：其他
    public static int classifyApn(String apn) {
        // Null or empty input returns 0. A name in neither list also returns 0.
        if (!StringUtils2.isEmpty(apn)) {
            if (apn.equals("cmnet") || apn.equals("") || apn.equals("uninet") || apn.equals("#777") || apn.equals("ctnet") || apn.equals("internet")) {
                return 1;
            }

            if (apn.equals("") || apn.equals("ctwap") || apn.equals("") || apn.equals("uniwap")) {
                return 2;
            }
        }
        return 0;
    }
}
