/*
 * Shows one verification result for the signed-in user. onCreate reads the type extra and the
 * current user id, creates the presenter, which must set itself through setPresenter, and requests
 * the result. showAuthenticationResult draws the background and logo and adds a text row for each
 * non-empty info field. It also configures a visibility switch whose toggling calls
 * showAuthentication. showAuthenticationStatus writes the presenter's answer back onto the switch
 * without triggering that call again.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.contract.AuthenticationResultContract;
import com.obdario.me.contract.AuthenticationResultPresenterImpl;
import com.obdario.me.model.AuthenticationResult;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;

/**
 * 认证结果（obdario://verify_result?type=）：按类型取认证结果（AuthenticationResultContract），
 * 列出已认证的信息；本人且可隐藏时，开关设置是否展示。
 */
public class AuthenticationResultActivity extends BaseActivity implements AuthenticationResultContract.AuthenticationResultView {

    private AuthenticationResultContract.AuthenticationResultPresenter presenter;
    private String type;
    /**
     * Empty when no user is signed in, and still passed to the presenter.
     */
    private String userid;
    private ImageView bgImage;
    private ImageView logoImage;
    private LinearLayout infoLayout;
    private CompoundButton showSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_result);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("认证结果");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        bgImage = findViewById(R.id.iv_bg);
        logoImage = findViewById(R.id.iv_logo);
        infoLayout = findViewById(R.id.ll_info);
        showSwitch = findViewById(R.id.switch_show);
        // Null when the extra is missing, and passed on unchanged.
        type = getIntent().getStringExtra("me_KEY_AUTHENTICATION_TYPE");
        userid = ApplicationBase.getUserInfo() != null ? ApplicationBase.getUserInfo().getUserid() : "";
        new AuthenticationResultPresenterImpl(this);
        presenter.loadAuthentication(type, userid);
    }

    @Override
    public void setPresenter(AuthenticationResultContract.AuthenticationResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAuthenticationResult(AuthenticationResult result) {
        if (result == null) {
            return;
        }
        // Drawn before the verify_info check, so the background shows even when there is no info.
        ImageLoadHelper.getInstance().displayWithPlaceholder(this, result.getBg_img(), bgImage, 0);
        AuthenticationResult.VerifyInfo info = result.getVerify_info();
        if (info == null) {
            return;
        }
        ImageLoadHelper.getInstance().displayWithPlaceholder(this, info.getLogo(), logoImage, 0);
        // Cleared first, so a repeated result doesn't duplicate rows.
        infoLayout.removeAllViews();
        // The rows follow this fixed field order. Null or empty fields are skipped, so no blank
        // rows appear.
        for (String value : new String[]{info.getName(), info.getIdcard(), info.getMobile(), info.getSchool(), info.getEducation(),
                info.getCity(), info.getCommunity(), info.getHouse_type(), info.getBrand(), info.getCar_type(), info.getVerify_time()}) {
            if (StringUtils2.isNotEmpty(value)) {
                TextView row = new TextView(this);
                // 10dp of vertical padding, which is 30 px on each side at density 3.0.
                int padding = (int) (10 * getResources().getDisplayMetrics().density);
                row.setPadding(0, padding, 0, padding);
                row.setTextSize(15);
                row.setText(value);
                infoLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        // 只有本人、且这类认证可以隐藏时才给开关
        boolean canHide = "1".equals(result.getIs_myself()) && "1".equals(info.getShow_hidden_switch());
        // Both flags are compared with the string "1". Any other value, null included, hides the
        // switch.
        showSwitch.setVisibility(canHide ? View.VISIBLE : View.GONE);
        // The listener is removed before setChecked, so showing the loaded state does not send a
        // showAuthentication request. It is attached again afterwards.
        showSwitch.setOnCheckedChangeListener(null);
        // is_show equal to "1" means checked, and anything else means unchecked.
        showSwitch.setChecked("1".equals(info.getIs_show()));
        showSwitch.setOnCheckedChangeListener((button, isChecked) -> presenter.showAuthentication(userid, type, isChecked));
    }

    @Override
    public void showAuthenticationStatus(boolean isAuth) {
        // Uses the same detach, set, reattach order as showAuthenticationResult, so echoing the
        // server state does not start another request.
        showSwitch.setOnCheckedChangeListener(null);
        showSwitch.setChecked(isAuth);
        showSwitch.setOnCheckedChangeListener((button, isChecked) -> presenter.showAuthentication(userid, type, isChecked));
    }

    @Override
    public void showError(ApiError error) {
        // An error with no message is silent.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
