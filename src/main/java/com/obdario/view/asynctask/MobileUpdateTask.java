/*
 * Updates the bound mobile number in the background through ApiRequests.requestSetMobile, sending
 * the same values as the bind task. After a successful reply it stores the resulting mobile in
 * ApplicationBase's user info. The SetMobileBean, or null, reaches the listener through
 * CallbackAsyncTask2.
 */
package com.obdario.view.asynctask;

import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.view.model.bean.SetMobileBean;
import com.dorrerel.http.MyCrpty;

/**
 * 功能 更新绑定手机号
 */
public class MobileUpdateTask extends CallbackAsyncTask2<String, Void, SetMobileBean> {
    private String countryCode = "";
    private String mobile = "";
    private String verifyCode = "";
    private String deviceId = "" ;
    private String channel = "" ;
    private String source = "";
    private String extra = "";
    // 绑定方式，默认0
    private String bindType = "0" ;

    /**
     * Here bindType is the last constructor parameter, after source and extra, unlike
     * MobileBindTask where it comes before them.
     */
    public MobileUpdateTask(AscTaskCallback listener, String countryCode, String mobile,
                            String verifyCode, String deviceId,String channel,String source,String extra,String bindType) {
        super(listener);
        this.countryCode = countryCode ;
        this.mobile = mobile ;
        this.verifyCode = verifyCode ;
        this.deviceId = deviceId ;
        this.channel = channel ;
        this.bindType = bindType ;
        this.source = source ;
        this.extra = extra ;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected SetMobileBean doInBackground(String... msgs) {
        // requestSetMobile takes bindType last; the argument order must match that signature.
        HttpClient.ApiResponse res = ApiRequests.requestSetMobile(countryCode,mobile,verifyCode,deviceId,channel,source,extra,bindType);
        String responseStr = null;
        if(res.success && res.code == 200){
            responseStr = res.data;
        }
        if (StringUtil.isEmptyValue(responseStr)) {
            return null;
        }
        SetMobileBean result = GsonHelper.fromJson(responseStr, SetMobileBean.class);
        // User info is updated only for a parsed bean whose errno is 0.
        if(result != null&&result.getErrno()==0){
            if(!TextUtils.isEmpty(result.getMobile())){
                ApplicationBase.getUserInfo().setMobile(result.getMobile());
            }else if(!TextUtils.isEmpty(mobile)){
                // With no mobile value in the reply, the task stores the
                // MyCrpty.serverCrptyEncrypt form of the number it sent, replacing the field's
                // plain value.
                mobile = MyCrpty.serverCrptyEncrypt(mobile, "REPLACE_ME_KEY16");
                ApplicationBase.getUserInfo().setMobile(mobile);
            }
        }
        return result;
    }
}
