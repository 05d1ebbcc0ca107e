/*
 * Shows a tip dialog with HTML content, a "don't show again" check row and two buttons whose
 * labels and tags come from a ThreeStoneTipsBean. The constructor inflates the layout. onCreate,
 * run on the first show, attaches the layout, looks up the views, makes the dialog cancelable and
 * binds the content and bean once, so setContent and setTipsBean must be called before that.
 * Button taps go to the EventCallback as event 1 for the right button or 2 for the left, with the
 * button's tag. The right button also stores a per-user flag when the check is selected.
 */
package com.obdario.threestone.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.threestone.model.ThreeStoneTipsBean;

public class ThreeStoneTipsDialog extends BaseDialog implements View.OnClickListener{

    private ThreeStoneTipsBean tipsBean;
    private EventCallback callback;
    private String content;
    private View rootView;
    private TextView titleView;
    private TextView contentView;
    private View checkLayout;
    private ImageView checkIcon;
    private TextView checkText;
    private TextView leftButton;
    private TextView rightButton;
    public ThreeStoneTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        //修正弹窗背景，使透明
        if (window != null)
            window.setBackgroundDrawableResource(android.R.color.transparent);

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_three_stone_tips, null);

    }

    /** 设置点击后对话框的响应情况 */
    private void configureCancel() {
        setCanceledOnTouchOutside(true);// 点击后撤消对话框
        setCancelable(true);

    }

    private void bindData() {
        // Content is rendered as HTML; a null content becomes an empty string, which clears any
        // text set in the layout.
        contentView.setText(Html.fromHtml(StringUtils2.nullToEmpty(content)));
        // With no bean, the check icon, check text and both buttons keep their layout defaults.
        if (tipsBean == null){
            return;
        }
        // Compared as text, so only exactly "1" starts the check selected; null or any other value
        // starts it cleared.
        if ("1".equals(tipsBean.getSelect_unpopup())) {// 不在提示
            checkIcon.setSelected(true);
        }else{
            checkIcon.setSelected(false);
        }

        checkText.setText(StringUtils2.nullToEmpty(tipsBean.getSelect_unpopup_text()));

        // Index 0 fills the left button and index 1 the right, and each tag is kept on the view
        // for onClick to pass on; a one-entry list leaves the right button at its layout default.
        if (tipsBean.getButton() != null && tipsBean.getButton().size()>0) {
            for (int i = 0; i < tipsBean.getButton().size(); i++) {
                if (i == 0){// 取第一个按钮
                    leftButton.setText(tipsBean.getButton().get(0).getText());
                    leftButton.setTag(tipsBean.getButton().get(0).getTag());
                }else{
                    rightButton.setText(tipsBean.getButton().get(1).getText());
                    rightButton.setTag(tipsBean.getButton().get(1).getTag());
                }
            }

        }
    }

    private void initViews() {

        titleView   = rootView.findViewById(R.id.title_tv);
        contentView = rootView.findViewById(R.id.content_tv);
        checkLayout = rootView.findViewById(R.id.check_ll);
        checkIcon   = rootView.findViewById(R.id.check_iv);
        checkText   = rootView.findViewById(R.id.check_text);
        leftButton  = rootView.findViewById(R.id.left_bnt);
        rightButton = rootView.findViewById(R.id.right_bnt);

        checkLayout.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        checkText.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTipsBean(ThreeStoneTipsBean tipsBean) {
        this.tipsBean = tipsBean;
    }

    public String getContent() {
        return content;
    }

    public EventCallback getCallback() {
        return callback;
    }

    public ThreeStoneTipsBean getTipsBean() {
        return tipsBean;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.check_ll:
            case R.id.check_iv:
            case R.id.check_text:
                // All three parts of the check row flip the same selected state, which the right
                // button reads later.
                checkIcon.setSelected(!checkIcon.isSelected());

                break;
            case R.id.left_bnt:
                if (callback != null){
                    // The left button only reports event 2 and stores nothing, even when the check
                    // is selected.
                    callback.onEvent(2,v.getTag());
                }

                break;
            case R.id.right_bnt:{
                if (callback != null){
                    callback.onEvent(1,v.getTag());
                }

                boolean isCheck = checkIcon.isSelected();
                // The key embeds the current user id, so user 42 gives
                // KEY_THREE_STONE_TIPS_DIALOG_42 and the choice is kept per user; the write is
                // asynchronous.
                if (isCheck){
                    // 添加缓存
                    PreferenceStore.getInstance().putStringAsync("KEY_THREE_STONE_TIPS_DIALOG_" + UserSession.getInstance().getUserId(), "1");
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        configureCancel();
        // Must follow initViews, because it writes into the views that initViews looks up.
        bindData();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }
}
