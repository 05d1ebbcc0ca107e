/*
 * Calls requestClosePkIntercation with three strings fixed at construction and parses the JSON
 * reply into a CommonTagBean for the TagPopupAsyncTask callback. A failed, non-200 or blank reply
 * produces null.
 */
package com.obdario.live.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

public class CommonTagThreeTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {
    private String sid;
    private String uid;
    private String mfg;

    /**
     * The three values are stored unchanged and forwarded to the request in the order sid, uid,
     * mfg.
     */
    public CommonTagThreeTask(AsyncTaskCallback<CommonTagBean> asyncTaskCallback, String sid, String uid, String mfg){
        super(asyncTaskCallback);
        this.sid = sid;
        this.uid = uid;
        this.mfg = mfg;
    }

    @Override protected CommonTagBean doInBackground(Void... voids) throws JSONException {
        CommonTagBean commonTagBean = null;

        ApiResponse apiResponse = ApiRequests.requestClosePkIntercation(sid, uid, mfg);
        String resultStr = null;
        // Both the success flag and code 200 are needed before the body is used.
        if (apiResponse.success&&apiResponse.code == 200){
            resultStr = apiResponse.data;
        }

        // 判断数据
        if (StringUtils2.isBlank(resultStr)) {
        } else {
            // A non-blank body is parsed with GiftSendTask.fromJson. A blank one leaves the result
            // null.
            commonTagBean = GiftSendTask.fromJson(resultStr, CommonTagBean.class);
        }
        return commonTagBean;
    }
}
