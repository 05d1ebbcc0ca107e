package com.obdario.chatroom.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.obdario.chatroom.activity.fragment.MemberUserListFragment;
import com.obdario.view.BaseActivity;

/**
 * 家族成员列表：从聊天室打开，按 intent 的 familyId 整页显示成员（MemberUserListFragment）。
 */
public class MemberUserListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), MemberUserListFragment.newInstance(getIntent().getStringExtra("familyId")))
                    .commitAllowingStateLoss();
        }
    }
}
