/*
 * Asks the user for an invitation code and submits it through CommonTagTask. On success it shows
 * the server's message, broadcasts an event keyed "EVENT_CODE_0137" and closes. Views are bound in
 * the constructor, so setConfig can fill the title, button text and hint before show(). show()
 * raises the soft keyboard on the input shortly after the window appears.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.asynctask.CommonTagTask;
import com.obdario.view.model.bean.InviteFriendBean;

/**
 * 绑定邀请码弹框
 */
public class InviteBindCodeDialog extends BaseDialog {
    private TextView titleView;
    private EditText codeInput;
    private TextView submitButton;

    @SuppressLint("InflateParams")
    public InviteBindCodeDialog(@NonNull Context context) {
        // Unlike the other dialogs here, it uses BaseDialog's default style, with only the window
        // background made transparent.
        super(context);
        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);// 窗口背景透明
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_bind_code, null);

        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from BaseDialog.getContentWidth, and the height wraps the layout.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();

        // Waiting 200 ms gives the window time to attach and focus the input before the keyboard
        // is requested; any failure is ignored, leaving the keyboard closed.
        codeInput.postDelayed(() -> {
            try {
                SoftInputUtils.showSoftInput2(context, codeInput);
            } catch (Exception e) {
            }
        }, 200);

    }

    /**
     * config must not be null; each null text inside it becomes an empty string instead of the
     * word "null".
     */
    public void setConfig(InviteFriendBean.DataBean.BindCodeConfig config) {
        titleView.setText(StringUtils2.nullToEmpty(config.getDialog_title()));
        submitButton.setText(StringUtils2.nullToEmpty(config.getDialog_button()));
        codeInput.setHint(StringUtils2.nullToEmpty(config.getDialog_hint()));
    }

    private void submitCode() {
        String code = codeInput.getText().toString();
        // An empty or whitespace-only code stops here with a prompt and no request is sent.
        if (StringUtils2.isBlank(code)) {
            ToastUtil.show("请输入邀请码");
            return;
        }

        CommonTagTask commonTagTask = new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtil.show(result.getContent());
                // The null-valued event lets other screens react to a successful binding before
                // the dialog closes.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0137", null));
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (apiError != null) {
                    ToastUtil.show(apiError.getErrorMessage());
                }

                // Clears the input for a retry only while the dialog is still visible, since the
                // failure can arrive after it was dismissed.
                if (isShowing()) {
                    codeInput.setText("");
                }
            }
        }, code);
        commonTagTask.executeTask();
    }

    private void initViews() {
        titleView = contentView.findViewById(R.id.tv_title);
        codeInput = contentView.findViewById(R.id.et_content);
        submitButton = contentView.findViewById(R.id.tv_button);

        // The empty listener makes the content area consume taps so they do nothing.
        contentView.findViewById(R.id.rl_content).setOnClickListener(view -> {
        });

        submitButton.setOnClickListener(view -> {
            submitCode();
        });
    }
}
