/*
 * Calls checkPat for a user and gift in the background and parses the reply into a
 * PatCheckTeaBean, then decodes its data field into a nested PatCheckBean. The outer bean comes
 * from the response body, and the inner one comes from the string that
 * DeviceInfoUtils.decryptString returns.
 */
package com.obdario.chat.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.PatCheckBean;
import com.obdario.chat.entity.PatCheckTeaBean;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.common.util.DeviceInfoUtils;

import org.json.JSONException;

public class PatCheckTask extends TagPopupAsyncTask<Void, Integer, PatCheckTeaBean> {
    private String userId;
    private String extraParam;
    private String giftId;

    public PatCheckTask(AsyncTaskCallback<PatCheckTeaBean> listener, String userId, String giftId, String extraParam) {
        super(listener);
        this.userId = userId;
        this.giftId = giftId;
        this.extraParam = extraParam;
    }

    @Override
    protected PatCheckTeaBean doInBackground(Void... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkPat(userId, giftId, extraParam);

        String jsonResult = null;
        if (response.success && response.statusCode == 200) {
            jsonResult = response.data;
        }
        // Only a non-empty body is parsed; otherwise the method returns null.
        if (StringUtils2.isNotEmpty(jsonResult)) {
            PatCheckTeaBean bean = gsonParser.fromJson(jsonResult, PatCheckTeaBean.class);

            if (bean != null) {
                // The decrypted text is parsed as JSON into a PatCheckBean and attached with
                // setRealData, and then the outer bean is returned.
                String data = DeviceInfoUtils.decryptString(bean.getData());
                bean.setRealData(gsonParser.fromJson(data, PatCheckBean.class));
            }
            return bean;
        }
        return null;
    }
}
