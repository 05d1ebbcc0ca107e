/*
 * Uploads the local file named by the first argument, sending the second argument with it. The
 * local file is deleted only after a successful 200 response, and the raw response is returned
 * either way.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;

import java.io.File;

public class DeleteFileTask extends AsyncTask<String, Integer, HttpClient.ApiResponse> {

    @Override
    protected HttpClient.ApiResponse doInBackground(String... strings) {
        // Callers must pass at least two strings, because strings[1] is read unconditionally.
        String photoUrl = strings[0];
        HttpClient.ApiResponse response = ApiRequests.uploadMessageMedia(photoUrl, strings[1], "", "");
        if (response.success && response.code == 200) {
            // Deletion is skipped for an empty path, and a failed upload always leaves the file in
            // place.
            if (!TextUtils.isEmpty(photoUrl)) {
                File file = new File(photoUrl);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return response;
    }

}
