/*
 * Asks the server whether the user may change an intimacy remark, and for the latest level after a
 * change, via ApiRequests.checkSetRemark in the background. It parses the reply into a
 * RemakeIntimacyBean and passes it to ResponseHandler before the TagPopupAsyncTask base returns
 * it.
 */
package com.obdario.view.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.view.model.bean.RemakeIntimacyBean;

import org.json.JSONException;

/**
 * RemakeIntimacyTask
 * 是否有权限修改亲密度以及亲密度修改后的最新等级信息任务
 */
public class RemakeIntimacyTask extends TagPopupAsyncTask<Void, Integer, RemakeIntimacyBean> {

    private String userId;

    public RemakeIntimacyTask(AsyncTaskCallback<RemakeIntimacyBean> listener, String userId) {
        super(listener);
        this.userId = userId;
    }

    @Override
    protected RemakeIntimacyBean doInBackground(Void[] msgs) throws JSONException {
        HttpClient.ApiResponse res = ApiRequests.checkSetRemark(userId);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtils2.isBlank(responseStr)) {
            return null;
        }
        RemakeIntimacyBean result = JsonParser.fromJson(responseStr, RemakeIntimacyBean.class) ;

        // Runs for every parsed result, including a null from the parser. An empty or failed
        // response never reaches this line.
        ResponseHandler.handle(result) ;
        return result;
    }
}
