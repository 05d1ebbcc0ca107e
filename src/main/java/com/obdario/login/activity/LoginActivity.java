/*
 * Builds its layout in code and checks the typed number on every button click. It then either
 * opens the password page or runs CheckLoginAsyncTask with this activity as the callback.
 * doAfterAscTask closes the loading dialog and, depending on the returned errno, opens the code
 * page in login or register mode or shows the server's message. mobile holds the last validated
 * number between the click and the reply.
 */
package com.obdario.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.callback.AscTaskCallback;
import com.obdario.view.asynctask.CheckLoginAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 手机号登录: 输入手机号后，已注册的号码用验证码登录，新号码用验证码注册；也可以改用密码登录。
 * 其它登录页（一键登录、验证码页）回到这里时带 userName，fromSmsCode 表示该号码已注册。
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, AscTaskCallback {

    /** 用户点过登录（密码页置位） */
    public static boolean loginClicked = false;

    private EditText phoneInput;
    private TextView tipsView;
    private Button codeButton;
    private Button passwordButton;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 24 dp in pixels, e.g. 72 px at density 3; the top padding is three times that.
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad * 3, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("手机号登录");
        title.setTextSize(24);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        phoneInput = new EditText(this);
        phoneInput.setHint("请输入手机号");
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setTextColor(Color.BLACK);
        root.addView(phoneInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tipsView = new TextView(this);
        tipsView.setTextColor(Color.GRAY);
        root.addView(tipsView);

        codeButton = new Button(this);
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(this);
        root.addView(codeButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        passwordButton = new Button(this);
        passwordButton.setText("密码登录");
        passwordButton.setOnClickListener(this);
        root.addView(passwordButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(root);

        // Prefills the number passed back from another login page; an absent or empty extra leaves
        // the field blank.
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            phoneInput.setText(userName);
        }
        if (getIntent().getBooleanExtra("fromSmsCode", false)) {
            tipsView.setText("该手机号已注册，请直接登录");
        }
    }

    /**
     * Trims spaces at both ends and then needs exactly 11 digits: '12345678901' passes, while '123
     * 4567 8901' or a number with a leading plus sign fails with a toast.
     */
    private boolean readMobile() {
        mobile = phoneInput.getText().toString().trim();
        if (mobile.length() != 11 || !TextUtils.isDigitsOnly(mobile)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a valid number, so the password page always receives one.
        if (!readMobile()) {
            return;
        }
        if (v == codeButton) {
            // The loading dialog stays up until doAfterAscTask hides it.
            showLoading();
            new CheckLoginAsyncTask(this, mobile, "").startTask(new String[]{});
        } else if (v == passwordButton) {
            Intent intent = new Intent(this, LoginEnterPasswordActivity.class);
            intent.putExtra("username", mobile);
            intent.putExtra("type_password", 1);
            startActivity(intent);
        }
    }

    @Override
    public void dobeforeAscTask() {
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        // Hidden first, so the dialog closes on every outcome, including failures.
        hideLoading();
        // A null result is treated as a network failure, and no page opens.
        if (result == null) {
            Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The number sent to the code page is the one validated when the button was clicked.
        Intent intent = new Intent(this, LoginEnterCodeActivity.class);
        intent.putExtra("username", mobile);
        if (result.getErrno() == 0) {
            // 已注册: 验证码登录
            intent.putExtra("type_code", LoginEnterCodeActivity.TYPE_CODE_BIND);
        } else if (result.getErrno() == 101) {
            // 新号码: 验证码注册
            intent.putExtra("type_code", LoginEnterCodeActivity.TYPE_CODE_SUBMIT);
        } else {
            // Any other errno shows the server's message and stays on this page.
            Toast.makeText(this, result.getContent(), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }
}
