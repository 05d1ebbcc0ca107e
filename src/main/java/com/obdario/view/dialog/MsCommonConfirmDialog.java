/*
 * Builds a general confirm dialog with a title, a description, and either one confirm button or a
 * left/right pair. It also has an optional close icon and an optional "do not show again" check
 * row. All views are inflated and wired in the constructor, so every setter works before show.
 * onClick reports TYPE_CONFIRM or TYPE_CANCEL, with the clicked view's tag, to the callback. It
 * then stores the check state in PreferenceStore when a key is set, and dismisses unless
 * setAutoDismiss(false) was called. setDialogButton and setCommonDialogButton fill the whole
 * dialog at once from a bean.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.control.init.ApplicationBase;

/**
 * 通用弹窗
 */
public class MsCommonConfirmDialog extends BaseDialog {

    /**
     * 不再提示勾选区域
     */
    private LinearLayout checkLayout;
    /**
     * 按钮列表
     */
    private LinearLayout buttonList;
    /**
     * 关闭
     */
    private ImageView closeIcon;
    /**
     * 选择按钮
     */
    private ImageView checkIcon;
    /**
     * 文本
     */
    private TextView descTv,titleTv,checkText;
    /**
     * 左边按钮
     */
    private RensaVioEmojiTextView leftButton;
    /**
     * 右边按钮
     */
    private RensaVioEmojiTextView rightButton;
    /**
     * 确定按钮
     */
    private RensaVioEmojiTextView confirmButton;
    /**
     * Key part for the stored "do not show again" flag; while it is empty the flag is never
     * written, and only setDialogButton assigns it.
     */
    private String unpopupKey = "";
    public static final int TYPE_CONFIRM = 0; // 确定类型
    public static final int TYPE_CANCEL = 1; // 取消类型
    /**
     * 点击按钮后是否关闭弹窗
     */
    private boolean autoDismiss = true;

    /**
     * Centers the window, the same result as the two-argument constructor with a topMargin of zero
     * or less.
     */
    public MsCommonConfirmDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        initViews();
    }



    public MsCommonConfirmDialog(@NonNull Context context,int topMargin) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A positive margin anchors the dialog to the top, with a y offset of topMargin plus
            // dp2px of 50; for example, with topMargin 200 and dp2px returning 150, the window
            // sits 350 pixels from the top.
            if(topMargin > 0){
                window.setGravity(Gravity.TOP);
                WindowManager.LayoutParams params = window.getAttributes();
                params.y = topMargin + DensityUtils.dp2px(context,50);
                window.setAttributes(params);
            }else{
                window.setGravity(Gravity.CENTER);
            }
        }
        initViews();
    }


    /**
     * 初始化view
     */
    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_ms_common_confirm, null);
        titleTv = contentView.findViewById(R.id.title_tv);
        checkLayout = contentView.findViewById(R.id.ll_check);
        buttonList = contentView.findViewById(R.id.ll_button_list);
        rightButton = contentView.findViewById(R.id.btn_right);
        leftButton = contentView.findViewById(R.id.btn_left);
        checkText = contentView.findViewById(R.id.tv_check);
        checkIcon = contentView.findViewById(R.id.iv_check);
        descTv = contentView.findViewById(R.id.desc_tv);
        confirmButton = contentView.findViewById(R.id.confirm_tv);
        closeIcon = contentView.findViewById(R.id.iv_close);
        // The dialog itself is the click listener for all five clickable views, and onClick
        // dispatches on the view id.
        confirmButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    public void setConfirmText(String confirmText) {
        // Null or empty text keeps the button's current label.
        if (StringUtils2.isNotEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    public void setDescription(String description) {
        descTv.setText(StringUtils2.nullToEmpty(description));
    }


    public void hideTitle(){
        titleTv.setVisibility(View.GONE);
        // Without a title, the description is pushed down by a 42 dp top margin and recolored; the
        // cast needs the description's parent to give it margin layout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) descTv.getLayoutParams();
        marginLayoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance,42);
        descTv.setLayoutParams(marginLayoutParams);
        descTv.setTextColor(Color.parseColor("#4B4C4D"));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_check: // 按钮选择
                // The check icon's selected state is the only record of whether "do not show
                // again" is ticked.
                boolean isSelect = checkIcon.isSelected();
                checkIcon.setSelected(!isSelect);
                break;
            case R.id.confirm_tv: // 确定
            case R.id.btn_right:
                // The tag set by setDialogButton or setCommonDialogButton is passed through, so
                // the caller can tell which bean button was pressed.
                if (callback != null) {
                    callback.onSelected(TYPE_CONFIRM, view.getTag());
                }
                // The flag is written only when a key exists, the check row is visible and the box
                // is ticked. The stored key is a fixed prefix, then unpopupKey, then the current
                // user id, so the choice is kept per user.
                if (StringUtils2.isNotEmpty(unpopupKey)) {
                    if (checkLayout.getVisibility() == View.VISIBLE) {
                        if (checkIcon.isSelected()) {
                            PreferenceStore.getInstance().putStringAsync("common_KEY_COMMON_DIALOG_" + unpopupKey + UserSession.getInstance().getUserId(), "1");
                        }
                    }
                }
                // With autoDismiss false the dialog stays open, and the caller must dismiss it.
                if (autoDismiss) {
                    dismiss();
                }
                break;
            case R.id.btn_left: // 取消
                if (callback != null) {
                    callback.onSelected(TYPE_CANCEL, view.getTag());
                }
                // Cancelling saves the "do not show again" choice under the same rules as
                // confirming.
                if (StringUtils2.isNotEmpty(unpopupKey)) {
                    if (checkLayout.getVisibility() == View.VISIBLE) {
                        if (checkIcon.isSelected()) {
                            PreferenceStore.getInstance().putStringAsync("common_KEY_COMMON_DIALOG_" + unpopupKey + UserSession.getInstance().getUserId(), "1");
                        }
                    }
                }
                if (autoDismiss) {
                    dismiss();
                }
                break;
            // The close icon never calls the callback and ignores autoDismiss.
            case R.id.iv_close: // 关闭弹窗
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content fills the window height and takes its width from getContentWidth.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null is ignored so the current title stays, while an empty string does clear it.
        if(title != null){
            titleTv.setText(title);
        }
    }

    /**
     * 设置按钮是文本
     *
     * @param confirmText 确定文本
     * @param cancelText  取消文本
     */
    public void setButtonTexts(String confirmText, String cancelText) {
        // Switches to the two-button row, with confirmText on the right and cancelText on the
        // left, matching the TYPE_CONFIRM and TYPE_CANCEL mapping in onClick.
        buttonList.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        leftButton.setRensaVioText(cancelText);
        rightButton.setRensaVioText(confirmText);
    }


    public void setDialogButton(DialogButton dialogButton) {
        // A fixed default title is used when the bean's text is null or empty.
        if (StringUtils2.isNotEmpty(dialogButton.getText())) {
            setTitle(dialogButton.getText());
        } else {
            setTitle("温馨提示");
        }
        if (StringUtils2.isNotEmpty(dialogButton.getContent())) {
            setDescription(dialogButton.getContent());
        } else {
            setDescription("");
        }
        // The check row appears only when the bean has unpopup data. Its initial tick follows
        // select_unpopup being "1", and unpopupKey is taken from it. When the data is absent the
        // row is hidden, which also stops onClick from saving the flag even if an earlier key
        // remains.
        if (dialogButton.getUnpopup() != null) {
            checkLayout.setVisibility(View.VISIBLE);
            checkText.setText(dialogButton.getUnpopup().getSelect_unpopup_text());
            if ("1".equals(dialogButton.getUnpopup().getSelect_unpopup())) {
                checkIcon.setSelected(true);
            } else {
                checkIcon.setSelected(false);
            }
            unpopupKey = dialogButton.getUnpopup().getKey_unpopup();
        } else {
            checkLayout.setVisibility(View.GONE);
        }

        // A null or empty button list leaves the current buttons unchanged. Exactly one item uses
        // the single confirm view; two or more fill the left and right views from items 0 and 1,
        // and any further items are ignored.
        if (ObjectChecks.isNotEmpty(dialogButton.getButton())) {
            if (dialogButton.getButton().size() == 1) {
                buttonList.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setRensaVioText(dialogButton.getButton().get(0).getText());
                confirmButton.setTag(dialogButton.getButton().get(0).getTag());
            } else {
                buttonList.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                leftButton.setRensaVioText(dialogButton.getButton().get(0).getText());
                leftButton.setTag(dialogButton.getButton().get(0).getTag());
                rightButton.setRensaVioText(dialogButton.getButton().get(1).getText());
                rightButton.setTag(dialogButton.getButton().get(1).getTag());
            }
        }

        // Only the value "1" shows the close icon; anything else, null included, hides it.
        if ("1".equals(dialogButton.getShow_close())) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the dialog like setDialogButton, except the check row is always hidden, so no "do not
     * show again" flag can be saved from this path.
     */
    public void setCommonDialogButton(CommonDialogButton dialogButton) {
        if (StringUtils2.isNotEmpty(dialogButton.getText())) {
            setTitle(dialogButton.getText());
        } else {
            setTitle("温馨提示");
        }
        if (StringUtils2.isNotEmpty(dialogButton.getContent())) {
            setDescription(dialogButton.getContent());
        } else {
            setDescription("");
        }
        checkLayout.setVisibility(View.GONE);

        if (ObjectChecks.isNotEmpty(dialogButton.getButton())) {
            if (dialogButton.getButton().size() == 1) {
                buttonList.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                confirmButton.setRensaVioText(dialogButton.getButton().get(0).getText());
                confirmButton.setTag(dialogButton.getButton().get(0).getTag());
            } else {
                buttonList.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                leftButton.setRensaVioText(dialogButton.getButton().get(0).getText());
                leftButton.setTag(dialogButton.getButton().get(0).getTag());
                rightButton.setRensaVioText(dialogButton.getButton().get(1).getText());
                rightButton.setTag(dialogButton.getButton().get(1).getTag());
            }
        }

        if ("1".equals(dialogButton.getShow_close())) {
            closeIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Applies to the next left, right or confirm click; the close icon dismisses in every case.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** 正文，同 setDescription（直播美颜面板使用的名字） */
    public void setMessage(String message) {
        setDescription(message);
    }

    /* The setters under the names the message tab uses. */
    public void setContent(String content) {
        setDescription(content);
    }

    public void setCloseVisible(boolean visible) {
        // Overrides whatever setDialogButton or setCommonDialogButton chose for the close icon, so
        // call it after them.
        if (closeIcon != null) {
            closeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void bindButton(CommonDialogButton dialogButton) {
        setCommonDialogButton(dialogButton);
    }

    /** 按钮文字，同 setButtonTexts */
    public void setButtonText(String confirmText, String cancelText) {
        setButtonTexts(confirmText, cancelText);
    }
}
