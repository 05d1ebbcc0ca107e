/*
 * Shows the user's real-name and avatar verification states and routes taps to the matching
 * screen. initView sets the state icons from the user info cached in ApplicationBase at creation.
 * onClick reads that info again on each tap, so a tap acts on the current values rather than the
 * ones displayed. Both places treat avatar_verify "1" as verified and "3" as under review.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringUtils2;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;

public class MoreVerifyActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout idLayout; //真实身份认证
    private ImageView photoStateView; //头像认证状态
    private ImageView idStateView; //身份认证状态
    private TextView photoPointView;

    private void initView() {

        // With no user info, both state icons are hidden and the id row keeps its layout
        // visibility.
        idLayout = (RelativeLayout) findViewById(R.id.layout_your_id);
        photoPointView = (TextView) findViewById(R.id.yourself_photo_point);
        photoStateView = ((ImageView) findViewById(R.id.yourself_photo_state));
        idStateView = ((ImageView) findViewById(R.id.yourself_id_state));
        if (ApplicationBase.getUserInfo() != null) {
            idLayout.setVisibility(View.VISIBLE);

            // Real-name counts as verified for any non-blank value other than "0".
            if (StringUtils2.isNotBlankOrNull(ApplicationBase.getUserInfo().getTruenameverify()) && !"0".equals(ApplicationBase.getUserInfo().getTruenameverify())) {
                idStateView.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            } else {
                idStateView.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
            }

            // A blank avatar_verify changes nothing and leaves the icon as the layout sets it. A
            // value of "3" replaces the icon with the "审核中" text.
            if (StringUtils2.isNotBlankOrNull(ApplicationBase.getUserInfo().getAvatar_verify())) {
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    photoStateView.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    photoStateView.setVisibility(View.GONE);
                    photoPointView.setVisibility(View.VISIBLE);
                    photoPointView.setText("审核中");
                } else {
                    photoStateView.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
                }
            }
        } else {
            photoStateView.setVisibility(View.GONE);
            idStateView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_verify_activity);
        initView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and returns true, so the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        // In the photo case, the method returns before break when user info is missing or
        // isCallInterceptOn is true, so no screen opens.
        switch (view.getId()) {
            case R.id.layout_your_id: //真实身份认证
                startActivitySlideLeft(new Intent(this, SetYourRealAuthActivity.class));
                break;
            case R.id.layout_your_photo://头像认证
                if (null == ApplicationBase.getUserInfo()) {
                    return;
                }
                // A null avatar_verify matches none of the states and falls to the last branch.
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//已通过认证
                    startActivitySlideLeft(new Intent(this, ShowAuthPhotoActivity.class));
                } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//未提交认证
                    // "0" and any unrecognized state both open SetYourPhotoActivity, each only
                    // when isCallInterceptOn is false.
                    if (CommonUtils.isCallInterceptOn()) return;
                    intent = new Intent(this, SetYourPhotoActivity.class);
                    startActivitySlideLeft(intent);
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {//已提交认证，等待系统审核
                    showToast("你已经提交认证，请等待系统审核");
                } else {
                    if (CommonUtils.isCallInterceptOn()) return;
                    intent = new Intent(this, SetYourPhotoActivity.class);
                    startActivitySlideLeft(intent);
                }
                break;
            case R.id.leftButton:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
