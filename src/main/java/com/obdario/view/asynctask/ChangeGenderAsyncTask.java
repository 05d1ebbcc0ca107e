/*
 * Sends a gender-change request for one user and parses the reply into the nested
 * ChangeGenderBean. The task keeps only the userId, and the callback receives either the parsed
 * bean or null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.util.TextUtil;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 修改性别
 *
 */
public class ChangeGenderAsyncTask extends BaseAsyncTask<String, Integer, ChangeGenderAsyncTask.ChangeGenderBean> {

    private String userId;

    public ChangeGenderAsyncTask(String userId, AsyncTaskCallback<ChangeGenderBean> callback) {
        super(callback);
        this.userId = userId ;
    }

    @Override
    protected ChangeGenderBean doInBackground(String... strings) throws JSONException {
        ApiResponse response = ApiRequests.changeGender(userId);
        String body = null ;
        if (response.success && response.code == 200) {
            body = response.body;
        }
        ChangeGenderAsyncTask.ChangeGenderBean bean = null;
        if( !TextUtil.isEmpty(body)){
            // A new GsonParser is created for this parse instead of using the inherited
            // jsonHelper. A null or empty body, including any non-200 outcome, leaves the bean
            // null.
            bean = new GsonParser().fromJson( body, ChangeGenderAsyncTask.ChangeGenderBean.class);
        }
        return bean;
    }

    /**
     * Adds no fields to BaseBean, so only the common BaseBean fields are filled from the reply.
     */
    public static class ChangeGenderBean extends BaseBean {

    }
}
