/*
 * Runs a flow with no UI for the "HandleTagBean" extra and closes at once for anything but type 1.
 * For type 1 it subscribes to RxBus2 on its own class name before it sends the authorization
 * request, so the result WXEntryActivity posts back has a listener. Every outcome ends in finish:
 * no app or a failed send, a failed authorization, or the bind request's reply. onDestroy disposes
 * the subscription and unregisters from the bus.
 */
package com.obdario.me.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.util.ToastHelper;
import com.obdario.iicall.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 处理链接标签的无界面页（extra "HandleTagBean"）。
 * type 1：提现绑定微信——用链接给的 appid 发起微信授权，WXEntryActivity 换到 token 后经 RxBus2
 * 把 WxAuthResult 发回本页，成功则把 openid/unionid 提交后台绑定，失败或未装微信则提示后关闭。
 */
public class HandleTagActivity extends Activity {

    /**
     * Kept so onDestroy can dispose and unregister; both stay null when the bean is rejected,
     * which is why onDestroy checks them.
     */
    private Observable<EventMsg> eventObservable;
    private Disposable subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, and the early return stops before any subscription or
        // request.
        HandleTagBean bean = (HandleTagBean) getIntent().getSerializableExtra("HandleTagBean");
        if (bean == null || bean.getType() != 1) {
            finish();
            return;
        }
        // The subscription is made before the request is sent, so a result cannot be posted before
        // anything listens.
        eventObservable = RxBus2.getInstance().observe(HandleTagActivity.class.getName());
        subscription = eventObservable.subscribe(eventMsg -> {
            // Other message types on this channel are ignored.
            if (eventMsg.getMsg() instanceof WXEntryActivity.WxAuthResult) {
                onAuthResult((WXEntryActivity.WxAuthResult) eventMsg.getMsg());
            }
        });

        IWXAPI api = WXAPIFactory.createWXAPI(this, bean.getWx_appid(), true);
        api.registerApp(bean.getWx_appid());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = WXEntryActivity.WITHDRAW_TAG;
        // Set before sendReq and cleared again below if the request cannot be sent.
        WXEntryActivity.requestTag = WXEntryActivity.WITHDRAW_TAG;
        // The check short-circuits, so sendReq is not tried without the app; a false return from
        // sendReq gets the same toast and also closes the screen.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            WXEntryActivity.requestTag = "";
            ToastHelper.showToast("请先安装微信");
            finish();
        }
    }

    private void onAuthResult(final WXEntryActivity.WxAuthResult result) {
        // Any result other than TYPE_SUCCESS ends the flow without a network call.
        if (result.getResultType() != WXEntryActivity.WxAuthResult.TYPE_SUCCESS) {
            ToastHelper.showToast("微信授权失败");
            finish();
            return;
        }
        // HttpClient.post returns its response directly, so it runs on a separate thread, and
        // runOnUiThread brings the toast and finish back to the main thread.
        new Thread(() -> {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("openid", result.getOpenId());
            // A null unionid is sent as an empty string; openid and access_token are sent as they
            // are.
            params.put("unionid", result.getUnionId() == null ? "" : result.getUnionId());
            params.put("access_token", result.getAccessToken());
            final HttpClient.ApiResponse response = HttpClient.post(ApiRequests.getServerUrl("bindWithdrawWx"), params);
            runOnUiThread(() -> {
                // A bind counts as successful only when the success flag is set and the status is
                // 200.
                ToastHelper.showToast(response.success && response.statusCode == 200 ? "绑定成功" : "绑定失败");
                finish();
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
        if (eventObservable != null) {
            RxBus2.getInstance().unregister(HandleTagActivity.class.getName(), eventObservable);
        }
    }

    /** 标签参数：type 1 为提现绑定微信，带微信 appid 和 secret */
    public static class HandleTagBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private int type;
        private String wx_appid;
        private String wx_secret;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getWx_appid() {
            return wx_appid;
        }

        public void setWx_appid(String wx_appid) {
            this.wx_appid = wx_appid;
        }

        public String getWx_secret() {
            return wx_secret;
        }

        public void setWx_secret(String wx_secret) {
            this.wx_secret = wx_secret;
        }
    }
}
