/*
 * Builds the message page: a centred title above a container that holds RecentMsgFragment. The
 * fragment switches edit mode through setEditing, and setEditing and updateSortTitle switch the
 * title between "消息" and "编辑".
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.view.BaseActivity;

/**
 * 消息（会话列表）页：标题栏加会话列表；编辑模式下标题显示“编辑”。
 */
public class RecentChatActivityNew extends BaseActivity {

    /**
     * Generated once per process because the field is static, so every instance uses the same
     * container id, and the restored fragment finds its container after recreation.
     */
    private static final int CONTAINER_ID = View.generateViewId();

    private TextView titleView;
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        // Height 0 with weight 1 lets the list fill all the space below the title.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Called before the fragment exists so the title shows "消息" from the start.
        updateSortTitle();
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores it.
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, new RecentMsgFragment()).commit();
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        updateSortTitle();
    }

    /** 排序方式或编辑状态变化后刷新标题。 */
    public void updateSortTitle() {
        // titleView is null before onCreate, so a call that comes earlier does nothing.
        if (titleView != null) {
            titleView.setText(editing ? "编辑" : "消息");
        }
    }
}
