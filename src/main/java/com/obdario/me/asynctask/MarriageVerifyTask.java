/*
 * Fetches marriage verification data for the user ID given to the constructor and parses it into a
 * MarriageVerifyBean; the execute params are not read.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.MarriageVerifyBean;

import org.json.JSONException;

public class MarriageVerifyTask extends BaseAsyncTask<Void, Integer, MarriageVerifyBean> {

    /**
     * Set once in the constructor and used as the only query value.
     */
    private String marriageUid;

    public MarriageVerifyTask(AsyncTaskCallback<MarriageVerifyBean> listener, String marriageUid) {
        super(listener);
        this.marriageUid = marriageUid;
    }

    /**
     * A blank body gives null. A bean that parses goes through ResponseHandler.handle before it is
     * returned.
     */
    @Override
    protected MarriageVerifyBean doInBackground(Void... params) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getMarriageVerify(marriageUid);
        String result = "";
        // A failed request or a status other than 200 leaves result empty, which the blank check
        // below turns into null.
        if (response.success && response.code==200) {
            result = response.body;
        }

        if (StringUtils2.isBlank(result)) {
            return null;
        } else {
            MarriageVerifyBean marriageVerifyBean = MallListTask.parseJson(result, MarriageVerifyBean.class);

            if (marriageVerifyBean != null) {
                ResponseHandler.handle(marriageVerifyBean);
            }

            return marriageVerifyBean;
        }

    }
}
