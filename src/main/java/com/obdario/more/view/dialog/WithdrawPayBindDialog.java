/*
 * Bottom-anchored dialog that collects an account string and an owner name and submits them with
 * PairBaseBeanTask. The constructor styles the window and inflates the layout. onCreate then
 * installs that layout, looks up the views, wires the close and save clicks, and copies the length
 * limits, prefilled text and hints from the exchange data. applyExchangeData runs only from
 * onCreate, so setExchangeData must be called before the dialog is first shown. On a successful
 * save the inherited callback receives (0, null) and the dialog closes.
 */
package com.obdario.more.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.entity.ExchangeCheckBean;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.PairBaseBeanTask;

public class WithdrawPayBindDialog extends BaseDialog {

    private View contentView;

    private ImageView closeButton;
    private TextView saveButton;
    private EditText addressInput;
    private EditText nameInput;
    private TextView tipsText;

    /**
     * Server-supplied form settings; while null, the inputs get no length filters, prefilled text,
     * hints or tips.
     */
    private ExchangeCheckBean.ExchangeCheckDataBean exchangeData;

    public WithdrawPayBindDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        // window comes from BaseDialog; if it is null the dialog keeps the default background,
        // animation and gravity.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.half_ad_animate_dialog);
            window.setGravity(Gravity.BOTTOM);
        }

        // Inflated without a parent, so its size is set later by the LayoutParams passed to
        // setContentView in onCreate.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_withdraw_pay_bind, null);
    }

    private void applyExchangeData() {
        if (exchangeData == null) {
            return;
        }
        // Maximum lengths arrive as strings and are parsed with 20 given as the default;
        // setFilters replaces any filters declared in the layout XML.
        addressInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(StringUtil.parseIntOrDefault(exchangeData.getMax_address_length(), 20))});
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(StringUtil.parseIntOrDefault(exchangeData.getMax_addname_length(), 20))});
        // Text is set after the filters, and TextView.setText runs the filters, so a prefilled
        // value longer than the limit is cut to the limit.
        try {
            addressInput.setText(StringUtils2.nullToEmpty(exchangeData.getAddress()));
            addressInput.setHint(StringUtils2.nullToEmpty(exchangeData.getDefault_address_text()));
            nameInput.setText(StringUtils2.nullToEmpty(exchangeData.getAddname()));
            nameInput.setHint(StringUtils2.nullToEmpty(exchangeData.getDefault_addname_text()));
        } catch (Exception e) {

        }
        // Tips are set outside the try block, so an exception thrown here is not swallowed.
        tipsText.setText(StringUtils2.nullToEmpty(exchangeData.getTips_text()));
    }

    private void initViews() {
        closeButton = contentView.findViewById(R.id.iv_close);
        saveButton = contentView.findViewById(com.zq.ms.R.id.tv_save);
        addressInput = contentView.findViewById(R.id.et_mobile);
        nameInput = contentView.findViewById(R.id.et_name);
        tipsText = contentView.findViewById(com.zq.ms.R.id.tv_tips);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitBind();
            }
        });
    }

    /**
     * Both fields are checked in order and the first blank one stops with a toast, so no request
     * is sent with an empty value.
     */
    private void submitBind() {
        String address = addressInput.getText().toString();
        String name = nameInput.getText().toString();
        if (StringUtils2.isBlank(address)) {
            ToastUtil.show("请输入支付宝账号");
            return;
        }
        if (StringUtils2.isBlank(name)) {
            ToastUtil.show("请输入支付宝所属人姓名");
            return;
        }
        // The task takes the name before the address; on error the dialog stays open so the user
        // can retry.
        new PairBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean data) {
                ToastUtil.show(data.getContent());
                if (callback != null) {
                    // Result code 0 with no payload is the only value this dialog ever reports to
                    // its callback.
                    callback.onResult(0, null);
                }
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(ApiError data) {
                // A null error shows no toast and leaves the dialog unchanged.
                if (data != null) {
                    ToastUtil.show(data.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, name, address).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is derived from the application's stored screen width through adaptWidth; height
        // wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        // initViews must run first because applyExchangeData writes to the input and tips views it
        // looks up.
        applyExchangeData();
    }

    /**
     * Only stores the data; views already on screen are not refreshed by this call.
     */
    public void setExchangeData(ExchangeCheckBean.ExchangeCheckDataBean exchangeData) {
        this.exchangeData = exchangeData;
    }
}
