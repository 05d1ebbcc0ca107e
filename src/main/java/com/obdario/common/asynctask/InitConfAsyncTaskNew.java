/*
 * Requests the init configuration in the background, parses it with a fresh GsonParser into
 * InitConfBean, and records its open_shanyan flag through PrefsStore.commitString. When the parsed
 * bean or its data object is missing, the flag is written as "0". When the request fails or the
 * body is empty, null is returned before anything is written, so the previously stored flag
 * survives. The result reaches the AscTaskCallback given to the constructor through
 * CallbackAsyncTask2.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;

import java.io.Serializable;

public class InitConfAsyncTaskNew extends CallbackAsyncTask2<String, Integer, InitConfAsyncTaskNew.InitConfBean> {


    public InitConfAsyncTaskNew(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected InitConfBean doInBackground(String... params) {
        HttpClient.ApiResponse apiResp = ApiRequests.requestInitConf();
        // Unsuccessful or non-200 responses are mapped to null, so the emptiness check handles
        // every failure path.
        String mResult = apiResp.success && apiResp.code == 200 ? apiResp.body : null;
        if (StringUtils2.isEmptyValue(mResult)) {
            return null;
        }

        GsonParser jsonParser = new GsonParser();
        InitConfBean retBean = jsonParser.fromJson(mResult, InitConfBean.class);
        if (retBean != null && retBean.getData() != null) {
            PrefsStore.commitString("open_shanyan", StringUtils2.nullToEmpty(retBean.getData().getOpen_shanyan()));

        } else {
            // A body that parses but carries no data resets the flag to "0", unlike a failed
            // request, which skips the write entirely.
            PrefsStore.commitString("open_shanyan", "0");
        }
        return retBean;
    }

    public static class InitConfBean extends BaseBean implements Serializable {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean implements Serializable {

            private String open_shanyan;

            public String getOpen_shanyan() {
                return open_shanyan;
            }

            public void setOpen_shanyan(String open_shanyan) {
                this.open_shanyan = open_shanyan;
            }

        }
    }
}
