/*
 * Sends a CP clock-in for the pair uid and targetUid and parses the reply as a BaseBean. Both ids
 * are set in the constructor, and the String params passed to execute are not read.
 */
package com.obdario.cp.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.json.JSONException;

/**
 * CP打卡
 */
public class CpClockTask extends CpBaseTask<String, String, BaseBean> {

    private String uid;
    private String targetUid;

    public static final String INDEX_TYPE = "index";
    public static final String CLOCK_TYPE = "clock";


    public CpClockTask(AsyncTaskCallback<BaseBean> callback, String uid, String targetUid) {
        super(callback);
        this.uid = uid;
        this.targetUid = targetUid;
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response =  ApiRequests.doCpClock(uid, targetUid);
        String result = "";
        // A failed or non-200 reply keeps result as the empty string, which makes the method
        // return null without parsing.
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }
        if (!StringUtils2.isNullOrEmpty(result)) {
            return jsonParser.fromJson(result, BaseBean.class);
        }
        return null;
    }

    /**
     * 把接口返回的 JSON 解析为指定类型, 供其他 CP 任务共用; 解析失败返回 null
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        // Builds a fresh GsonParser on each call, so it works without a task instance and without
        // the inherited jsonParser.
        return new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().fromJson(json, clazz);
    }
}
