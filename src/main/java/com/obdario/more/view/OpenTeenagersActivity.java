/*
 * Builds a title, a status line, a numeric password field and one button in code, then shows the
 * state read from preferences. The button validates the input, then either checks it against the
 * saved password and switches the mode off, or saves it and switches the mode on; both paths also
 * set a login boolean flag, and updateState redraws the labels and empties the field afterwards.
 */
package com.obdario.more.view;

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

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.entity.SettingConstants;
import com.obdario.login.LoginPreferenceKeys;
import com.obdario.teen.prefs.TeenagerPrefs;
import com.obdario.view.BaseActivity;

/**
 * 青少年模式（obdario://teenager_open、设置页）：未开启时设置 4 位密码后开启，开启后输入同一密码才能关闭。
 * 状态存于 TeenagerPrefs.OPEN_TEEN_TYPE_KEY（"1" 开启、"0" 关闭），密码存于 TEEN_EDIT_PASSWORD_KEY。
 */
public class OpenTeenagersActivity extends BaseActivity {

    /**
     * Values stored under OPEN_TEEN_TYPE_KEY; PASSWORD_LENGTH is the exact digit count onAction
     * accepts.
     */
    static final String OPEN = "1";
    static final String CLOSED = "0";
    static final int PASSWORD_LENGTH = 4;

    private TextView stateText;
    private EditText passwordEdit;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(SettingConstants.SettingLabels.LABEL_TEENAGER_MODE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        stateText = new TextView(this);
        root.addView(stateText);
        passwordEdit = new EditText(this);
        // Masked numeric input; onAction re-checks the text regardless.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEdit.setHint("请输入4位数字密码");
        root.addView(passwordEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionButton = new Button(this);
        actionButton.setOnClickListener(v -> onAction());
        root.addView(actionButton);
        setContentView(root);
        updateState();
    }

    static boolean isOpen() {
        // Any stored value other than "1", a missing one included, counts as closed.
        return OPEN.equals(PreferenceStore.getInstance().getString(TeenagerPrefs.OPEN_TEEN_TYPE_KEY));
    }

    private void updateState() {
        boolean open = isOpen();
        stateText.setText(open ? "青少年模式已开启" : "青少年模式未开启");
        actionButton.setText(open ? "关闭青少年模式" : "开启青少年模式");
        // The field is emptied on each redraw, so a successful switch leaves no password in it.
        passwordEdit.setText("");
    }

    private void onAction() {
        // Trimmed first: " 1234 " passes, while "12a4" or "123" get the hint toast.
        String password = passwordEdit.getText().toString().trim();
        if (password.length() != PASSWORD_LENGTH || !TextUtils.isDigitsOnly(password)) {
            Toast.makeText(this, "请输入4位数字密码", Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceStore prefs = PreferenceStore.getInstance();
        if (isOpen()) {
            // Closing needs the saved password; on mismatch nothing changes.
            if (!password.equals(prefs.getString(TeenagerPrefs.TEEN_EDIT_PASSWORD_KEY))) {
                Toast.makeText(this, "密码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved password is kept after closing and overwritten the next time the mode is
            // opened.
            prefs.putString(TeenagerPrefs.OPEN_TEEN_TYPE_KEY, CLOSED);
            prefs.putBoolean(LoginPreferenceKeys.IS_TEENAGES_MODEL_KEY, false);
        } else {
            // Opening stores the new password before the flag, replacing whatever was saved
            // earlier.
            prefs.putString(TeenagerPrefs.TEEN_EDIT_PASSWORD_KEY, password);
            prefs.putString(TeenagerPrefs.OPEN_TEEN_TYPE_KEY, OPEN);
            prefs.putBoolean(LoginPreferenceKeys.IS_TEENAGES_MODEL_KEY, true);
        }
        updateState();
    }
}
