/*
 * Fetches one ad by id in the background, stores it locally and reports the outcome to a listener.
 * doInBackground requests the ad; on an HTTP 200 reply whose JSON errno is 0 it opens a repository
 * on a fixed user database, then updates the existing row or inserts a new one. The values read
 * from the JSON are kept in fields of the task so that onPostExecute can pack them, with the
 * result code, into a map for the callback.
 */
package com.obdario.ad.fetch;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdario.ad.db.AdRepository;
import com.obdario.ad.entity.AdInfo;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.activity.MainTabActivity;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdFetchTask extends AsyncTask<String, Integer, Integer> {
    private ResultListener2 callback    = null;
    /**
     * These start as empty strings, so a failed fetch reports empty values rather than null.
     */
    private String          adId        = "";
    private String          adUrl        = "";
    private String          adDuration        = "";
    private String          adType        = "";
    private String          adContent        = "";
    private String          adStyle        = "";
    private String          adSrc        = "";
    private String          adHref        = "";
    private String          adShowFront        = "";
    public AdFetchTask(ResultListener2 callback) {
        this.callback = callback;
    }

    @Override
protected Integer doInBackground(String... params) {
        // -1 is returned unless the reply is 200, errno is 0 and the repository opens.
        int ad_errno = -1;
        adId = params[0];
        HttpClient.ApiResponse response = ApiRequests.requestAd(params[0]);
        // A failed or non-200 response skips parsing and keeps -1.
        if (response.success && response.statusCode == HttpURLConnection.HTTP_OK) {
            JSONObject json;
            AdInfo ad;
            try {
                json = new JSONObject(response.body);
                if (json.has("errno") && json.getInt("errno") == 0) {
                    String userid = "1000000000";
                    AdRepository adRepository = null;
                    try {
                        // A failure opening the database is swallowed and leaves adRepository
                        // null, which skips storing.
                        SQLiteDatabase mDb = DBManager.getInstance().getDatabase(userid);
                        adRepository = new AdRepository(mDb, ApplicationBase.instance);
                    } catch (Exception e) {
                    }
                    if(adRepository!=null) {
                        // errno is recorded before the fields are read, so a JSONException from a
                        // missing key after this point still returns 0, but nothing is saved.
                        ad_errno = json.getInt("errno");
                        adUrl = json.getString("url");
                        adDuration = json.getString("duration");
                        // type is fixed to 1 only for the callback map; the stored AdInfo keeps
                        // whatever Gson reads from the body.
                        adType = "1";
                        adContent = json.getString("content");
                        adStyle = json.getString("style");
                        adSrc = json.getString("src");
                        adShowFront = json.getString("show_front");
                        adHref = json.getString("href");
                        // Gson fills AdInfo from the whole reply, then the requested id replaces
                        // any id the body held.
                        ad = new Gson().fromJson(json.toString(), AdInfo.class);
                        ad.setId(adId);
                        // ad_tag is copied from the existing row, so an update keeps the local
                        // value instead of what the body gave.
                        AdInfo adInfo = adRepository.findById(params[0]);
                        if (adInfo != null) {
                            ad.setAd_tag(adInfo.getAd_tag());
                            adRepository.updateInfo(ad);
                        } else {
                            adRepository.insertInfo(ad);
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return ad_errno;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // resultCode is -1 on failure, otherwise the errno, which can only be 0 here.
        Map<String, Object> params = new HashMap<>();
        params.put("resultCode", result);
        params.put("url", adUrl);
        params.put("duration", adDuration);
        params.put("id", adId);
        params.put("type", adType);
        params.put("content", adContent);
        params.put("style", adStyle);
        params.put("src", adSrc);
        params.put("src", adSrc);
        params.put("href", adHref);
        params.put("show_front", adShowFront);
        // Without a listener the result is dropped.
        if (callback != null)
        callback.onSuccess3(MainTabActivity.TASK_AD_INFO, params);
    }
}
