/*
 * Builds a reusable confirm dialog from a CommonConfirmBean: a title, plain or HTML content, an
 * optional checkbox row and up to two buttons. The view tree is inflated in the constructor so
 * bindData can fill it at any time. bindData also shows the dialog, and onCreate then attaches the
 * tree with the width from getContentWidth. Clicks go to the EventCallback with the button's tag,
 * code 1 for the right button and 2 for the left. The right button can also save the checkbox
 * choice under the bean's preference key.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.control.init.ApplicationBase;

/**
 * A class represents common confirm dialog
 */
public class CommonConfirmDialog extends BaseDialog {

    /**
     * Receives button clicks; if it stays null, clicks only save the checkbox choice and dismiss.
     */
    private EventCallback   clickListener;
    private View            rootView;
    private TextView        titleView;
    private TextView        checkView;
    private RensaVioEmojiTextView leftButton;
    private RensaVioEmojiTextView rightButton;
    private TextView        contentTextView;
    private View            checkLayout;
    private ImageView       checkIcon;
    private View            placeholderView;
    /**
     * Kept from the last bindData so onClick can read the preference key and the dismiss flag.
     */
    private CommonConfirmBean confirmBean;

    public CommonConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // The transparent background is applied only when the inherited window exists.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_common_confirm, null);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        checkView = rootView.findViewById(R.id.tv_check);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
        contentTextView = rootView.findViewById(R.id.tv_content);
        checkLayout = rootView.findViewById(R.id.ll_check);
        checkIcon = rootView.findViewById(R.id.iv_check);
        placeholderView = rootView.findViewById(R.id.iv_place_holder);
    }

    /**
     * 设置显示数据
     */
    public void bindData(CommonConfirmBean confirmBean) {
        // A null bean leaves earlier data in place and does not show the dialog.
        if (confirmBean == null) return;
        this.confirmBean = confirmBean;
        if (StringUtils2.isNotEmpty(confirmBean.getTitle())) {
            titleView.setText(confirmBean.getTitle());
        }
        if (confirmBean.isSupportHtml()) {
            contentTextView.setText(Html.fromHtml(StringUtils2.nullToEmpty(confirmBean.getContent())));
        } else {
            contentTextView.setText(StringUtils2.nullToEmpty(confirmBean.getContent()));
        }
        // The checkbox row appears only for the string 1, and its initial tick also comes from the
        // string 1 in checkSelected. Its toggle click is wired only in this branch.
        if ("1".equals(confirmBean.getCheckShow())) {
            checkLayout.setVisibility(View.VISIBLE);
            checkView.setText(confirmBean.getCheckText());
            checkIcon.setSelected("1".equals(confirmBean.getCheckSelected()));
            checkLayout.setOnClickListener(this);
        } else {
            checkLayout.setVisibility(View.GONE);
            // Without the checkbox the content gets an 11dp bottom margin and a 35dp minimum
            // height. The cast requires the content view to sit in a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();
            params.bottomMargin = DensityUtils.dp2px(contentTextView.getContext(), 11);
            contentTextView.setLayoutParams(params);
            contentTextView.setMinHeight(DensityUtils.dp2px(contentTextView.getContext(), 35));
        }
        //兼容底部两个按钮样式的显示
        rightButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 124f));
        // Both buttons start at 124dp with the spacer visible. A missing label hides that button
        // and the spacer and widens the other button to 160dp, so a lone button shows at 160dp; if
        // both labels are empty, both buttons are hidden.
        leftButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 124f));
        placeholderView.setVisibility(View.VISIBLE);
        // When this flag is set the labels go through setRensaVioText, otherwise through plain
        // setText.
        boolean isEmoji = confirmBean.isBtShowImage();
        if (StringUtils2.isNotEmpty(confirmBean.getLeftBtn())) {
            if (isEmoji)    leftButton.setRensaVioText(confirmBean.getLeftBtn());
            else    leftButton.setText(confirmBean.getLeftBtn());
            leftButton.setTag(confirmBean.getLeftBtnTag());
            leftButton.setOnClickListener(this);
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
            rightButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 160f));
        }
        if (StringUtils2.isNotEmpty(confirmBean.getRightBtn())) {
            if (isEmoji)    rightButton.setRensaVioText(confirmBean.getRightBtn());
            else    rightButton.setText(confirmBean.getRightBtn());
            rightButton.setTag(confirmBean.getRightBtnTag());
            rightButton.setOnClickListener(this);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setMinWidth(DensityUtils.dp2px(ApplicationBase.instance, 160f));
            rightButton.setVisibility(View.GONE);
            placeholderView.setVisibility(View.GONE);
        }
        // Binding also displays the dialog, so callers need not call show separately.
        show();
    }

    public TextView getContentView() {
        return contentTextView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right:
                if (clickListener != null)  clickListener.onEvent(1, v.getTag());
                // The choice is saved as 1 under the bean's key only for the right button, and
                // only when the key is non-empty and the checkbox row is visible and ticked. The
                // write is asynchronous.
                if (confirmBean != null
                        && StringUtils2.isNotEmpty(confirmBean.getSpKey())
                        && checkLayout.getVisibility() == View.VISIBLE
                        && checkIcon.isSelected()) {
                    PreferenceStore.getInstance().putStringAsync(confirmBean.getSpKey(), "1");
                }
                // The bean decides whether a button closes the dialog; with no bean bound, the
                // dialog stays open.
                if (confirmBean != null && confirmBean.isClickDismiss())  dismiss();
                break;
            case R.id.btn_left:
                if (clickListener != null)  clickListener.onEvent(2, v.getTag());
                if (confirmBean != null && confirmBean.isClickDismiss())  dismiss();
                break;
            case R.id.ll_check:
                boolean isSelected = checkIcon.isSelected();
                checkIcon.setSelected(!isSelected);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached here rather than in the constructor so the width from
        // getContentWidth applies; the height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnConfirmButtonClickListener(EventCallback listener) {
        clickListener = listener;
    }
}
