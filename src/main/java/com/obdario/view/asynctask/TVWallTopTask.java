/*
 * Fetches the top TV wall data for a given wall type, date and city in the background and returns
 * it parsed as a TVWallTopBean, or null.
 */
package com.obdario.view.asynctask;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.android.sdk.util.TextUtil;
import com.obdario.view.model.bean.TVWallTopBean;

import org.json.JSONException;

/**
 * 获取TV墙顶部数据
 */
public class TVWallTopTask extends TagPopupAsyncTask<Void, Integer, TVWallTopBean> {

    /**
     * Sent to getLockTvData unchanged, in the order type, date, city. All three are strings, so
     * the date format is up to the caller.
     */
    private String tvWallType;
    private String tvWallDate;
    private String tvWallCity;

    public TVWallTopTask(AsyncTaskCallback<TVWallTopBean> listener, String tvWallType,
                         String tvWallDate, String tvWallCity) {
        super(listener);
        this.tvWallType = tvWallType;
        this.tvWallDate = tvWallDate;
        this.tvWallCity = tvWallCity;
    }

    @Override
    protected TVWallTopBean doInBackground(Void[] params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getLockTvData(tvWallType, tvWallDate, tvWallCity);
        // Only a successful 200 reply keeps its body; anything else, or a blank body, gives null.
        String result = response.success && response.code == 200 ? response.body : null;
        if (TextUtil.isBlank(result)) return null;
        return parser.fromJson(result, TVWallTopBean.class);
    }
}
