/*
 * Hosts SignSuccessDialog as its only content. onCreate reads the serializable extra "data" and
 * finishes at once if it is missing or is not a SignSuccessResultBean. Otherwise it shows the
 * dialog.
 */
package com.obdario.daily.activity;

import android.os.Bundle;

import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.daily.view.SignSuccessDialog;
import com.obdario.view.BaseActivity;

/**
 * 在任意页面上弹出签到成功（看完签到广告后由 TtAdManager 从应用上下文打开，extras：data 为结果）；
 * 弹窗关闭时页面一起关闭。
 */
public class SignSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object data = getIntent().getSerializableExtra("data");
        if (!(data instanceof SignSuccessResultBean)) {
            finish();
            return;
        }
        SignSuccessDialog dialog = new SignSuccessDialog(this, (SignSuccessResultBean) data);
        // Ties the activity's life to the dialog. Without this, an empty activity would stay open
        // after the dialog closes.
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }
}
