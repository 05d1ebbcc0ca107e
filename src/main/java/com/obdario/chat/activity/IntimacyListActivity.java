/*
 * Hosts IntimacyListFragment full screen and exposes state the list items share: a click recorder
 * that reports clicks on a target user with a type, and a title view and count that the items
 * update.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.me.view.fragment.IntimacyListFragment;
import com.obdario.view.BaseActivity;

/**
 * 亲密的人列表：整页显示 IntimacyListFragment。列表里点开某人的资料时由 clickRecorder 记一次点击。
 */
public class IntimacyListActivity extends BaseActivity {
    /**
     * Public so the list items can set the target user and record clicks through the activity.
     */
    public ClickRecorder clickRecorder = new ClickRecorder();
    /** 带人数的标题；列表移除一人时由条目减一。没有单独标题栏时为 null。 */
    public TextView titleView;
    public int intimacyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A framework id is reused as the container id, so the fragment transaction has a stable
        // id to find the container by.
        container.setId(android.R.id.widget_frame);
        setContentView(container);
        // On recreation the fragment manager restores the fragment itself, so adding another one
        // would create a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new IntimacyListFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 亲密列表的点击统计：点击的对象和点击类型一起上报。
     */
    public static class ClickRecorder {
        /**
         * Starts as "", so a record made before a target is set reports "type_" with nothing after
         * the underscore.
         */
        private String targetUserId = "";

        public void setTargetUserId(String targetUserId) {
            this.targetUserId = targetUserId;
        }

        public void record(String type) {
            // The label is the type and the user id joined by "_", e.g. type "open" and user "123"
            // give "open_123".
            AnalyticsTracker.getInstance().trackEvent(AnalyticsHelper.qmdr, type + "_" + targetUserId);
        }
    }
}
