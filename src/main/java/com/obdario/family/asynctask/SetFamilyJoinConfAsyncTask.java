/*
 * Saves a family's join conditions and parses the reply with Gson into SetFamilyJoinConfBean. It
 * returns null on request failure, an empty body or malformed JSON.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;

/**
 * [设置家族入族条件]
 */
public class SetFamilyJoinConfAsyncTask extends CallbackAsyncTask2<String, Integer, SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean> {

    /**
     * Optional level requirements that depend on the constructor. When left unset, they are sent
     * to setFamilyJoinConf as null.
     */
    private String charmLevel;
    private String tuhaoLevel;


    public SetFamilyJoinConfAsyncTask(AscTaskCallback callback) {
        super(callback);
    }

    public SetFamilyJoinConfAsyncTask(AscTaskCallback callback, String charmLevel) {
        super(callback);
        this.charmLevel = charmLevel;
    }

    public SetFamilyJoinConfAsyncTask( AscTaskCallback callback, String charmLevel,String tuhaoLevel ) {
        super(callback);
        this.charmLevel = charmLevel;
        this.tuhaoLevel = tuhaoLevel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetFamilyJoinConfBean doInBackground(String... param) {
        // execute must supply at least four strings, sent in order before the charm and wealth
        // levels. Fewer throw ArrayIndexOutOfBoundsException.
        HttpClient.ApiResponse httpResult = ApiRequests.setFamilyJoinConf(param[0], param[1], param[2], param[3],charmLevel,tuhaoLevel);
        String result = null;
        try {
            if (httpResult.success && httpResult.statusCode == 200) {
                result = httpResult.content;
            }
            if (!StringUtils2.isEmptyValue(result)) {
                return gson.fromJson(result, SetFamilyJoinConfBean.class);
            }
        } catch (JsonSyntaxException e) {

        }
        return null;
    }

    /**
     * Has no fields of its own, so callers read only the BaseBean status fields.
     */
    public static class SetFamilyJoinConfBean extends BaseBean {
    }
}
