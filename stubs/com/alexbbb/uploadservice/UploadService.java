/*
 * Stand-in for android-upload-service (com.alexbbb.uploadservice), not served on Maven Central:
 * the broadcast its uploads report on. An upload status broadcast carries "id" and "status":
 * 1 with "progress" (percent), 2 with "serverResponseCode" and "serverResponseMessage" when done,
 * 3 with "errorException" on failure.
 */
package com.alexbbb.uploadservice;

public final class UploadService {

    static final String ACTION_BROADCAST = "com.alexbbb.uploadservice.broadcast.status";

    private UploadService() {
    }

    /** The action of upload status broadcasts. */
    public static String a() {
        return ACTION_BROADCAST;
    }
}
