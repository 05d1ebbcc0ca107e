/*
 * Builds a dialog from one inflated layout holding a title, an icon, a content container and up to
 * three buttons (ok, cancel, retry), with the button row chosen by the layout type given at
 * construction. Button clicks are reported through one DialogPickListener. Cancels can be reported
 * to that listener, or to a user cancel listener, via an internal cancel listener. The `picked`
 * flag records that a button already reported, so a later cancel is not reported again. Content is
 * either a caller view placed in the container, replacing earlier children, or a lazily built
 * message TextView. Call applyButtonType before show(), because show() hides the button row when
 * no button layout is visible.
 */
package com.obdario.control.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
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
import com.obdario.control.util.AndroidUtils;
import com.obdario.control.util.SystemEnum;
import com.obdario.view.ScreenUtil;

/**
 * 定制对话框
 * 该对话框类事件统一采用 {@link DialogPickListener} 进行处理
 */
public class CustomizeDialogs extends DialogBase {
    /**
     * Inflated once in initDialog and handed to the platform in onCreate; stays null when the
     * context is null, which makes the guarded setters return early.
     */
    private LinearLayout rootView		= null;
    /**
     * Points at whichever of the two button rows initDialog chose; the other row is set to GONE.
     */
    private LinearLayout viewButton		= null;
    private LinearLayout contentContainer	= null;
    //确认、取消与重试按妞
    private Button okButton				= null;
    private Button replyButton			= null;
    private Button cancelButton			= null;
    //确认、取消与重试按妞布局
    private LinearLayout okLayout		= null;
    private LinearLayout replyLayout	= null;
    private LinearLayout cancelLayout	= null;
    //对话框事项集合器
    private DialogPickListener pickListener	= null;
    //标题、图标与默认消息内容
    private TextView	titleView	= null;
    private ImageView	iconView	= null;
    //是否自动隐藏按纽，如无按纽则隐藏，默认为：true
    private boolean autoHideButtons = true;
    //单击按钮后 消失对话框 默认为：true
    private boolean dismissOnClick = true;
    //特别颜色文本
    private TextView specialColorText = null;

    //界面类型
    protected int layoutType;

    //简单情况下的自定义消息内容视图（messageView）
    private TextView messageView	= null;


    //对话框取消时是否回调 pickListener 的 cancel（默认为：false）
    private boolean cancelByUser = false;
    //对话框取消事件项
    private DialogInterface.OnCancelListener userCancelListener	= null;
    //对话框内部处理的取消事件项
    private DialogInterface.OnCancelListener internalCancelListener	= null;
    /** 用户是否已点击按钮（已回调 pickListener） */
    boolean picked	= false;


    /**
     * Uses layout type 0, which takes the default button row like every type other than 1.
     */
    public CustomizeDialogs(Context context) {
        super(context, R.style.mydialog);
        initDialog(context, 0);
    }

    public CustomizeDialogs(Context context, int type) {
        super(context, R.style.mydialog);
        initDialog(context, type);
    }

    /**
     * 取消对话框，并恢复初始状态
     */
    @Override
    public void cancel(){
        // Resets state before closing, so the title, icon and cancelable flag are restored for the
        // next use of this dialog.
        dismissDialog(true);
    }

    /**
     * 获取标题
     */
    public String getTitleText(){ return this.titleView.getText().toString(); }

    /**
     * 设置内部取消监听（仅首次调用时生效）
     * 注：cancelByUser 且未点击按钮时 回调 pickListener 的 cancel，已点击按钮时都不回调，否则转给 userCancelListener
     */
    void setupCancelListener(){
        // The listener is installed at most once, and it reads cancelByUser, pickListener, picked
        // and userCancelListener only when a cancel happens, so later changes to those fields
        // still take effect.
        if(internalCancelListener==null){
            internalCancelListener=new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // With cancelByUser set and no button already picked, a cancel is reported to
                    // pickListener instead of userCancelListener; after a button pick neither gets
                    // it, so the two never both fire for one cancel.
                    if(cancelByUser){
                        if(pickListener!=null&&!picked) {
                            pickListener.onPick(SystemEnum.DialogPick.cancel, CustomizeDialogs.this, null, null);
                            return;
                        }
                    }

                    if(userCancelListener!=null&&!picked)userCancelListener.onCancel(dialog);
                }
            };

            // Calls super directly, because this class's own setOnCancelListener only stores the
            // user listener.
            super.setOnCancelListener(internalCancelListener);
        }
    }




    /**
     * Centres the window at full opacity with a width of 280 scaled by ScreenUtil; the height is
     * left as the window already has it.
     */
    public void applyWindowLayout(){
        WindowManager.LayoutParams lp = this.window.getAttributes();
        lp.alpha = 1f;
        lp.gravity=Gravity.CENTER;
        lp.width= ScreenUtil.scaleInt(280);
        setWindowAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must call super, because this class's setContentView overloads put views into
        // contentContainer instead of setting the window content.
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Unlike the platform method, inflates the layout into the content container and replaces
        // any existing content.
        setCustomLayout(layoutResID, null);
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        // The listener is not installed itself; it is kept and called from the internal listener
        // only while no button has been picked.
        this.userCancelListener=listener;
        setupCancelListener();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Before inflation titleView is null, so without this guard the call would throw.
        if(rootView==null)return;
        if(title!=null)this.titleView.setText(title.toString());
        else this.titleView.setText("");
    }

    @Override
    public void show() {
        // Without all four views the row is made INVISIBLE outright. INVISIBLE rather than GONE
        // keeps the row's space in the layout.
        if(autoHideButtons){
            if(okLayout!=null&&replyLayout!=null&&cancelLayout!=null&&viewButton!=null){
                if(okLayout.getVisibility()!=View.VISIBLE&&replyLayout.getVisibility()!=View.VISIBLE&&cancelLayout.getVisibility()!=View.VISIBLE)
                    viewButton.setVisibility(View.INVISIBLE);
                else viewButton.setVisibility(View.VISIBLE);
            }else{
                viewButton.setVisibility(View.INVISIBLE);
            }
        }

        // Any exception from super.show() is printed and not passed on, so a failed show does not
        // stop the caller.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDialog(Context context, int type){

        this.context = context;
        this.layoutType = type;

        this.window = getWindow();

        if (rootView == null) {
            if(this.context != null) {
                rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.control_customize_dialogs, null);
                // Type 2 reveals the extra coloured text line; ensureMessageView later moves it
                // under the message text.
                if(this.layoutType == 2){
                    specialColorText = (TextView)rootView.findViewById(R.id.control_customize_dialog_special_color_text);
                    specialColorText.setVisibility(View.VISIBLE);
                }
                //选择是P2P还是老界面
                if(this.layoutType == 1){
                    LinearLayout viewP2P = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button_p2p);
                    LinearLayout view = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button);
                    view.setVisibility(View.GONE);
                    viewButton = viewP2P;
                    okLayout=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_ok_layout_p2p);
                    replyLayout=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_reply_layout_p2p);
                    cancelLayout=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout_p2p);
                    okButton=(Button) rootView.findViewById(R.id.control_customize_dialog_button_ok_p2p);
                    replyButton= (Button) rootView.findViewById(R.id.control_customize_dialog_button_reply_p2p);
                    cancelButton=(Button) rootView.findViewById(R.id.control_customize_dialog_button_cancel_p2p);
                }else{
                    LinearLayout viewP2P = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button_p2p);
                    viewP2P.setVisibility(View.GONE);
                    LinearLayout view = (LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_button);
                    viewButton = view;
                    okLayout=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_ok_layout);
                    replyLayout=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_reply_layout);
                    cancelLayout=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_button_cancel_layout);
                    okButton=(Button) rootView.findViewById(R.id.control_customize_dialog_button_ok);
                    replyButton= (Button) rootView.findViewById(R.id.control_customize_dialog_button_reply);
                    cancelButton=(Button) rootView.findViewById(R.id.control_customize_dialog_button_cancel);
                }

                contentContainer=(LinearLayout) rootView.findViewById(R.id.control_customize_dialog_view_switch);
                titleView=(TextView) rootView.findViewById(R.id.control_customize_dialog_title);
                iconView=(ImageView) rootView.findViewById(R.id.control_customize_dialog_imgage);

                // Sets the default title only after titleView is found; setTitle(int) returns
                // early while rootView is null.
                setTitle(R.string.diao_title_string);
            }
        }

        // Runs even when no layout was inflated, since it only needs the window.
        applyWindowLayout();// 调整对话框窗体属性
    }

    public void setSpecialColorText(String text){
        // Null unless the dialog was built with layout type 2.
        if(specialColorText != null){
            specialColorText.setText(text);
        }
    }

    public void setDismissOnClick(boolean dismissOnClick){
        this.dismissOnClick = dismissOnClick;
    }

    /**
     * 恢复对话框初始状态
     */
    public void resetState(){
        // pickListener is kept when cancelByUser is set, so the internal cancel listener can still
        // report the cancel after this reset.
        if(!cancelByUser)this.pickListener=null;
        setCancelable(true);
        setTitle(null);
        setIcon(SystemEnum.DialogsIco.None);
    }

    /**
     * 设置是否在无可见按纽时自动隐藏按纽区域，默认为true
     * @param autoSetHide
     */
    public void setAutoHideButtons(boolean autoSetHide){ this.autoHideButtons = autoSetHide; }


    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Removes existing content first; a null view therefore just clears the container.
        if(contentContainer==null)return;

        if(contentContainer.getChildCount()>0)
            contentContainer.removeAllViews();

        if(view==null)return;

        // Without params the container's default layout params apply.
        if(params==null)
            contentContainer.addView(view);
        else contentContainer.addView(view, params);
    }

    /**
     * 设置图片
     * @param rawOrDrawable	为null时，会被隐藏
     */
    public void setDialogImage(Object rawOrDrawable){
        if(this.iconView==null)return;

        // The icon stays hidden when the object is null or when DialogToast.applyIcon returns
        // false.
        if(rawOrDrawable!=null){
            if(DialogToast.applyIcon(this.iconView, rawOrDrawable)){
                this.iconView.setVisibility(View.VISIBLE);
                return;
            }
        }

        this.iconView.setVisibility(View.GONE);
    }

    /**
     * 获取自定义视图
     * @return  未设置过时返回 null
     */
    public View getCustomView(){
        if(contentContainer==null)return null;
        // After a message was set this returns the message TextView, since it is then the first
        // child.
        if(contentContainer.getChildCount()>0)return contentContainer.getChildAt(0);
        else return null;
    }

    public void hideTopLayout(boolean boo){
        // Hides the top area (title and icon) and removes the background of the bottom layout.
        RelativeLayout subView = (RelativeLayout)rootView.findViewById(R.id.control_customize_dialog_view_top);
        LinearLayout bufferView = (LinearLayout) rootView.findViewById(R.id.buttom_layout);
        subView.setVisibility(View.GONE);
        bufferView.setBackgroundDrawable(null);
    }

    /**
     * 设置标题
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        if(rootView==null)return;
        this.titleView.setText(AndroidUtils.getString5(resId));
    }

    /**
     *	对话框取消时，是否回调 pickListener 的 cancel
     * @param b
     */
    public void setCancelByUser(boolean cancelByUser){
        this.cancelByUser=cancelByUser;

        // Enabling the flag installs the internal cancel listener if none exists; disabling it
        // leaves the listener in place, which then forwards only to userCancelListener.
        if(this.cancelByUser&&internalCancelListener==null){
            setupCancelListener();
        }
    }

    /**
     * 使用自定义视图作为内容
     * 注：如已有内容，则会先 removeAllViews
     * @param view
     */
    @Override
    public void setContentView(View view) {
        // Width fills the container and height wraps the view.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 取消对话框，resetState 为 true 时先恢复初始状态
     */
    public void dismissDialog(boolean resetState){
        // With false, state is left as it is; buttonClickListener resets it itself after closing.
        if(resetState)resetState();

        super.cancel();
    }

    /**
     * 设置图标（非以下图标时隐藏）
     * @param iconId
     */
    public void setIcon(SystemEnum.DialogsIco iconId) {
        if(iconView==null)return;

        // For the four listed icons visibility is left unchanged; any other value hides the icon
        // view.
        switch (iconId) {
            case Logo:
            case Error:
            case General:
            case Warning:
                break;
            default:
                iconView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 自定义布局
     * @param customResId
     */
    public void setCustomLayout(int customResId, ViewGroup.LayoutParams params){
        // Passing null params makes setContentView add the view with the container's defaults.
        setContentView(LayoutInflater.from(this.context).inflate(customResId, null), params);
    }


    /**
     * 动态设置简单情况下的文本内容
     * @param messageResId    描述
     */
    public void setMessageResource(int messageResId){
        this.setMessageText(AndroidUtils.getString5(messageResId));
    }

    /**
     * 动态设置简单情况下的文本内容
     * @param message    描述
     */
    public void setMessageText(String message){
        if(ensureMessageView())this.messageView.setText(message);
    }

    /**
     *	设置简单情况下的文本内容
     */
    public void setSpannableMessage(SpannableString spToSet){
        if(ensureMessageView())this.messageView.setText(spToSet);
    }

    /**
     * 确保简单情况下显示内容的视图可用
     * @return
     */
    private boolean ensureMessageView(){
        // Returns false only when nothing was inflated; otherwise the view exists or is created
        // here and true is returned.
        if(contentContainer==null)return false;
        else if(this.messageView==null||this.messageView.getClass()!=TextView.class){
            if(contentContainer.getChildCount()>0)contentContainer.removeAllViews();

            this.messageView = new TextView(this.context);
            this.messageView.setTextSize(17);
            this.messageView.setMaxEms(10);

            // Extra line spacing grows with screen width, with a 1.2 multiplier throughout: at
            // width 720 the second branch adds 1.5, and below 480 the addition is 1.2.
            if(ScreenUtil.screenWidth>=800)this.messageView.setLineSpacing(2.5f, 1.2f);
            else if(ScreenUtil.screenWidth>=480)this.messageView.setLineSpacing(1.5f, 1.2f);
            else this.messageView.setLineSpacing(1.2f, 1.2f);
            this.messageView.setPadding(1, 0, 1, 0);

            contentContainer.addView(this.messageView, ScreenUtil.wrapParams);
            // The special text line is added after the message, so it shows below it.
            if(layoutType == 2){
                if(specialColorText != null){
                    contentContainer.addView(specialColorText, ScreenUtil.wrapParams);
                }
            }
        }

        // Colour and visibility are reset on every call, even when the view already existed.
        this.messageView.setTextColor(AndroidUtils.getColor3(R.color.dial_message_default_color));
        this.messageView.setVisibility(View.VISIBLE);//确保可用

        return true;
    }

    /**
     * 设置按钮文本
     * @param okResId    确认
     * @param cancelResId 取消
     * @param replyResId 重试，<=0 时不设置
     */
    public void setButtonTextsByResource(int okResId, int cancelResId, int replyResId){
        // Ids of 0 or below become null, and setButtonTexts then leaves that button's text
        // unchanged.
        this.setButtonTexts(okResId>0?AndroidUtils.getString5(okResId):null, cancelResId>0?AndroidUtils.getString5(cancelResId):null, replyResId>0?AndroidUtils.getString5(replyResId):null);
    }


    /**
     * 设置按钮文本
     * @param okStr    确认
     * @param cancelStr 取消
     * @param replyStr 重试，为null时不设置
     */
    public void setButtonTexts(String okStr, String cancelStr, String replyStr){
        // A null string leaves that button's text as it was; none of these calls changes
        // visibility.
        if(okStr!=null)this.okButton.setText(okStr);
        if(cancelStr!=null)this.cancelButton.setText(cancelStr);
        if(replyStr!=null)this.replyButton.setText(replyStr);
    }

    /**
     * 设置按钮状态
     * @param butType
     */
    public void setButtonType(SystemEnum.DialogType butType) {
        this.applyButtonType(butType, null);
    }


    /**
     * 设置按钮类型并添加按纽事项
     * @param base        请确保调用时 为初始化或已reset
     * @param pickListener
     */
    public void applyButtonType(SystemEnum.DialogType base, DialogPickListener pickListener){
        // Returns without changes when nothing was inflated, because the layout fields are then
        // null.
        if(rootView==null)return;

        // Cleared so a cancel after a new setup can be reported again; only this method sets
        // picked back to false.
        this.picked=false;

        this.pickListener = pickListener;

        //-------首先把所有隐藏
        this.okLayout.setVisibility(View.GONE);
        this.cancelLayout.setVisibility(View.GONE);
        this.replyLayout.setVisibility(View.GONE);

        if(base==SystemEnum.DialogType.None)return;

        //-------确定确定按条件显式显示与绑定事件
        switch (base) {
            // The three switches rely on fall-through. For example, ok_cancel shows ok and cancel
            // but not retry, and ok_cancel_retry shows all three.
            case ok:
            case ok_cancel:
            case ok_cancel_retry:
                okLayout.setVisibility(View.VISIBLE);
                okButton.setOnClickListener(buttonClickListener);
                break;
        }
        //-------确定取消按条件显式显示与绑定事件
        switch (base) {
            case cancel:
            case ok_cancel:
            case ok_cancel_retry:
                cancelLayout.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(buttonClickListener);
                break;
        }
        //-------确定重试按条件显式显示与绑定事件
        switch (base) {
            case ok_cancel_retry:
                replyLayout.setVisibility(View.VISIBLE);
                replyButton.setOnClickListener(buttonClickListener);
                break;
        }
    }

    public interface DialogPickListener{
        void onPick(SystemEnum.DialogPick dialogPick, CustomizeDialogs component, Object param1, Object param2);
    }

    public void setCancelCallback(DialogInterface.OnCancelListener listener, boolean default_){

    }

    /**
     * One listener serves all three buttons and both rows; it tells them apart by view id.
     */
    private View.OnClickListener buttonClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v){
            if(pickListener!=null){
                switch (v.getId()) {
                    case R.id.control_customize_dialog_button_ok:
                    case R.id.control_customize_dialog_button_ok_p2p:
                        // Set before onPick so a cancel caused by the following dismiss is not
                        // reported a second time.
                        picked = true;
                        pickListener.onPick(SystemEnum.DialogPick.ok, CustomizeDialogs.this, null, null);
                        break;
                    case R.id.control_customize_dialog_button_cancel:
                    case R.id.control_customize_dialog_button_cancel_p2p:
                        picked = true;
                        pickListener.onPick(SystemEnum.DialogPick.cancel, CustomizeDialogs.this, null, null);
                        break;
                    case R.id.control_customize_dialog_button_reply:
                    case R.id.control_customize_dialog_button_reply_p2p:
                        picked = true;
                        pickListener.onPick(SystemEnum.DialogPick.retry, CustomizeDialogs.this, null, null);
                        break;
                }
            }

            // The cancel buttons always close the dialog, even when dismissOnClick is false; ok
            // and retry close it only when that flag is set.
            if(dismissOnClick||v.getId()==R.id.control_customize_dialog_button_cancel || v.getId() == R.id.control_customize_dialog_button_cancel_p2p){
                dismissDialog(false);

                resetState();
            }
        }
    };

    /**
     * Disables ok for the given milliseconds and shows the remaining seconds on it, updating once
     * per second.
     */
    public void startOkCountdown(long time){
            OkCountDownTimer mRequestCodeTime = new OkCountDownTimer(time, 1000);
            mRequestCodeTime.start();//开始计时
            okButton.setEnabled(false);
    }

    class OkCountDownTimer extends CountDownTimer {
        public OkCountDownTimer(long millisInFuture, long countInterval) {
            super(millisInFuture, countInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            okButton.setEnabled(true);
            okButton.setText(context.getResources().getString(R.string.dialog_ok));
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates: with 4999 ms left the label is the ok string followed by
            // "(4)".
            okButton.setText(context.getResources().getString(R.string.dialog_ok)+"("+millisUntilFinished / 1000 +")");
        }

    }

}
