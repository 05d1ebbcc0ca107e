/*
 * Shows a rule dialog with a title, tip text and a submit button. bindData fills the text,
 * building the tip by applying ratio to the content template through UnreceivedTipsManager. It
 * also wires submit to follow the bean's tag link and then close. The close icon only dismisses,
 * and the width comes from getContentWidth.
 */
package com.obdario.chat.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.message.UnreceivedTipsManager;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.common.router.NavigationHelper;

/**
 * 消息提示规则弹窗
 */
public class MsgTipsRuleDialog extends BaseDialog {

    /**
     * The layout is held here rather than in the inherited contentView, and onCreate passes this
     * field to setContentView.
     */
    private View rootView;

    private TextView tipsText;

    private TextView titleText;

    private TextView submitText;

    @SuppressLint("InflateParams")
    public MsgTipsRuleDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_msg_tips_rule, null);
        initViews();
    }

    private void initViews() {
        titleText = rootView.findViewById(R.id.tv_title);
        // This id is resolved through a different R class from the other views. It must still
        // belong to the inflated layout, or tipsText ends up null.
        tipsText = rootView.findViewById(com.zq.ms.R.id.tv_tips);
        submitText = rootView.findViewById(R.id.tv_submit);

        rootView.findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getContentWidth();
        super.setContentView(rootView,new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** bindData under the name the tips manager uses. */
    public void setRuleData(MsgTipsRuleBean.DataBean dataBean, String ratio) {
        bindData(dataBean, ratio);
    }

    public void bindData(MsgTipsRuleBean.DataBean dataBean, String ratio) {
        // A null bean returns before the submit listener is set, so submit then has no click
        // handling from this class.
        if (dataBean == null) return;
        titleText.setText(dataBean.getTitle());
        String content = UnreceivedTipsManager.getInstance().applyRateToTemplate(dataBean.getContent(), ratio);
        tipsText.setText(content);
        submitText.setText(dataBean.getButton_text());
        // Each bind replaces the listener, so the most recently bound tag is the one followed. A
        // null or empty tag skips navigation and only dismisses.
        submitText.setOnClickListener(view -> {
            if (StringUtils2.isNotEmpty(dataBean.getTag())) {
                NavigationHelper.handleUrl(dataBean.getTag(), getContext());
            }
            dismiss();
        });
    }
}
