/*
 * Receives WeChat pay results and routes each one by the UserSession status. Status 1 calls the
 * live ChooseRechargeWayActivity instance. Status 2 either posts an EventBus event or starts
 * RechargeCoinsActivity with the error code. Any other status shows a toast here. Every response,
 * pay or not, ends with the status reset to 0 and the activity finished.
 */
package com.obdario.iicall.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.obdario.broadcast.AppConstants;
import com.obdario.recharge.manager.RechargeManager;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.view.BaseActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.DEFAULT_USER_TYPE);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay commands are routed; any other response type goes straight to the reset and
		// finish.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            if (UserSession.getInstance().getStatus() == 1) {//ChooseRechargeWayActivity
                // With no live instance, the result is dropped.
                if (ChooseRechargeWayActivity.instance != null) {
                    ChooseRechargeWayActivity.instance.onWxPayCallback(resp.errCode);
                }
            }else if (UserSession.getInstance().getStatus() == 2) {
                // RechargeCoinsActivity
                if ("1".equals(ApplicationBase.getAfterBean().getPayment_style())) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_008", resp.errCode));
                } else {
                    startActivity(new Intent(WXPayEntryActivity.this, RechargeCoinsActivity.class).putExtra("errCode",resp.errCode));
                }
            } else {
                // Code 0 toasts success and marks the payment read in RechargeManager. -2 shows
                // the retry message alone, and any other code is appended to that message.
                switch (resp.errCode) {
                    case 0:
                        ToastUtil2.showToast("充值成功");
                        RechargeManager.getInstance().markPaymentRead();
                        break;

                    case -2:
                        ToastUtil.showToast("充值失败，请稍后再试");
                        break;

                    default:
                        ToastUtil.showToast("充值失败，请稍后再试 " + resp.errCode);
                        break;
                }
            }
		}

		// Resetting to 0 means a later pay result with no status set falls through to the toast
		// branch.
		UserSession.getInstance().setStatus(0);
		finish();
	}

}
