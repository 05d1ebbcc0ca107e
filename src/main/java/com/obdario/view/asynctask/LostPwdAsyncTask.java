/*
 * Sends a password-recovery form built from four strings through NetRequestHelper.requestForm and
 * parses the reply into a LostPwdBean.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.model.net.entry.NetRequestHelper;

import java.io.Serializable;

/**
 * 找回密码
 *
 */
public class LostPwdAsyncTask extends CallbackAsyncTask2<String, Void, LostPwdAsyncTask.LostPwdBean> {
    public LostPwdAsyncTask( AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected LostPwdBean doInBackground(String... strings) {
        // At least four arguments are required, and they are forwarded in order. With three or
        // fewer, no request is made and null is returned.
        if(strings.length > 3){
            // The form result is cast to String; an empty value, as judged by isEmptyValue,
            // returns null before parsing.
            String body = (String) NetRequestHelper.requestForm(strings[0], strings[1], strings[2], strings[3]).getResult();
            if(StringUtils2.isEmptyValue(body)) {
                return null;
            }
            return jsonUtil.fromJson(body, LostPwdBean.class);
        }

        return null;
    }

    public static class LostPwdBean extends BaseBean implements Serializable {
    }
}
