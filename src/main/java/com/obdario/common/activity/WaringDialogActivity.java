/*
 * Shows a warning dialog as a full-screen activity with a transparent status bar. onCreate binds
 * the layout views and reads the "desc", "userid", "from" and "cancel_text" extras. It then sets
 * the title from a string resource and the message through setDialogContent. setDialogContent
 * first calls applyAgreementSettings, which makes sure switchLayout holds plain TextViews for the
 * main and secondary text and wires the OK button. OK closes the dialog and first broadcasts
 * audioWarningFinish when from is "audio". A cancel button appears only when "cancel_text" is
 * supplied, and Back does nothing.
 */
package com.obdario.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.view.BaseObdaRioActivity;

public class WaringDialogActivity extends BaseObdaRioActivity implements View.OnClickListener {
    public static final String TAG = "WaringDialogActivity";
    public LinearLayout dialogRootLayout = null;
    /**
     * 弹层布局
     */
    private LinearLayout dialogLayout;

    /**
     * Compared with "audio" in onClick; it is null when the "from" extra is absent.
     */
    private String from = "";
    String userId = "";

    private RelativeLayout contentLayout = null;
    /**
     * Button layout
     */
    private LinearLayout buttonLayout = null;
    /**
     * Content layout
     */
    public LinearLayout switchLayout = null;

    /**
     * 确定按钮
     */
    private RensaVioEmojiTextView okButton = null;
    /**
     * 回复按钮
     */
    private TextView replyButton = null;
    /**
     * 取消按钮
     */
    private TextView cancelButton = null;

    private LinearLayout okLayout = null;
    private LinearLayout replyLayout = null;
    private LinearLayout cancelLayout = null;

    /**
     * 标题
     */
    public TextView titleText = null;
    private ImageView titleImage = null;

    // 显示回复按钮 默认是显示
    private boolean showReply = true;
    // 显示取消按钮 默认是显示
    private boolean showCancel = true;

    /**
     * 弹层显示内容
     */
    public TextView primaryText = null;
    private TextView secondaryText = null;

    // 控制是否有次文案
    private boolean hasSecondary = false;

    boolean autoClose = false;

    private RelativeLayout bottomBar = null;
    private ImageView closeIcon = null;
    private TextView subtitleText = null;


    /**
     * Returns false and changes nothing when switchLayout is not bound; otherwise prepares both
     * text views and returns true.
     */
    private boolean applyAgreementSettings() {
        if (switchLayout == null) {
            return false;
        }

        // 初始化内容文本
        if (primaryText == null || primaryText.getClass() != TextView.class) {
            if (primaryText != null) {
                switchLayout.removeView(primaryText);
            }

            primaryText = new TextView(this);
            primaryText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            primaryText.setMovementMethod(ScrollingMovementMethod.getInstance());
            primaryText.setTextSize(15);
            // Extra line spacing is 5dp converted to pixels, with a multiplier of 1.0.
            primaryText.setLineSpacing(DensityUtils.dp2px(this, 5), 1.0f);
            primaryText.setIncludeFontPadding(false);
            switchLayout.addView(primaryText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (secondaryText == null || secondaryText.getClass() != TextView.class) {
            if (secondaryText != null) switchLayout.removeView(secondaryText);

            secondaryText = new TextView(this);
            secondaryText.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            secondaryText.setMovementMethod(ScrollingMovementMethod.getInstance());
            secondaryText.setTextSize(15);
            secondaryText.setLineSpacing(DensityUtils.dp2px(this, 5), 1.0f);
            secondaryText.setIncludeFontPadding(false);
            switchLayout.addView(secondaryText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // 设置字体颜色
        primaryText.setTextColor(getResources().getColor(R.color.common_dialog_dial_message_default_color));

        primaryText.setVisibility(View.VISIBLE);

        secondaryText.setTextColor(getResources().getColor(R.color.common_dialog_default_textcolor));
        // A freshly created secondary view is empty, so it is GONE; it shows only if text was set
        // on it before this call.
        if (!(secondaryText.getText() == null || secondaryText.getText().length() == 0)) {
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            secondaryText.setVisibility(View.GONE);
        }
        // 初始化按钮
        okLayout.setOnClickListener(this);

        return true;
    }

    /**
     * 当需要添加值时调用
     */
    public void setDialogContent(String content) {

        // Content is set only when switchLayout exists; the fixed colour below replaces the
        // resource colour applied in applyAgreementSettings.
        if (applyAgreementSettings()) {
            primaryText.setText(content);
            primaryText.setGravity(Gravity.CENTER_HORIZONTAL);
            primaryText.setTextColor(Color.parseColor("#555555"));
            primaryText.setTextSize(15);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 确定
            case R.id.control_customize_dialog_button_ok_layout:
                // With from equal to "audio" the audioWarningFinish broadcast is sent before
                // closing; any other or missing value just closes.
                if (!(StringUtil.isBlank(from)) && "audio".equals(from)) {
                    sendBroadcast(new Intent(BroadcastActions.audioWarningFinish));
                }
                finish();
                break;
            // This branch is reachable only when onCreate attached the cancel listener, which
            // happens when "cancel_text" was supplied.
            case R.id.control_customize_dialog_button_cancel_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.common_control_customize_dialogs2);
        StatusBarUtil.setTransparentStatusBar(this);
        dialogLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_layout);
        // dialogRootLayout and dialogLayout are looked up with the same id, so both refer to the
        // same view.
        dialogRootLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_layout);

        okButton = findViewById(R.id.control_customize_dialog_button_ok);
        replyButton = (TextView) findViewById(R.id.control_customize_dialog_button_reply);
        cancelButton = findViewById(R.id.control_customize_dialog_button_cancel);

        okLayout = findViewById(R.id.control_customize_dialog_button_ok_layout);
        replyLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_reply_layout);
        cancelLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_button_cancel_layout);


        buttonLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_view_button);
        switchLayout = (LinearLayout) findViewById(R.id.control_customize_dialog_view_switch);

        titleText = (TextView) findViewById(R.id.control_customize_dialog_title);
        titleImage = (ImageView) findViewById(R.id.control_customize_dialog_imgage);

        String desc = getIntent().getStringExtra("desc");
        userId = getIntent().getStringExtra("userid");
        from = getIntent().getStringExtra("from");
        String cancelText = getIntent().getStringExtra("cancel_text");
        // The decision rests on the presence of the key, not its value: a "cancel_text" extra
        // holding null still shows the cancel button with empty text.
        if (getIntent().hasExtra("cancel_text")) {
            cancelButton.setText(cancelText);
            cancelLayout.setOnClickListener(this);
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }

        // The title and the content are set last, after titleText and switchLayout have been bound
        // above.
        this.setTitle(R.string.common_diao_title_string);
        this.setDialogContent(desc);
    }

    @Override
    public void setTitle(int resId) {
        titleText.setText(getResources().getString(resId));
    }

    /**
     * Back is ignored, so the dialog closes only through its buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
