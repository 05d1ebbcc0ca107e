/*
 * Records the chosen verification type in the CertificationManager singleton, then starts
 * MoreVerifyActivity; setting the type first means it is in place before that screen opens.
 */
package com.obdario.verify.submit;

import android.content.Context;
import android.content.Intent;

import com.obdario.certification.CertificationManager;
import com.obdario.more.view.MoreVerifyActivity;

/**
 * 认证提交（obdario://verify_submit?type=...）：keeps the chosen verification type and opens the
 * verification screen.
 */
public class VerifySubmitHelper {

    public static void submit(Context context, String authType) {
        CertificationManager.getInstance().setVerifyType(authType);
        context.startActivity(new Intent(context, MoreVerifyActivity.class));
    }
}
