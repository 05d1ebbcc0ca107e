/*
 * Runs one full accost from userId to targetId. It fetches the accost info, compares the stored
 * coin balance with the gift price, starts the gift service, records the accost locally and posts
 * refresh events. It then sends the accost through AccostManager and reports the result to the
 * listener. A failed fetch shows a server popup or a toast before the listener is told.
 */
package com.obdario.accost;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ContextUtil;
import com.obdario.common.asynctask.AccostTask2;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.nearby.view.NearByUserFragment;

public class AccostHelper {
    private String userId;
    private String targetId;
    private Context context;
    /**
     * Null unless setExtraInfo ran before accost(); passed unchanged into the local accost record.
     */
    private String extraInfo;

    public AccostHelper(Context context, String userId, String targetId) {
        this.userId = userId;
        this.targetId = targetId;
        this.context = context;
    }

    public void accost(final AccostResultListener listener) {
        requestAccost(userId, targetId, new AccostCallback() {
            @Override
            public void onSuccess(AccostInfo accostInfo) {
                String giftId = accostInfo.getGift_info().getId();
                String msgId = accostInfo.getMsg_info().getId();
                // The balance comes from the "goldcoin" pref, with a default of "0". Example: with
                // a balance of "5" and a price of "10", 5 < 10, so the charge dialog opens (only
                // for a FragmentActivity context) and nothing is sent.
                if (StringUtil.parseInt(PrefsStore.getString("goldcoin", "0")) <
                        StringUtil.parseInt(accostInfo.getGift_info().getPrice())) {
                    if (context instanceof FragmentActivity) {
                        CommonUtils.showChargeDialog(
                                (FragmentActivity) context, "");
                    }
                    // This return gives the listener no callback at all.
                    return;
                }
                // The gift service and the local record happen before the server send, so a later
                // sendAccost failure leaves them in place.
                AccostManager.getInstance().startSendGiftService(context, userId, accostInfo);
                AccostManager.getInstance().saveAccostRecord(userId, targetId, extraInfo);

                // NearByUserFragment's bus channel gets event 1002 with no payload; the app-wide
                // event carries the accost info.
                RxBus2.getInstance().post(NearByUserFragment.class.getName(),
                        new EventMsg(1002, null));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>(
                        "me_EVENT_CODE_007", accostInfo));

                // The gift and message ids from the fetched info go to the server together with
                // both user ids.
                AccostManager.getInstance().sendAccost(userId, giftId, msgId,
                                                       targetId, new AccostActionListener() {
                            @Override
                            public void onFailed(int code, String message) {
                                if (listener != null) {
                                    listener.onFailed(code, message);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (listener != null) {
                                    // Success carries no data, so the listener always gets null
                                    // here.
                                    listener.onSuccess(null);
                                }
                            }
                        });
            }

            @Override
            public void onFailed(int code, String message) {
                // Code 619 also opens the common dialog; the listener is told either way.
                if (code == 619) {
                    CommonUtils.showCommonDialog(context);
                }
                if (listener != null) {
                    listener.onFailed(code, message);
                }
            }
        });
    }

    /**
     * Same fetch as AccostManager.requestAccost, but errors are also shown to the user before the
     * callback runs.
     */
    private void requestAccost(String uid, String tId, final AccostCallback callback) {
        new AccostTask2(uid, tId, new AsyncTaskCallback<AccostResult>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
                if (callback != null) {
                    callback.onSuccess(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                boolean showToast = true;
                // A server popup replaces the toast only when the error data is an AccostResult
                // with a popup and the context is not destroyed; any other error shows its message
                // as a toast.
                if (apiError.getData() instanceof AccostResult) {
                    AccostResult taskResult = ((AccostResult) apiError.getData());
                    if (taskResult.popup != null && !ContextUtil.isContextDestroyed(context)) {
                        new DialogHelper().dispatchButton(context, taskResult.popup, true);
                        showToast = false;
                    }
                }
                if (showToast) {
                    ToastUtil.showToast(apiError.getMessage());
                }
                if (callback != null) {
                    callback.onFailed(apiError.getCode(), apiError.getMessage());
                }
            }
        }).execute(new String[0]);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
