/*
 * Loads one page of the mall list for the type, start position and count given at construction,
 * and parses the response into a MallListBean. The execute parameters are ignored, because
 * doInBackground reads only the fields. parseJson is a static helper that performs the same
 * blank-check-then-parse step for any class.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.MallListBean;

import org.json.JSONException;

public class MallListTask extends BaseAsyncTask<String, Integer, MallListBean> {
    private String type;
    private String start;
    private String count;

    public MallListTask(AsyncTaskCallback<MallListBean> callback, String type, String start, String count) {
        super(callback);
        this.type = type;
        this.start = start;
        this.count = count;
    }

    @Override
    protected MallListBean doInBackground(String... strings) throws JSONException {
        // type, start and count are sent to the API as strings, unchanged and without range
        // checks.
        HttpClient.HttpResponse httpResponse = ApiRequests.getMallList(type, start, count);
        String result = null;
        if (httpResponse.status && httpResponse.code == 200) {
            result = httpResponse.responseString;
        }
        // Any failure, non-200 code or blank body gives null; otherwise a fresh GsonParser parses
        // the body.
        return StringUtils2.isBlank(result) ? null : new GsonParser().fromJson(result, MallListBean.class);
    }

    /**
     * 本包各 Task 共用的回应解析：json 为空时返回 null。
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        // A blank json string returns null before the parser is created.
        return StringUtils2.isBlank(json) ? null : new GsonParser().fromJson(json, clazz);
    }
}
