/*
 * Receives WeChat SDK responses for shares and login authorization and turns them into app
 * broadcasts or RxBus events. onCreate and onNewIntent hand the intent to the IWXAPI, which calls
 * back onResp. Share results and failures are reported at once and the activity finishes. A
 * successful authorization passes its code to requestAccessToken, which exchanges it on a worker
 * thread and then finishes on the UI thread. The static requestTag, compared with WITHDRAW_TAG,
 * chooses between broadcasts and an RxBus event keyed by HandleTagActivity's class name, and
 * finish() clears it.
 */
package com.obdario.iicall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtils2;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.broadcast.AppConstants;
import com.obdario.api.request.HttpClient;
import com.obdario.json.JsonUtils;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.me.view.activity.HandleTagActivity;
import com.obdario.share.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Marks a withdraw authorization; it is matched against the static requestTag and against the
     * state returned in SendAuth.Resp.
     */
    public static final String WITHDRAW_TAG = "wx_withdraw";
    private IWXAPI wxApi;

    /**
     * Public and static, so every instance shares it and it outlives them; finish() resets it to
     * empty, so the next response takes the non-withdraw path unless it is set again.
     */
    public static String requestTag = "";

    private String withTimestamp(String requestTag) {
        return requestTag == null? String.valueOf(System.currentTimeMillis()): requestTag + System.currentTimeMillis();
    }

    @Override
    public void finish() {
        // Clearing requestTag here covers every exit, since onResp, the back key and the token
        // thread all end by calling finish().
        super.finish();
        requestTag = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument turns on the SDK's signature check; the same constant is passed as the
        // app id to both createWXAPI and registerApp.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.DEFAULT_USER_TYPE, true);
        wxApi.registerApp(AppConstants.DEFAULT_USER_TYPE);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        wxApi.unregisterApp();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through the overridden finish() so requestTag is cleared before the
            // default key handling runs.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest delivery, because a new WeChat
        // callback can reach this activity while it is already running.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq arg0) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Outside a withdraw flow, every response, success or failure, first sends the bytes
        // notice broadcast.
        if (!WITHDRAW_TAG.equals(requestTag)) {
            BroadcastSender.sendBytesNoticeBroadcast();
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Type 2 is treated as a share result: ShareUtils.shareType 0 reports to
                // "wx_friend" and any other value reports to "wx_pyq". BlogShareView.blogId is
                // reset to empty after it is reported.
                if (resp.getType() == 2) {
                    if (ShareUtils.shareType == 0) {
                        ShareUtils.onShareCallback("wx_friend", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    } else {
                        ShareUtils.onShareCallback("wx_pyq", BlogShareView.blogId);
                        BlogShareView.blogId = "";
                    }
                    BroadcastSender.sendResultBroadcast(1,1);
                    finish();
                } else {
                    // Any other successful type is taken as an authorization reply, and the cast
                    // throws ClassCastException if it is not a SendAuth.Resp. The activity stays
                    // open here; requestAccessToken finishes it once the token request returns.
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    final String code = authResp.code;
                    String state = authResp.state;
                    requestAccessToken(code, state);

                    // This check uses the returned state, not the static requestTag, to tell a
                    // withdraw authorization apart.
                    if (!WITHDRAW_TAG.equals(state)) {
                        BroadcastSender.sendResultBroadcast(1,0);
                    }
                }
                break;
            // Denied, cancelled and any other error code all take the same route: a TYPE_FAILURE
            // event to HandleTagActivity for withdraw, otherwise the failure result broadcast, and
            // then finish.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:    //用户拒绝授权
                if (WITHDRAW_TAG.equals(requestTag)) {
                    EventMsg<WxAuthResult> eventMsg = new EventMsg<>(1, new WxAuthResult(WxAuthResult.TYPE_FAILURE));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    BroadcastSender.sendResultBroadcast(1, 0);
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:        //用户取消
                if (WITHDRAW_TAG.equals(requestTag)) {
                    EventMsg<WxAuthResult> eventMsg = new EventMsg<>(1, new WxAuthResult(WxAuthResult.TYPE_FAILURE));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    BroadcastSender.sendResultBroadcast(1, 0);
                }
                finish();
                break;
            default:
                if (WITHDRAW_TAG.equals(requestTag)) {
                    EventMsg<WxAuthResult> eventMsg = new EventMsg<>(1, new WxAuthResult(WxAuthResult.TYPE_FAILURE));
                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                } else {
                    BroadcastSender.sendResultBroadcast(1, 0);
                }
                finish();
                break;
        }
    }

    /**
     * queryByParams returns its result directly, so the exchange runs on a new thread rather than
     * the UI thread. The requestTag parameter is the returned state and shadows the static field,
     * so the withdraw choice follows the reply.
     */
    public void requestAccessToken(final String code, final String requestTag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.ApiResponse result = (new UserLoginBiz()).queryByParams(code, requestTag);
                // Only HTTP 200 with success set is parsed; other results report a withdraw
                // failure, if any, and finish.
                if (result.success && result.statusCode == 200) {
                    try {
                        String content = result.content;
                        // Empty content posts nothing and falls through to finish. So does any
                        // exception while parsing, which is only logged.
                        if (!StringUtils2.isEmpty(content)) {
                            JSONObject obj = JsonUtils.parseJson(content, false);
                            String accessToken = JsonUtils.getString(obj, "access_token");
                            String openid = JsonUtils.getString(obj, "openid");
                            String unionid = JsonUtils.getString(obj, "unionid");

                            // Both the access token and the openid are required; unionid is passed
                            // on even when it is empty.
                            if (StringUtils2.isEmpty(accessToken) || StringUtils2.isEmpty(openid)) {
                                //授权失败
                                if (WITHDRAW_TAG.equals(requestTag)) {
                                    postWithdrawFailure();
                                }
                            } else {
                                // A withdraw success goes to HandleTagActivity as a TYPE_SUCCESS
                                // WxAuthResult over RxBus; other flows get the three values in a
                                // token broadcast.
                                if (WITHDRAW_TAG.equals(requestTag)) {
                                    WxAuthResult dataBean = new WxAuthResult(accessToken, openid, unionid);
                                    dataBean.setResultType(WxAuthResult.TYPE_SUCCESS);
                                    EventMsg<WxAuthResult> eventMsg = new EventMsg<>(1, dataBean);
                                    RxBus2.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
                                } else {
                                    BroadcastSender.sendTokenBroadcast(accessToken, openid, unionid);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.logException(e);
                    }
                } else {
                    //授权失败
                    if (WITHDRAW_TAG.equals(requestTag)) {
                        postWithdrawFailure();
                    }
                }

                // Finish is posted to the UI thread and runs after every outcome above, whether
                // success, failure or exception.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WXEntryActivity.this.finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the withdraw failure on the UI thread, as onResp does, since HandleTagActivity shows a
     * toast and finishes when it gets one.
     */
    private void postWithdrawFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventMsg<WxAuthResult> eventMsg = new EventMsg<>(1, new WxAuthResult(WxAuthResult.TYPE_FAILURE));
                RxBus2.getInstance().post(HandleTagActivity.class.getName(), eventMsg);
            }
        });
    }

    /**
     * Payload of the RxBus event sent to HandleTagActivity for withdraw; a TYPE_FAILURE instance
     * carries no token fields.
     */
    public static class WxAuthResult {
        public static final int TYPE_SUCCESS                 = 1;  //成功
        public static final int TYPE_FAILURE                 = 2;  //失败

        /**
         * -1 means no type has been set. The three-string constructor leaves it at -1 until
         * setResultType is called, as requestAccessToken does.
         */
        private int resultType = -1;

        private String accessToken;			//微信token

        private String openId;               //用户的openid

        private String unionId;           //unionid，用户唯一标识

        public WxAuthResult(int resultType) {
            this.resultType = resultType;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public String getOpenId() {
            return openId;
        }

        public int getResultType() {
            return resultType;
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

        public WxAuthResult(String accessToken, String openId, String unionId) {
            this.accessToken = accessToken;
            this.openId = openId;
            this.unionId = unionId;
        }

    }
}
