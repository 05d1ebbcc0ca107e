/*
 * Title bar for login and registration screens, with a logo, a title, right-side text and a back
 * icon. The back icon is the only click handled, and its action depends on which activity hosts
 * the view. This lets the same bar send one screen back to login, ask others to confirm exit, and
 * simply close the rest. The text setters pass values through StringUtils2.nullToEmpty before
 * display.
 */
package com.obdario.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.UserDetailActivity;
import com.obdario.login.activity.UserDetailActivity2;
import com.obdario.login.activity.UserDetailActivity5;

public class LoginRegisterTitleView extends FrameLayout implements View.OnClickListener {

    private TextView logoText;

    private TextView titleText;

    private TextView rightText;

    private ImageView leftIcon;

    private int loginType;

    public LoginRegisterTitleView(Context context) {
        this(context, null);
    }

    public LoginRegisterTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginRegisterTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.login_register_title_view, this);
        initViews();
    }

    private void initViews() {
        logoText = (TextView) findViewById(R.id.tv_logo);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = (TextView) findViewById(R.id.tv_right);

        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftIcon.setOnClickListener(this);
    }

    /**
     * Exposes the right-hand text so callers can set its text or click handling themselves.
     */
    public TextView getTv_right() {
        return rightText;
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        switch (view.getId()) {
            case R.id.iv_left:
                // If the context is not an Activity, for example a context wrapper, the tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    activity = (Activity) this.getContext();
                    // Checks run in order and the first match wins. This screen opens
                    // LoginActivity and then closes; the two later detail screens are not closed
                    // here but show their own exit dialog instead.
                    if (getContext() instanceof UserDetailActivity) {
                        //跳转至LoginActivity
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        activity.finish();
                    } else if (getContext() instanceof LoginActivity) {
                        activity.finish();
                    } else if (getContext() instanceof UserDetailActivity2) {
                        ((UserDetailActivity2) getContext()).showExitDialog();
                    } else if (getContext() instanceof UserDetailActivity5) {
                        ((UserDetailActivity5) getContext()).showExitDialog();
                    } else {
                        // Any other host activity simply closes.
                        activity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setIv_leftVisible(int visible) {
        leftIcon.setVisibility(visible);
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLogo(String logo) {
        logoText.setText(StringUtils2.nullToEmpty(logo));
    }

    public void setTitle(String title) {
        titleText.setText(StringUtils2.nullToEmpty(title));
    }
}
