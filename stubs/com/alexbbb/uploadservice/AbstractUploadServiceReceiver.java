/*
 * Stand-in for android-upload-service (com.alexbbb.uploadservice), not served on Maven Central:
 * a receiver of upload status broadcasts (see UploadService) that hands each one to progress,
 * error or completion.
 */
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    private static final int STATUS_IN_PROGRESS = 1;
    private static final int STATUS_COMPLETED = 2;
    private static final int STATUS_ERROR = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !UploadService.ACTION_BROADCAST.equals(intent.getAction())) {
            return;
        }
        String id = intent.getStringExtra("id");
        switch (intent.getIntExtra("status", 0)) {
            case STATUS_IN_PROGRESS:
                a(id, intent.getIntExtra("progress", 0));
                break;
            case STATUS_COMPLETED:
                a(id, intent.getIntExtra("serverResponseCode", 0), intent.getStringExtra("serverResponseMessage"));
                break;
            case STATUS_ERROR:
                a(id, (Exception) intent.getSerializableExtra("errorException"));
                break;
            default:
                break;
        }
    }

    /** register. */
    public void a(Context context) {
        IntentFilter filter = new IntentFilter(UploadService.ACTION_BROADCAST);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    /** unregister. */
    public void b(Context context) {
        context.unregisterReceiver(this);
    }

    /** Progress, in percent. */
    public abstract void a(String uploadId, int progress);

    public abstract void a(String uploadId, Exception exception);

    /** Done, with the server's answer. */
    public abstract void a(String uploadId, int serverResponseCode, String serverResponseMessage);
}
