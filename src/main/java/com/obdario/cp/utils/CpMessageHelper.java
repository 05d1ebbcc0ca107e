package com.obdario.cp.utils;

import android.app.Activity;

import com.obdario.cp.bean.CpDialogBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;

/**
 * CP 消息：sends a CP invite, updates the status of a CP invite message and shows the dialog a
 * CP action returns, through CpManager.
 */
public class CpMessageHelper {

    private static final CpMessageHelper INSTANCE = new CpMessageHelper();

    public static CpMessageHelper getInstance() {
        return INSTANCE;
    }

    /** 发送 CP 邀请（obdario://cp_invite_send 的 gift_id、gift_num、to_userid） */
    public void sendInvite(String giftId, String giftNum, String toUserId) {
        // CpManager takes the receiver first, then the count, then the gift id, which is the
        // reverse of this method's order.
        CpManager.getInstance().requestCpInvite(toUserId, giftNum, giftId);
    }

    /** status: 1 同意、2 拒绝、3 取消 */
    public void updateStatus(String cpMsgId, String status, String cpId) {
        // Status codes pass through unchanged: 1 accepts, 2 refuses, 3 cancels.
        CpManager.getInstance().updateCpMessageStatus(cpMsgId, status, cpId);
    }

    /** Queues the dialog and shows it over the top screen. */
    public void showDialog(CpDialogBean dialog) {
        if (dialog == null) {
            return;
        }
        // Queued before the top screen is checked, so with no activity on top the dialog still
        // waits in CpManager.
        CpManager.getInstance().saveCpDialogData(dialog);
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null) {
            CpManager.getInstance().showPendingDialogs(activity, null);
        }
    }
}
