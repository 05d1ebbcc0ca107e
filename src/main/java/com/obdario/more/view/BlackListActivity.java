/*
 * Builds a title bar over a ListView in code and loads the blocked users with one task; results
 * come back through ResultListener2 callbacks that carry an action code. The adapter's remove
 * button stores the chosen user in removingUser and starts a removal task for that user's id. When
 * the removal reports success, that same user object is taken out of the users list and the
 * adapter is refreshed. The adapter and the activity share the one users list, so each change is
 * followed by notifyDataSetChanged. The start, error and progress callbacks do nothing.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.more.adapter.BlackListAdapter;
import com.obdario.more.asynctask.BlacklistLoadTask;
import com.obdario.more.asynctask.RemoveUserBroadcastTask;
import com.obdario.more.entity.SettingConstants;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 黑名单：列出拉黑的用户（BlacklistLoadTask，结果码 1），点“移除”把对方移出黑名单
 * （RemoveUserBroadcastTask，结果码 3，成功后从列表去掉）。
 */
public class BlackListActivity extends BaseActivity implements ResultListener2 {

    /**
     * Action codes checked in onSuccess3 to tell load results apart from removal results.
     */
    private static final int CODE_LOAD = 1;
    private static final int CODE_REMOVE = 3;

    private BlackListAdapter adapter;
    private final ArrayList<UserBaseInfo> users = new ArrayList<>();
    /**
     * User whose removal is in progress; it is removed by object rather than by position, so the
     * right row goes even if positions shift before the result arrives.
     */
    private UserBaseInfo removingUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText(SettingConstants.SettingLabels.LABEL_BLACKLIST);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        ListView listView = new ListView(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);

        adapter = new BlackListAdapter(this, users);
        adapter.setOnRemoveListener(position -> {
            // The bounds check keeps a position outside the current list from throwing.
            if (position >= 0 && position < users.size()) {
                removingUser = users.get(position);
                new RemoveUserBroadcastTask(this).execute(removingUser.getUserid());
            }
        });
        listView.setAdapter(adapter);
        new BlacklistLoadTask(this).execute("1", "0");
    }

    @Override
    public void onSuccess3(int actionCode, Map<String, Object> result) {
        // A missing or non-ArrayList "list" leaves the current rows as they are; otherwise the
        // rows are replaced, and entries of any other type are dropped.
        if (actionCode == CODE_LOAD && result.get("list") instanceof ArrayList) {
            users.clear();
            for (Object o : (ArrayList<?>) result.get("list")) {
                if (o instanceof UserBaseInfo) {
                    users.add((UserBaseInfo) o);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (actionCode == CODE_REMOVE && Boolean.TRUE.equals(result.get("suc")) && removingUser != null) {
            users.remove(removingUser);
            // Cleared so that a later success report cannot remove the same user a second time.
            removingUser = null;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty, so neither task shows a loading indicator or an error message.
     */
    @Override
    public void onStart2(int actionCode, Map<String, Object> result) {
    }

    @Override
    public void onError3(int actionCode, Map<String, Object> result) {
    }

    @Override
    public void onProgress(int actionCode, Map<String, Object> result) {
    }
}
