/*
 * Loads a list of real-time posts in the background by sending a user id, a target id and the
 * caller's location to ApiRequests.getNewsList. It parses the reply into a RealTimeBean for the
 * TagPopupAsyncTask callback.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.view.model.bean.RealTimeBean;

import org.json.JSONException;

/**
 * Description:实时动态
 */
public class RealTimeTask extends TagPopupAsyncTask<String, Integer, RealTimeBean> {
    private String userId;
    private String targetId;
    private String latitude;
    private String longitude;
    private String address;
    /**
     * Latitude, longitude and address are kept as strings and forwarded unchanged. No parsing or
     * range check happens here.
     */
    public RealTimeTask(AsyncTaskCallback<RealTimeBean> listener,String userId, String targetId, String latitude, String longitude, String address) {
        super(listener);
        this.userId = userId;
        this.targetId = targetId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    @Override
    protected RealTimeBean doInBackground(String... msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.getNewsList(userId,targetId,latitude,longitude,address);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        // A failed, non-200 or blank response gives a null result, so the callback must handle
        // null.
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }
        return JsonParser.fromJson(responseStr, RealTimeBean.class);
    }
}
