package com.obdario.family.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.family.fragment.FamilyAtMeGiftFragment;
import com.obdario.family.fragment.FamilyAtMeMessageFragment;
import com.obdario.view.BaseActivity;

import java.util.HashMap;

/**
 * 家族房里“@我的”：两页，@我的消息（FamilyAtMeMessageFragment）和送我的礼物（FamilyAtMeGiftFragment），
 * 房间信息来自 intent 的 family_at_me_sendbean_key。页面显示期间 isActive 为真，聊天室据此转发新的 @我 消息。
 */
public class FamilyAtMeActivity extends BaseActivity {
    public static boolean isActive;

    private FamilyAtMeMessageFragment messageFragment;
    private FamilyAtMeGiftFragment giftFragment;
    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SendBean sendBean = (SendBean) getIntent().getSerializableExtra("family_at_me_sendbean_key");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabs = new LinearLayout(this);
        Button messageTab = new Button(this);
        messageTab.setText("@我的");
        Button giftTab = new Button(this);
        giftTab.setText("礼物");
        tabs.addView(messageTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(giftTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(tabs);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        messageFragment = FamilyAtMeMessageFragment.newInstance();
        messageFragment.setRoomData(sendBean, new HashMap<String, ChatRoomMember>());
        giftFragment = new FamilyAtMeGiftFragment();
        if (sendBean != null && sendBean.init != null) {
            giftFragment.setRoomId(sendBean.init.room_id);
        }
        messageTab.setOnClickListener(v -> show(messageFragment));
        giftTab.setOnClickListener(v -> show(giftFragment));
        show(messageFragment);
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        isActive = false;
        super.onPause();
    }
}
