/*
 * Fetches the photos of one album through ApiRequests.getCpAlbumPhotos and parses the reply into a
 * CpAlbumPhotosResult for the callback given to CpBaseTask.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;

import org.json.JSONException;

public class CpAlbumPhotosTask extends CpBaseTask<Void, Integer, CpAlbumPhotosResult> {
    private String albumId;

    /**
     * constructor
     *
     * @param callback callback
     */
    public CpAlbumPhotosTask(AsyncTaskCallback<CpAlbumPhotosResult> callback, String albumId) {
        super(callback);
        this.albumId = albumId;
    }

    /**
     * Only a reply with success set and code 200 fills content. Any other outcome, or a 200 with
     * an empty body, leaves content empty, and the method returns null. The Void varargs are
     * unused.
     */
    @Override
    protected CpAlbumPhotosResult doRequest(Void... strings) throws JSONException {

        HttpClient.ApiResponse apiResponse = ApiRequests.getCpAlbumPhotos(albumId);
        String content = "";
        if (apiResponse.success) {
            if (apiResponse.code == 200) {
                content = apiResponse.content;
            }
        }

        if (!StringUtils2.isNullOrEmpty(content)) {
            return JsonUtil.fromJson(content, CpAlbumPhotosResult.class);
        }

        return null;
    }
}
