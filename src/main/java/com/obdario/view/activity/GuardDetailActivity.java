/*
 * Shows a user's guardian angels. onCreate reads the user id and the serialized profile from the
 * extras and builds a title and a UserinfoGuardAngelView3 in code. It then hands the angel view
 * the id and the profile's watch-angel data.
 */
package com.obdario.view.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView3;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.status.ToastUtil;

/**
 * 守护详情：展示用户的守护天使（extras: userid, avatar, userinfo）
 */
public class GuardDetailActivity extends BaseActivity {

    private UserInfo userInfo;
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        userId = StringUtils2.nullToEmpty(getIntent().getStringExtra("userid"));
        // The userid extra wins. The profile's id is used only when the extra is missing or empty,
        // and userId stays empty when both are.
        if (userId.isEmpty() && userInfo != null) {
            userId = StringUtils2.nullToEmpty(userInfo.getUserid());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView titleView = new TextView(this);
        titleView.setText("守护者");
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        UserinfoGuardAngelView3 angelView = new UserinfoGuardAngelView3(this);
        root.addView(angelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // This is bound after setContentView. Without a profile, the view gets null angel data and
        // only the id.
        angelView.bindData(userId, true, userInfo != null ? userInfo.getWatch_angle() : null);
    }

    /**
     * This returns null when the userinfo extra was absent.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** 被守护用户的id */
    public String getGuardUserId() {
        return userId;
    }

    /** 匿名守护者不对其他人展示 */
    public void showAnonymousNotice() {
        ToastUtil.show("守护者已设置匿名");
    }
}
