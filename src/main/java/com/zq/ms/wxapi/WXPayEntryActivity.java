/*
 * Receives WeChat SDK responses and routes payment results by the pay type held in UserSession.
 * Only type 5 responses are routed. Pay type 1 goes to ChooseRechargeWayActivity's static
 * instance, and 2 to an event or RechargeCoinsActivity depending on the configured payment style.
 * Type 3 goes to an event, while 4 and any other type get toasts; all of them are followed by an
 * "EVENT_CODE_0213" event. Every response then resets the session status to 0 and closes the
 * activity.
 */
package com.zq.ms.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the two-argument factory and, unlike WXEntryActivity, neither registers nor
        // unregisters the app.
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == 5) {
            // The pay type is read again for each comparison, and the first matching value picks
            // the branch.
            if(UserSession.getInstance().getPayType() == 1){
                ChooseRechargeWayActivity activity = ChooseRechargeWayActivity.instance;
                // Without a live instance the result is dropped.
                if(activity != null){
                    activity.onWxPayResult(baseResp.errCode);
                }
            }else if(UserSession.getInstance().getPayType() == 2){
                // Payment style "1" sends errCode through an event; any other value, null
                // included, opens RechargeCoinsActivity with errCode as an extra.
                if(("1").equals(ApplicationBase.getConfig().getPayment_style())) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_008", baseResp.errCode));
                }else{
                    startActivity(new Intent(this, RechargeCoinsActivity.class).putExtra("errCode",baseResp.errCode));
                }
            }else if(UserSession.getInstance().getPayType() == 3){
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0081", baseResp.errCode));
            }else if(UserSession.getInstance().getPayType() == 4){
                // Success marks the payment read, posts "EVENT_CODE_0109", and shows a toast only
                // when jumpToRechargeSuccess returns true. -2 gets the plain failure toast, and
                // other codes append the code, e.g. -1 shows the message followed by " -1".
                if (baseResp.errCode == 0) {
                    RechargeManager.getInstance().markPaymentRead();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0109"));
                    if(RechargeManager.getInstance().jumpToRechargeSuccess(this)){
                        ToastUtil.show("充值成功");
                    }
                } else if (baseResp.errCode == -2) {
                    ToastUtil.show("充值失败，请稍后再试");
                } else {
                    ToastUtil.show("充值失败，请稍后再试 "+baseResp.errCode);
                }
            }else{
                // Unlisted pay types toast success through ToastUtil2 and mark the payment read;
                // their failure toasts match pay type 4.
                if (baseResp.errCode == 0) {
                    ToastUtil2.showToast("充值成功");
                    RechargeManager.getInstance().markPaymentRead();
                }else if(baseResp.errCode == -2) {
                    ToastUtil.show("充值失败，请稍后再试");
                }else{
                    ToastUtil.show("充值失败，请稍后再试 "+baseResp.errCode);
                }
            }
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0213"));
        }
        // Runs for every response type, so non-payment responses also reset the status and close.
        UserSession.getInstance().setStatus(0);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }
}
