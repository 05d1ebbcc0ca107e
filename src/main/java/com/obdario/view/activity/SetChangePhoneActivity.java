/*
 * Form for changing the bound phone number. Its labels and hints come from the
 * ChangePhoneCheckBean in the KEY_DATA extra. The get-code button sends the new number with area
 * code 86 through submitMobileBinding, and the submit button sends the number and code through
 * changeMobile. Both inputs are trimmed, and an empty one blocks its request. The outcome appears
 * in a ChangeMobileTipsDialog, which closes the activity when the change succeeded.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.entity.ChangePhoneCheckBean;
import com.obdario.view.BaseActivity;
import com.obdario.view.contract.ChangeMobileContract;
import com.obdario.view.contract.ChangeMobilePresenterImpl;
import com.obdario.view.dialog.ChangeMobileTipsDialog;
import com.obdario.view.model.bean.ChangeMobileBean;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;

/**
 * 更换手机号（obdario://change_mobile，KEY_DATA 为 checkChangeMobile 给的页面文字）：给新号码发验证码
 * （submitMobileBinding，showBindResult 为已发送），提交换绑（changeMobile），结果在 ChangeMobileTipsDialog 中显示。
 */
public class SetChangePhoneActivity extends BaseActivity implements ChangeMobileContract.ChangeMobileView {

    /**
     * The area code sent with every verification-code request.
     */
    private static final String AREA_CODE = "86";

    private ChangeMobileContract.Presenter presenter;
    private EditText mobileEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_change_phone);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        mobileEdit = findViewById(R.id.et_mobile);
        codeEdit = findViewById(R.id.et_code);
        TextView submit = findViewById(R.id.btn_submit);
        // Without the extra or its data, the layout's default texts and hints remain.
        ChangePhoneCheckBean bean = (ChangePhoneCheckBean) getIntent().getSerializableExtra("KEY_DATA");
        if (bean != null && bean.getData() != null) {
            ChangePhoneCheckBean.DataBean data = bean.getData();
            titleView.getTv_title().setText(StringUtils2.nullToEmpty(data.getChange_mobile_page_title()));
            ((TextView) findViewById(R.id.tv_desc)).setText(StringUtils2.nullToEmpty(data.getChange_mobile_page_desc()));
            mobileEdit.setHint(StringUtils2.nullToEmpty(data.getMobile_placeholder()));
            codeEdit.setHint(StringUtils2.nullToEmpty(data.getCode_placeholder()));
            submit.setText(StringUtils2.nullToEmpty(data.getChange_mobile_page_button()));
        }
        findViewById(R.id.tv_get_code).setOnClickListener(v -> {
            // Only a non-empty trimmed number triggers the request. No format check is done here.
            if (!mobile().isEmpty()) {
                presenter.submitMobileBinding(mobile(), AREA_CODE, "0");
            }
        });
        submit.setOnClickListener(v -> {
            // Both fields must be non-empty after trimming. Otherwise the tap does nothing.
            if (!mobile().isEmpty() && !code().isEmpty()) {
                presenter.changeMobile(mobile(), code());
            }
        });
        // The presenter is created last. The click listeners read the field only when tapped, so
        // it is set by then.
        new ChangeMobilePresenterImpl(this);
    }

    /**
     * Trimmed, so input made only of spaces counts as empty.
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
    public void showBindResult(BaseBean result, String mobile) {
        // The toast appears only when the response carries non-empty content.
        if (StringUtils2.isNotEmpty(result.content)) {
            showToast(result.content);
        }
    }

    @Override
    public void showChangeMobileResult(ChangeMobileBean result) {
        // Nothing is shown once the activity is finishing, so no dialog is attached to a closing
        // window.
        if (isFinishing()) {
            return;
        }
        // A response without data shows its content as a toast, if there is any, and no dialog.
        if (result == null || result.getData() == null) {
            if (result != null && StringUtils2.isNotEmpty(result.content)) {
                showToast(result.content);
            }
            return;
        }
        ChangeMobileTipsDialog dialog = new ChangeMobileTipsDialog(this);
        dialog.bindData(result);
        // Only the string "1" counts as success. The value is captured once and read later by the
        // dialog callback.
        boolean changed = "1".equals(result.getData().getChange_succeed());
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int output) {
                // The plain callback only closes the dialog and leaves the form open.
                dialog.dismiss();
            }

            @Override
            public void onSelected(int output, Object tag) {
                // The dialog closes, a non-empty string tag is followed as a URL, and then the
                // screen finishes only on success. For example, change_succeed "1" with a tag URL
                // opens that URL and closes this screen; "0" keeps the form open for another try.
                dialog.dismiss();
                if (tag instanceof String && StringUtils2.isNotEmpty((String) tag)) {
                    NavigationHelper.handleUrl((String) tag, SetChangePhoneActivity.this);
                }
                if (changed) {
                    finish();
                }
            }
        });
        dialog.show();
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
        // Detaches the view from the presenter when the screen goes away.
        presenter.detachView();
    }
}
