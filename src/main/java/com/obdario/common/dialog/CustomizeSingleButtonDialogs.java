/*
 * Builds a reusable single-button alert on a layout that is inflated once in the constructor. The
 * layout has a title bar with an optional icon, a content area (switchLayout) that holds either a
 * generated message TextView or a caller's view, and an OK button. Callers set the title and
 * message, register an OnButtonClickListener through setButtonListener, then call show or
 * showWithButtonVisibility. A tap runs the listener and, unless setDismissOnClick(false) was
 * called, closes the dialog and calls reset so the instance can be shown again. Cancelling goes
 * through a wrapper listener that shares the buttonClicked flag with the click path, so a tap and
 * a cancel are not both reported. startCountDown disables the OK button and relabels it each
 * second until its timer ends.
 */
package com.obdario.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;

/**
 * 自定义的提示框.
 */
public class CustomizeSingleButtonDialogs extends CustomizeDialogBase {

    private Button               okButton;                         // 确定按钮
    private LinearLayout         okButtonLayout;                   // 确定按钮的容器
    private OnButtonClickListener buttonListener;                   // 按钮点击监听器
    private TextView titleView;                        // 对话框的标题栏
    private ImageView iconView;
    private boolean              showButtonLayout    = true;       // 是否显示底部按钮
    private boolean              dismissOnClick      = true;       // 对话框是否要在确定后关闭
    private TextView             messageView;                      // 提示内容View
    private boolean              callbackOnCancel    = false;      // 取消时，是否也进行回调
    private DialogInterface.OnCancelListener cancelListener;                   // 取消监听器
    private OnCancelListener                 internalCancelListener;           // 内部取消监听器
    /**
     * Set just before the OK callback runs; the cancel wrapper reads it so closing after a tap
     * does not also report a cancel. In this class only setButtonListener clears it.
     */
    boolean                      buttonClicked       = false;      // 是否点击了按钮
    /**
     * contentLayout and dialogLayout are looked up by the same id, so they refer to one view: the
     * constructor sets its background and hideTopSection clears it.
     */
    private LinearLayout         contentLayout;     // 原始示图容器
    public LinearLayout          dialogLayout;

    boolean autoDismiss=true;

    // 监听器
    private View.OnClickListener clickListener       = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The callback runs only when a listener is set and the tapped view is the OK button,
            // and buttonClicked is raised first. The close below goes through super.cancel, so the
            // cancel wrapper then finds buttonClicked true and runs neither the button listener
            // nor the caller's cancel listener.
            if (buttonListener != null) {
                if (v.getId() == R.id.control_customize_dialog_button_ok) {
                    buttonClicked = true;
                    buttonListener.onButtonClick(CustomizeSingleButtonDialogs.this, null, null);
                }
            }
            // The close passes isClear false, so dismissDialog does not reset; reset is called
            // directly afterwards. This listener is only attached to the OK button, so with
            // dismissOnClick false a tap leaves the dialog open.
            if (dismissOnClick || v.getId() == R.id.control_customize_dialog_button_cancel) {
                CustomizeSingleButtonDialogs.this.dismissDialog(false);
                reset();
            }
        }
    };
    /**
     * 对话框里的按钮，使用了该事件
     */
    public interface OnButtonClickListener {
        /**
         * Every call in this class passes null for both params, and the same callback serves an OK
         * tap and, when callbackOnCancel is set, a cancel.
         */
        public void onButtonClick(CustomizeSingleButtonDialogs showDialog, Object param1, Object param2);
    }
    private RelativeLayout  topLayout;
    private ImageView       bottomImage;
    // 对话框布局
    private RelativeLayout    rootView       = null;
    // dialog_layout中的button部分
    private LinearLayout      buttonLayout   = null;
    // RelativeLayout layoutAll中的switch部分
    private LinearLayout      switchLayout   = null;


    /**
     * The title defaults to a string resource and the icon gets the Logo image but stays hidden,
     * because setShowIcon(false) runs after applyIconType. The lookups run only when a context is
     * given.
     */
    public CustomizeSingleButtonDialogs( Context context) {
        super(context, R.style.mydialog);
        baseContext = context;
        window = getWindow();
        if (rootView == null) {
            if (baseContext != null) {
                rootView = (RelativeLayout) (LayoutInflater.from(baseContext).inflate(R.layout.control_customize_single_button_dialogs, null));
                topLayout = (RelativeLayout) rootView.findViewById(R.id.control_customize_dialog_view_top);
                contentLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_layout);
                bottomImage = (ImageView) rootView.findViewById(R.id.control_customize_dialog_view_buttom_image);
                dialogLayout = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_layout);

                okButton = (Button) (rootView.findViewById(R.id.control_customize_dialog_button_ok));
                okButtonLayout = (LinearLayout) (rootView.findViewById(R.id.control_customize_dialog_button_ok_layout));
                buttonLayout = (LinearLayout) (rootView.findViewById(R.id.control_customize_dialog_view_button));
                switchLayout = (LinearLayout) (rootView.findViewById(R.id.control_customize_dialog_view_switch));
                titleView = (TextView) (rootView.findViewById(R.id.control_customize_dialog_title));
                iconView = (ImageView) (rootView.findViewById(R.id.control_customize_dialog_imgage));

                setTitle(R.string.diao_title_string);
                applyIconType(CustomzieHelp.DialogsIco.Logo);
                setShowIcon(false);
            }
        }

        // Centres the window at full opacity; the background and title colour below are applied
        // afterwards.
        applyWindowLayout();

        bottomImage.setBackgroundResource(R.drawable.control_customize_dialog_view_content_bg);
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        dialogLayout.setBackgroundResource(R.drawable.public_bg);

    }

    /**
     * 确保消息显示为Text
     *
     * @return
     */
    private boolean ensureMessageView() {
        if (switchLayout == null) return false;
        // The current message view is reused only when its class is exactly TextView. Otherwise
        // the content area is emptied, which drops any view set through setContentView, and a new
        // scrollable TextView is built and added.
        if (messageView == null || messageView.getClass() != TextView.class) {
            if (switchLayout.getChildCount() > 0) {
                switchLayout.removeAllViews();
            }
            messageView = new TextView(baseContext);
            messageView.setScrollBarStyle(TextView.SCROLLBARS_OUTSIDE_OVERLAY);
            messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            messageView.setTextSize(17);
            messageView.setMaxEms(10);
            // 计算行间距
            if (this.getWidthPixels() >= 800) {
                messageView.setLineSpacing(2.5f, (float) 1.2);
            } else {
                if (this.getWidthPixels() >= 480) {
                    messageView.setLineSpacing(1.5f, (float) 1.2);
                } else {
                    messageView.setLineSpacing(1.2f, (float) 1.2);
                }
            }
            messageView.setPadding(1, 0, 1, 0);
            switchLayout.addView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Colour and visibility are set again on every call, even when the existing view is
        // reused.
        messageView.setTextColor(baseContext.getResources().getColor(R.color.dial_message_default_color));
        messageView.setVisibility(View.VISIBLE);
        return true;
    }

    @Override
    public void cancel() {
        // The platform calls cancel for the back key and for an outside touch, so those paths
        // reset the dialog before it closes.
        dismissDialog(true);
    }

    /**
     * 重置对话框。以便重用
     */
    public void reset() {
        // The button listener is kept when callbackOnCancel is set, because the cancel wrapper
        // reports the cancel through that listener. The title is cleared and the icon hidden, but
        // the message, OK text and dismissOnClick are left as they were.
        if (!callbackOnCancel) {
            buttonListener = null;
        }
        setCancelable(true);
        setTitle(null);

        applyIconType(CustomzieHelp.DialogsIco.None);
    }

    /**
     * 获取自定义View
     *
     * @return
     */
    public View getSwitchView() {
        // Returns the message TextView after setMessage, or the caller's view after
        // setContentView. Returns null when the area is empty or was never found.
        if (switchLayout == null) return null;

        if (switchLayout.getChildCount() > 0) {
            return switchLayout.getChildAt(0);
        }
        return null;
    }

    /**
     * 获取内部容器像素宽度
     *
     * @return 宽度 (px)
     */
    int getContentWidth() {
        // Screen width minus 34 dp converted by dpToPx. It sizes the root view in onCreate and any
        // view passed to the one-argument setContentView.
        return getWidthPixels() - dpToPx(34);
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }


    /**
     * 安装取消事件的监听器
     */
    void installCancelListener() {
        // The wrapper is created and registered once. Later calls only change cancelListener,
        // which the wrapper reads when a cancel happens.
        if (internalCancelListener == null) {
            internalCancelListener = new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // With callbackOnCancel on and no tap yet, the button listener stands in for
                    // the cancel and the caller's cancel listener is skipped. After a tap, neither
                    // runs.
                    if (callbackOnCancel && buttonListener != null) {
                        if (!buttonClicked) {
                            buttonListener.onButtonClick(CustomizeSingleButtonDialogs.this, null, null);
                            return;
                        }
                    }
                    // 有其他的取消事件时
                    if (cancelListener != null && !buttonClicked) {
                        cancelListener.onCancel(dialog);
                    }
                }
            };
            // Registered through super because this class overrides setOnCancelListener to store
            // the caller's listener and install this wrapper instead.
            super.setOnCancelListener(internalCancelListener);
        }
    }

    /**
     * 重置switch区域的布局参数
     */
    public void resetSwitchLayout() {
        // 设置container属性为无
        switchLayout.setPadding(0, 0, 0, 0);
        // The cast needs the content area's parent to be a LinearLayout. The margins are changed
        // on the params object the view already holds.
        LinearLayout.LayoutParams containerLayout = (LinearLayout.LayoutParams) switchLayout.getLayoutParams();
        containerLayout.setMargins(0, 0, 0, 0);
    }

    /**
     * 重新设置界面属性
     */
    public void applyWindowLayout() {
        // The window attributes are changed and then handed back through setWindowAttributes.
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = 1.0f;//设置透明度
        int gravity = (Gravity.CENTER);
        wl.gravity = gravity;
        setWindowAttributes(wl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is attached here rather than in the constructor, at getContentWidth wide.
        // It goes through super because this class's setContentView places views in the content
        // area instead of the window.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // The area holds at most one view: any child is removed before the new one is added, and
        // passing null just empties it. Nothing happens when the layout was never inflated.
        if (switchLayout == null) return;
        if (switchLayout.getChildCount() > 0) {
            switchLayout.removeAllViews();
        }
        if (view == null) return;
        if (layoutParams == null) {
            switchLayout.addView(view);
        } else {
            switchLayout.addView(view, layoutParams);
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        installCancelListener();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (rootView == null) {
            return;
        }
        // A null title clears the text to an empty string.
        if (title != null) {
            titleView.setText(title.toString());
        } else {
            titleView.setText("");
        }
    }

    @Override
    public void show() {
        // The icon is hidden on every show, so setShowIcon(true) before show has no lasting
        // effect. This method can only make the button row visible, never hide it.
        setShowIcon(false);
        if (showButtonLayout && okButtonLayout != null && buttonLayout != null &&  okButtonLayout.getVisibility() == View.VISIBLE) {
            buttonLayout.setVisibility(View.VISIBLE);
        }
        // Any exception from the platform show is printed and swallowed, so the caller is not told
        // the dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the passed object in place so the view takes an equal share of a horizontal
     * LinearLayout with no side margins.
     */
    void applyButtonLayoutParams(LinearLayout.LayoutParams startLP) {
        startLP.leftMargin = 0;
        startLP.rightMargin = 0;
        startLP.weight = 1;
    }

    /**
     * isClear true resets the listener, title and icon first. Either way the close goes through
     * super.cancel, so the cancel wrapper runs as well as any dismiss handling.
     */
    public void dismissDialog(boolean isClear) {
        if (isClear) {
            reset();
        }
        super.cancel();
    }

    public void setMessage(String message) {
        // May replace a custom view in the content area with the message TextView, as
        // ensureMessageView does.
        if (ensureMessageView()) {
            messageView.setText(message);
        }
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    public void setCallbackOnCancel(boolean callbackOnCancel) {
        this.callbackOnCancel = callbackOnCancel;
        // Turning the flag on installs the cancel wrapper if it is not installed yet. Turning it
        // off leaves an installed wrapper in place, where it simply stops calling the button
        // listener.
        if (this.callbackOnCancel) {
            if (internalCancelListener == null) {
                installCancelListener();
            }
        }
    }

    public void setShowIcon(boolean showIcon) {
        enabled = showIcon;
        // When the icon is shown, the title is also anchored to the right of it. When hidden, a
        // rule value of 0 removes that anchor so the title takes the icon's place.
        if (enabled) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.control_customize_dialog_imgage);
            iconView.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
            iconView.setVisibility(View.GONE);
        }
    }

    public void setIconResource(int iconId) {
        if (iconView != null) {
            // Resource id 0 hides the icon instead of loading an image.
            if (iconId != 0) {
                iconView.setImageResource(iconId);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

    }

    public void showWithButtonVisibility(Context context,
                                         int buttonVisibility) {
        setShowIcon(false);
        // Unlike show, this can hide the button row. It sets the row INVISIBLE, keeping its space,
        // when the OK row is not visible. When showButtonLayout is false the row is left as it is.
        if (showButtonLayout) {
            if (okButtonLayout != null && buttonLayout != null) {
                if (okButtonLayout.getVisibility() == View.VISIBLE) {
                    buttonLayout.setVisibility(View.VISIBLE);
                } else {
                    buttonLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                buttonLayout.setVisibility(View.INVISIBLE);
            }
        }
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMessageResource(int tempIntText) {
        setMessage(baseContext.getResources().getString(tempIntText));
    }

    /**
     * Title
     *
     * @param resid
     */
    @Override
    public void setTitle(int resid) {
        if (rootView == null) {
            return;
        }
        // The title string is looked up through ApplicationUtils rather than through this dialog's
        // context.
        String title = ApplicationUtils.getStringById(resid);
        titleView.setText(title);
    }

    /**
     * 隐藏顶部区域和底部图片
     */
    public void hideTopSection(boolean hidden) {
        // Hides both the top bar and the bottom image, and removes the content background that the
        // constructor set.
        this.bottomImage.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        contentLayout.setBackgroundDrawable(null);
    }

    public void setShowButtonLayout(boolean show) {
        showButtonLayout = show;
    }

    @Override
    public void setContentView(View view) {
        // Gives the view the dialog's content width and wrap-content height before it is placed in
        // the content area.
        setContentView(view, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAutoDismiss(Boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void applyIconType(CustomzieHelp.DialogsIco general) {
        if (iconView == null) {
            return;
        }
        // Error, Warning, General and Logo all load the same drawable. None, LoadIng and
        // BigLoadIng reach default, which clears the image and hides the icon view.
        switch (general) {
            case Error:
                setIconResource(R.drawable.icon);
                break;

            case Warning:
                setIconResource(R.drawable.icon);
                break;
            case General:
                setIconResource(R.drawable.icon);
                break;
            case Logo:
                setIconResource(R.drawable.icon);
                break;
            default:
                iconView.setImageBitmap(null);
                iconView.setVisibility(View.GONE);
        }
    }

    public void setContentLayout(int layoutId, android.view.ViewGroup.LayoutParams params) {
        // Inflating with a null parent drops the root's XML layout params, so the params argument,
        // which may be null, decides how the view is added.
        setContentView(LayoutInflater.from(baseContext).inflate(layoutId, null), params);
    }

    // 设置高亮显示的message
    public void setSpannableMessage(SpannableString tempString) {
        if (ensureMessageView()) {
            messageView.setText(tempString);
        }
    }

    public void setOkText(String okText) {
        // A null text keeps the current label.
        if (okText != null) {
            okButton.setText(okText);
        }
    }

    public void setButtonListener(OnButtonClickListener buttonListener) {
        if (rootView == null) {
            return;
        }
        // Clears buttonClicked so each round starts fresh, shows the OK row and wires the OK
        // button. In this class the OK button gets its click listener only here.
        buttonClicked = false;
        this.buttonListener = buttonListener;
        okButtonLayout.setVisibility(View.GONE);
        okButtonLayout.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(clickListener);
    }

    class CountDownButtonTimer extends CountDownTimer{


        public CountDownButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores the plain OK label.
            okButton.setEnabled(true);
            okButton.setText(baseContext.getResources().getString(R.string.dialog_ok));

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds the seconds down: 2500 ms left shows (2), and anything under
            // 1000 ms shows (0).
            okButton.setText(baseContext.getResources().getString(R.string.dialog_ok) + "(" + millisUntilFinished / 1000 + ")");
        }
    }

    // 开始计时
    public void startCountDown(long mills){

        // Ticks every 1000 ms. The button is disabled at once and stays disabled until onFinish.
        CountDownTimer countDownTimer = new CountDownButtonTimer(mills, 1000L);
        countDownTimer.start();
        okButton.setEnabled(false);

    }

}
