/*
 * A two-step phone binding screen. The get-code button asks the presenter to send a code, and the
 * bind button asks it to compare the entered code. Only when the presenter reports a match through
 * onVerifyPassed does a MobileBindTask submit the number, code and binding type. The presenter
 * reaches this screen through setPresenter and is detached in onDestroy.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseActivity;
import com.obdario.view.asynctask.MobileBindTask;
import com.obdario.view.contract.ChangeMobileContract;
import com.obdario.view.contract.ChangeMobilePresenterImpl;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 绑定手机号（obdario://set_mobile）：获取验证码（submitMobileBinding 发送验证码，onBindSuccess 为已发送），
 * 绑定时先核对验证码（compareVerifyCode），通过后提交绑定（MobileBindTask，setMobile，绑定方式为 KEY_BIND_VOIP_TYPE）。
 */
public class BindMobileActivity extends BaseActivity implements ChangeMobileContract.MobileVerifyView {

    /**
     * Every request sends this fixed area code; the screen offers no other.
     */
    private static final String AREA_CODE = "86";

    private ChangeMobileContract.Presenter presenter;
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("绑定手机号");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        mobileEdit = findViewById(R.id.et_mobile);
        codeEdit = findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(v -> {
            // Only emptiness is checked before the request; the number's format is not checked
            // here.
            if (mobile().isEmpty()) {
                showToast("请输入手机号");
                return;
            }
            presenter.submitMobileBinding(mobile(), AREA_CODE, "0");
        });
        findViewById(R.id.btn_bind).setOnClickListener(v -> {
            if (mobile().isEmpty() || code().isEmpty()) {
                showToast("请输入手机号和验证码");
                return;
            }
            // Binding does not start here; it starts in onVerifyPassed once the presenter accepts
            // the code.
            presenter.compareVerifyCode(mobile(), AREA_CODE, code());
        });
        // This is created after the listeners are set. The presenter field is assigned only
        // through setPresenter, so the click handlers and onDestroy rely on this constructor
        // calling it.
        new ChangeMobilePresenterImpl(this);
    }

    /**
     * The field is read fresh and trimmed on each call, so onVerifyPassed sends whatever the
     * fields hold when the check returns, even if they were edited in the meantime.
     */
    private String mobile() {
        return mobileEdit.getText().toString().trim();
    }

    private String code() {
        return codeEdit.getText().toString().trim();
    }

    @Override
    public void setPresenter(ChangeMobileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /** 验证码已发送 */
    @Override
    public void onBindSuccess(BaseBean result) {
        if (StringUtils2.isNotEmpty(result.content)) {
            showToast(result.content);
        }
    }

    /** 验证码无误：绑定 */
    @Override
    public void onVerifyPassed() {
        new MobileBindTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                // The task may finish after the user has left, so a null result or a finishing
                // screen skips both the toast and finish.
                if (result == null || isFinishing()) {
                    return;
                }
                if (StringUtils2.isNotEmpty(result.content)) {
                    showToast(result.content);
                }
                // errno 0 closes the screen; any other value leaves it open after the toast, so
                // the user can try again.
                if (result.errno == 0) {
                    finish();
                }
            }
        }, AREA_CODE, mobile(), code(), "", "", String.valueOf(getIntent().getIntExtra("KEY_BIND_VOIP_TYPE", 0)), "", "").execute();
    }

    @Override
    public void showError(ApiError error) {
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
