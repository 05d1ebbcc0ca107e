/*
 * Sends an identity request built from an action and an identity type through
 * requestChangeMobileAliyun, and parses the reply into an IdentityBean. The action sent is then
 * copied onto the bean.
 */
package com.obdario.view.asynctask;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.view.model.bean.IdentityBean;

import org.json.JSONException;

/**
 * 身份验证
 *
 */
public class IdentityAsyncTask extends TagPopupAsyncTask<Void, Integer, IdentityBean> {

    private String action;
    private String identityType;

    public IdentityAsyncTask(AsyncTaskCallback<IdentityBean> callback,String action,String identityType) {
        super(callback);
        this.action = action;
        this.identityType = identityType;
    }

    @Override
    protected IdentityBean doInBackground(Void... args) throws JSONException {
        // Both values come from the constructor; the varargs of execute are not read.
        ApiResponse response = ApiRequests.requestChangeMobileAliyun(action,identityType);
        String body = null ;
        if (response.success && response.code == 200) {
            body = response.body;
        }
        if (StringUtil.isBlank(body)) {
            return null;
        }
        IdentityBean bean = jsonHelper.fromJson(body,IdentityBean.class);
        // Setting the action on the bean lets the callback tell which request action this result
        // answers. A null parse skips this step and returns null.
        if(bean!=null){
            bean.setAction(action);
        }
        return bean;
    }
}
