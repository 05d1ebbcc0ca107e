/*
 * Shows a consent dialog for the user agreement and privacy policy in one of three modes, which is
 * fixed at construction. The constructor inflates the layout and sizes the window. It then calls
 * initViews, which picks the body text and button labels for the mode. The body embeds two link
 * fragments built from the API domain. Tapping agree records acceptance in preferences and in a
 * static flag before telling the registered listener, while refusing only informs the listener.
 * Neither button closes the dialog itself, so the listener decides what happens next.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.login.LoginModuleManager;
import com.obdario.user.model.LoginConfigBean;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    /**
     * These constants are compared in initViews. A value outside 0 to 2 gets the general privacy
     * text and keeps the layout's default title and button labels.
     */
    public static final int MODE_EXIT = 0;//不同意则退出APP
    public static final int MODE_LOGIN = 1;//登录
    public static final int MODE_WELCOME = 2;//欢迎界面

    private int mode;
    private TextView contentText;
    private TextView titleText;
    private TextView yesButton, noButton;
    private Window window;
    private AgreementListener listener;

    public AgreementDialog(Context context, int mode) {
        super(context, R.style.common_dialog);
        View contentView25 = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agreement_dialog, null);
        // The dialog starts cancelable, but initViews turns this off for exit and login modes, so
        // only welcome mode can be dismissed with the back key.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        setContentView(contentView25, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        this.mode = mode;
        initViews(context);
        // Grayscale is applied after initViews, so the decor view already holds the finished
        // content.
        if (null!=window && GrayscaleManager.getInstance().isGrayscaleEnabled()){
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews(Context context) {
        FaceGifHelper gifHelper = new FaceGifHelper(context);
        contentText = (TextView) this.findViewById(R.id.tv_content);
        titleText = (TextView) this.findViewById(R.id.title_tv);
        String content;
        // Login mode prefers agreement text supplied by the login config. It falls back to a
        // built-in sentence when StringUtils2.isNotEmpty rejects that text.
        if (mode == MODE_LOGIN) {
            LoginConfigBean loginConfigBean = LoginModuleManager.getInstance().getLoginConfig();
            if (StringUtils2.isNotEmpty(loginConfigBean.getAgreement_content())) {
                content = loginConfigBean.getAgreement_content();
            } else {
                content =  "注册登录前需您认真阅读" + getUserAgreementLink() + "与" + getPrivacyLink()
                        + "，点击同意即表示您已阅读并同意全部条款。";
            }

        } else {
            // Every mode other than login shows the longer five-point privacy summary, which
            // repeats both links at its end.
            content = "陌生重视并致力保障您的个人隐私，我们根据监管要求更新了" + getUserAgreementLink() + "和" + getPrivacyLink()
                    + "，特说明如下：" + "\n\n" +
                    "1.为更好的帮您找到心仪的朋友，会根据您设置的择偶条件来向您做推荐；" + "\n" +
                    "2.为了查看附近的用户，我们需要使用您的位置信息，您可以随时开启或关闭此项授权；" + "\n" +
                    "3.您可以随时访问、更正、删除您的个人信息，我们也提供了注销和反馈的渠道；" + "\n" +
                    "4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息；" + "\n" +
                    "5.点击同意即表示您已阅读并同意全部条款。" + "\n\n" +"我们非常重视您的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击"
                    + getUserAgreementLink() + "和" + getPrivacyLink() + "进行了解。";
        }
        // The content is markup with font and custom tag elements, so it is passed to
        // FaceGifHelper.setFace together with the text view rather than set directly.
        gifHelper.setFace(contentText, content);
        noButton = (TextView) this.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = (TextView) this.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        switch (mode) {
            case MODE_EXIT:
                titleText.setText("欢迎使用陌生！");
                yesButton.setText("同意");
                noButton.setText("不同意并退出APP");
                noButton.setTextColor(Color.parseColor("#8c8c8c"));
                setCancelable(false);
                break;
            case MODE_LOGIN:
                titleText.setText("用户协议及隐私政策提示");
                yesButton.setText("同意并继续");
                noButton.setText("不同意");
                noButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                noButton.setTextColor(Color.parseColor("#8c8c8c"));
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                setCancelable(false);
                break;
            case MODE_WELCOME:
                titleText.setText("欢迎使用陌生！");
                yesButton.setText("同意");
                noButton.setText("不同意");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refusing stores nothing, and with no listener set this click has no effect.
            case R.id.tv_no:
                if (null != listener) {
                    listener.onAgreementDialogClick(false);
                }
                break;
            case R.id.tv_yes:
                // Acceptance is saved before the listener runs. Code reacting to the callback
                // therefore already sees the stored preference and
                // ApplicationBase.agreementAccepted set to true.
                PrefsStore.commitBoolean("agreement_dialog_show", true);
                ApplicationBase.agreementAccepted = true;
                if (null != listener) {
                    listener.onAgreementDialogClick(true);
                }
                break;
        }
    }

    public interface AgreementListener {
        void onAgreementDialogClick(boolean isOK);
    }

    /**
     * Without a listener, neither button has any outside effect except the acceptance stored by
     * the agree button.
     */
    public void setAgreementListener(AgreementListener listener) {
        this.listener = listener;
    }

    /**
     * 用户协议链接
     */
    private String getUserAgreementLink() {
        // Builds a colored link fragment whose tag url puts a webview scheme in front of a policy
        // page under the user subdomain of ApiRequests.getDomain(). The domain is read again each
        // time the text is built.
        return "<font color=\"#2DC1A7\">《<tag url=\"webview://http://user." + ApiRequests.getDomain() + "/policy.php?disable_x5=1\">用户协议</tag>》</font>";
    }

    /**
     * 隐私政策链接
     */
    private String getPrivacyLink() {
        // Same shape as the user agreement link, but pointing at the privacy page.
        return "<font color=\"#2DC1A7\">《<tag url=\"webview://http://user." + ApiRequests.getDomain() + "/privacy.php?disable_x5=1\">隐私政策</tag>》</font>";
    }
}
