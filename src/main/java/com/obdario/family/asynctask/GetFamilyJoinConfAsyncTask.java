/*
 * Loads a family's join conditions and parses them with Gson into GetFamilyJoinConfBean. A failed
 * request, an empty body or malformed JSON all yield null. The nested data bean holds the
 * condition fields as strings, including status, the required charm and wealth levels, and the
 * allow, custom and no_check settings.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;

import java.io.Serializable;

/**
 * [获取家族入族条件信息]
 */
public class GetFamilyJoinConfAsyncTask extends CallbackAsyncTask2<String, Integer, GetFamilyJoinConfAsyncTask.GetFamilyJoinConfBean> {

    public GetFamilyJoinConfAsyncTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected GetFamilyJoinConfBean doInBackground(String... param) {
        // The family id, or whatever key the endpoint takes, must be the first execute argument.
        HttpClient.ApiResponse httpResult = ApiRequests.getFamilyJoinConf(param[0]);
        String result = null;
        // Only JsonSyntaxException is caught, so a malformed body gives null instead of crashing
        // the background thread.
        try {
            if (httpResult.success && httpResult.statusCode == 200) {
                result = httpResult.content;
            }
            if (!StringUtils2.isEmptyValue(result)) {
                return gson.fromJson(result, GetFamilyJoinConfBean.class);
            }
        } catch (JsonSyntaxException e) {

        }
        return null;
    }

    /**
     * Reuses the BaseBean response fields, with the join conditions stored in data.
     */
    public static class GetFamilyJoinConfBean extends BaseBean {

        private GetFamilyJoinConfDataBean data;

        public GetFamilyJoinConfDataBean getData() {
            return data;
        }

        public void setData(GetFamilyJoinConfDataBean data) {
            this.data = data;
        }

        public static class GetFamilyJoinConfDataBean implements Serializable {

            /**
             * status and the two level fields default to null, while the other three default to
             * "". Gson leaves a field at its default when the key is absent, so callers see null
             * for the first group and empty text for the second.
             */
            private String status;
            private String charm_level;
            private String tuhao_level;
            private String no_check ="";
            private String custom ="";
            private String allow ="";

            public String getAllow() {
                return allow;
            }

            public String getCharm_level() {
                return charm_level;
            }

            public String getCustom() {
                return custom;
            }

            public String getNo_check() {
                return no_check;
            }

            public String getStatus() {
                return status;
            }

            public String getTuhao_level() {
                return tuhao_level;
            }

            public void setAllow(String allow) {
                this.allow = allow;
            }

            public void setCharm_level(String charm_level) {
                this.charm_level = charm_level;
            }

            public void setCustom(String custom) {
                this.custom = custom;
            }

            public void setNo_check(String no_check) {
                this.no_check = no_check;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTuhao_level(String tuhao_level) {
                this.tuhao_level = tuhao_level;
            }
        }
    }
}
