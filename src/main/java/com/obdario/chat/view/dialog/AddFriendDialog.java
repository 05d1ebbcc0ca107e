/*
 * Shows a dialog where the user types a friend request message and sends it. bindData sets the
 * title, hint, default text and length cap from an AddFriendPupBean, and stores the target user id
 * as the send button's tag. A text watcher keeps the length counter and the send button's opacity
 * in step with the input. A send tap checks the network and the text before starting
 * CommonTagTask.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.chat.asynctask.CommonTagTask;
import com.obdario.chat.data.bean.AddFriendPupBean;

/**
 * 添加好友对话框
 */
public class AddFriendDialog extends BaseDialog {


    private TextView titleTv ,descTv, contentLengthTv, sendTv;
    private EditText contentEt;
    /**
     * Default cap of 50 characters, replaced in bindData only by a positive max_input value.
     */
    private int maxLength = 50;

    public AddFriendDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        contentView = View.inflate(context, R.layout.dialog_add_friend, null);
        // Content is attached in the constructor, so the views are ready before bindData is
        // called.
        setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        initView();
    }

    private void initView() {
        titleTv = (TextView) contentView.findViewById(R.id.title_tv);
        descTv = (TextView) contentView.findViewById(R.id.desc_tv);
        contentEt = (EditText) contentView.findViewById(R.id.content_et);
        contentLengthTv = (TextView) contentView.findViewById(R.id.content_length_tv);
        sendTv = (TextView) contentView.findViewById(R.id.send_tv);

        sendTv.setOnClickListener(this);

        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows length over cap; for example, 12 typed characters with cap 50
                // give "12/50". Blank or whitespace-only text dims the send button to half
                // opacity.
                int len = s != null ? s.length() : 0;
                String remindText = len + "/" + maxLength;
                contentLengthTv.setText(remindText);
                if (s == null || StringUtils2.isBlank(s.toString())){
                    sendTv.setAlpha(0.5f);
                }else {
                    sendTv.setAlpha(1f);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.send_tv){
            // Each failed check shows a toast and returns early, leaving the dialog open for
            // another try.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast("网络异常，请检查网络");
                return;
            }
            String remindText = contentEt.getText().toString();
            if (StringUtils2.isBlank(remindText)){
                ToastUtil.showToast("请输入申请语");
                return;
            }
            Object tag = v.getTag();
            // The user id comes from the tag set in bindData. When there is none, the request is
            // not sent, but the dialog still closes.
            if (tag instanceof String){
                String userId = (String) tag;
                new CommonTagTask(userId, remindText, null).executeTask(new Void[0]);
            }
            dismiss();
        }
    }

    public void bindData(AddFriendPupBean bean) {
        String defaultText = "";
        if (bean != null) {
            titleTv.setText(StringUtils2.isBlank(bean.getPop_title()) ? "添加好友" : bean.getPop_title());
            descTv.setText(bean.getPop_desc());
            int len = com.obdario.control.util.StringUtils2.parseIntSafe(bean.getMax_input());
            if (len > 0){
                maxLength = len;
            }
            defaultText = bean.getEdit_text();
            contentEt.setHint(bean.getEdit_hint());
            sendTv.setText(StringUtils2.isBlank(bean.getPop_button()) ? "发送" : bean.getPop_button());
            sendTv.setTag(bean.getUserid());
        }
        // The filter is set before the default text so that the text is cut to the cap. setText
        // then fires the watcher, which refreshes the counter and the button opacity. On a first
        // call with a null bean, this shows "0/50" and a dimmed button.
        contentEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        contentEt.setText(defaultText);

    }

}
