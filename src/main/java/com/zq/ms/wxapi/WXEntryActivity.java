/*
 * Receives WeChat SDK responses for login authorization, sharing and other requests. onCreate and
 * onNewIntent pass the intent to IWXAPI.handleIntent, which calls back onResp. onResp branches on
 * errCode and response type and reports through BroadcastSender, ShareUtils, or an RxBus2 event
 * addressed to HandleTagActivity's class name. The static currentAction marks a withdrawal flow:
 * while it equals WITHDRAW_FLAG, failures go out as a failed WxAuthInfo event instead of
 * broadcasts, and finish clears it. Successful authorization hands the code to handleAuthCode,
 * which exchanges it on a worker thread and finishes the activity from the UI thread.
 */
package com.zq.ms.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.obdario.broadcast.AppConstants;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.json.JsonUtils;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.share.ShareUtils;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.me.view.activity.HandleTagActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static and shared with whatever code sets it before WeChat is launched; reset to an empty
     * string in finish.
     */
    public static String currentAction = "";
    
    private static final String TAG = "WXEntryActivity";

    /**
     * 微信提现操作标识
     */
    public static final String WITHDRAW_FLAG = "wx_withdraw";

    private IWXAPI wxApi;

    /**
     * 生成带时间戳的事务标识
     */
    private String buildTransaction(String type) {
        // Appends the current milliseconds to the type, e.g. "img" at 1000 ms gives "img1000"; a
        // null type yields the milliseconds alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish. Every finish call goes through here, from onResp, the back
        // key or handleAuthCode, so each one drops the withdrawal mark.
        currentAction = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.prepare(this);

        super.onCreate(savedInstanceState);

        // The third argument asks the SDK to check the app signature.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, true);

        wxApi.registerApp(AppConstants.WX_APP_ID);

        // Dispatches the result carried by the launching intent to onResp or onReq on this object.
        wxApi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        wxApi.unregisterApp();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes, which also clears currentAction, and the key is still passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, then handles it as onCreate does.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Logger2.debug(TAG, "onResp\uff1a\uff1aerrCode"+baseResp.errCode+"::getType::"+baseResp.getType());
        // Outside a withdrawal, every response first triggers notifyWxCallback before its specific
        // result.
        if(!WITHDRAW_FLAG.equals(currentAction)) {
            BroadcastSender.notifyWxCallback();
        }
        // -2, -4 and every nonzero code not listed take the same path: a withdrawal posts a
        // STATUS_FAIL WxAuthInfo, anything else sends sendResult(1, 0), then the activity
        // finishes.
        switch (baseResp.errCode) {
            case -2:
                if (WITHDRAW_FLAG.equals(currentAction)) {
                    EventMsg msg = new EventMsg(1, new WxAuthInfo(WxAuthInfo.STATUS_FAIL));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), msg);
                } else {
                    BroadcastSender.sendResult(1, 0);
                }
                finish();
                break;
            case -4:
                if (WITHDRAW_FLAG.equals(currentAction)) {
                    EventMsg msg = new EventMsg(1, new WxAuthInfo(WxAuthInfo.STATUS_FAIL));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), msg);
                } else {
                    BroadcastSender.sendResult(1, 0);
                }
                finish();
                break;
            case 0:
                // Type 2 reports a share to ShareUtils, on channel "wx_friend" when
                // ShareUtils.shareType is 0 and "wx_pyq" otherwise. It clears BlogShareView.blogId
                // so a later share does not reuse it, and sends sendResult(1, 1).
                if (baseResp.getType() == 2) {
                    if(ShareUtils.shareType==0){
                        ShareUtils.onShareCallback("wx_friend",BlogShareView.blogId);
                        BlogShareView.blogId="";
                    }else{
                        ShareUtils.onShareCallback("wx_pyq",BlogShareView.blogId);
                        BlogShareView.blogId="";
                    }
                    BroadcastSender.sendResult(1, 1);
                    finish();
                } else if (baseResp.getType() == 19) {
                    // Type 19 just closes, with no result sent.
                    finish();
                } else {
                    // Every other successful type is cast to SendAuth.Resp. The activity stays
                    // open until the thread in handleAuthCode finishes it.
                    String code = ((SendAuth.Resp) baseResp).code;
                    String state = ((SendAuth.Resp) baseResp).state;
                    handleAuthCode(code, state);
                    // Non-withdrawal logins send sendResult(1, 0) right away, before the token
                    // exchange completes; login details follow later through sendWxLoginInfo.
                    if (!WITHDRAW_FLAG.equals(state)) {
                        BroadcastSender.sendResult(1, 0);
                    }
                }
                break;
            default:
                if (WITHDRAW_FLAG.equals(currentAction)) {
                    EventMsg msg = new EventMsg(1, new WxAuthInfo(WxAuthInfo.STATUS_FAIL));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), msg);
                } else {
                    BroadcastSender.sendResult(1, 0);
                }
                finish();
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When ActivityUtils2 says to ignore it, the requested orientation is dropped without
        // calling super.
        if(ActivityUtils2.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void handleAuthCode(final String code, final String state) {

        // The token request runs off the UI thread; only finish is posted back.
        new Thread(new Runnable() {

            @Override
            public void run() {
                UserLoginBiz biz = new UserLoginBiz();
                HttpClient.ApiResponse result = biz.requestWxAccessToken(code, state);
                // Both the request success flag and HTTP 200 are required. On failure nothing is
                // sent, except that a withdrawal gets a failure event.
                boolean delivered = false;
                if (result.success && result.code == 200) {
                    try {
                        String data = result.content;
                        if (!StringUtils2.isEmpty(data)) {
                            JSONObject resultJson = JsonUtils.parse(data, false);
                            AppLogs.log("DevLog", "wx access token response received");
                            String accessToken = JsonUtils.getString(resultJson,
                                    "access_token");
                            String openId = JsonUtils.getString(resultJson, "openid");
                            String unionId = JsonUtils.getString(resultJson, "unionid");
                            // Results lacking an access token or openid are not delivered here. The
                            // unionid may be empty.
                            if (!StringUtils2.isEmpty(accessToken) && !StringUtils2.isEmpty(openId)) {
                                if (WITHDRAW_FLAG.equals(state)) {
                                    WxAuthInfo info = new WxAuthInfo(accessToken, openId, unionId);
                                    info.setStatus(WxAuthInfo.STATUS_OK);
                                    EventMsg msg = new EventMsg<WxAuthInfo>(1, info);
                                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), msg);
                                    delivered = true;
                                } else {
                                    BroadcastSender.sendWxLoginInfo(accessToken, openId, unionId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                }
                // A withdrawal that never reached the OK post above gets a failure event here.
                // That covers a failed request, an empty body, a missing token or openid, and a
                // caught exception. Non-withdrawal failures send nothing.
                if (WITHDRAW_FLAG.equals(state) && !delivered) {
                    EventMsg msg = new EventMsg(1, new WxAuthInfo(WxAuthInfo.STATUS_FAIL));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), msg);
                }
                // Finishing is posted to the UI thread once either outcome is handled.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        }).start();
    }
    
    /**
     * Carries the authorization outcome posted to HandleTagActivity. It holds either STATUS_OK
     * with token, openid and unionid, or STATUS_FAIL with null fields.
     */
    public static class WxAuthInfo {

        public static final int STATUS_OK = 1;
        public static final int STATUS_FAIL = 2;

        private String accessToken;
        private String openId;
        private String unionId;

        /**
         * Stays -1 after the three-argument constructor, which is why handleAuthCode calls
         * setStatus(STATUS_OK) afterwards.
         */
        private int status = -1;

        public WxAuthInfo(int status) {
            this.status = status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getOpenId() {
            return openId;
        }

        public int getStatus() {
            return status;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public WxAuthInfo(String accessToken, String openId, String unionId) {
            this.accessToken = accessToken;
            this.openId = openId;
            this.unionId = unionId;
        }
    }

}
