/*
 * Hosts MemberUserListFragment in a FrameLayout built in code, loads the member list and gives the
 * fragment a flat list in which each non-empty group is a title row followed by its members. The
 * EventBus subscription lasts from onCreate to onDestroy, so refresh events can trigger a reload
 * while the activity exists. Load results arrive through ResultListener2.onSuccess3.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chatroom.activity.fragment.MemberUserListFragment;
import com.obdario.callback.ResultListener2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.family.asynctask.FamilyQueryTask2;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.BaseActivity;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家族成员列表：按 intent 的 familyId 加载成员（FamilyQueryTask2，同 FamilyMemberActivity），按族长、副族长、长老、成员分组
 * 交给 MemberUserListFragment 显示；下拉时 fragment 发 chat_EVENT_CODE_030 重新加载。KEY_INDEXFROM 为 1 时是聊天室的
 * @成员选择：点一个成员带回 KEY_NICKNAME / KEY_USERID（结果码 100），否则打开其资料页。
 */
public class MemberUserListActivity extends BaseActivity implements ResultListener2 {

    /**
     * The order of this array is the display order of the groups, and its entries are the keys
     * read from data and from its title map.
     */
    private static final String[] GROUPS = {"patriarch", "vice_patriarch", "elder", "member"};
    private MemberUserListFragment fragment;
    private String familyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        familyId = getIntent().getStringExtra("familyId");
        FrameLayout container = new FrameLayout(this);
        // A fresh id on first creation. After re-creation the saved id is reused so that
        // findFragmentById finds the restored fragment in the same container.
        container.setId(savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("containerId"));
        setContentView(container);
        MemberUserListFragment restored = (MemberUserListFragment) getSupportFragmentManager().findFragmentById(container.getId());
        fragment = restored != null ? restored : MemberUserListFragment.newInstance(familyId);
        fragment.setItemClickListener((adapter, view, position) -> {
            FamilyMember member = (FamilyMember) adapter.getItem(position);
            // Only rows of adapter type 2 react to clicks; the title rows built in onSuccess3 have
            // type 1.
            if (member == null || member.getAdapterType() != 2) {
                return;
            }
            if (getIntent().getIntExtra("KEY_INDEXFROM", 0) == 1) {
                setResult(100, new Intent().putExtra("KEY_NICKNAME", member.getNickname()).putExtra("KEY_USERID", member.getUserid()));
                finish();
            } else {
                UserProfileNavigator.openUserProfile(this, member.getUserid(), "", member.getAvatar());
            }
        });
        // A restored fragment is already attached, so the fragment is only added on first
        // creation; the click listener is set on whichever instance is used.
        if (restored == null) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
        EventBus.getDefault().register(this);
        loadMembers();
    }

    private void loadMembers() {
        new FamilyQueryTask2(this).execute(new String[]{familyId, "0", "50", "day"});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        if ("chat_EVENT_CODE_030".equals(event.getKey())) {
            loadMembers();
        }
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> map) {
        List<FamilyMember> rows = new ArrayList<>();
        try {
            // Any parse failure jumps to the catch block, and only the rows added before it are
            // kept.
            JSONObject data = new JSONObject((String) map.get("resultStr")).getJSONObject("data");
            Gson gson = new Gson();
            Map<?, ?> titles = data.has("title") ? gson.fromJson(data.getString("title"), HashMap.class) : new HashMap<>();
            for (String group : GROUPS) {
                if (!data.has(group)) {
                    continue;
                }
                // patriarch is a single object wrapped in a one-item list, while the other groups
                // are arrays. For example, a patriarch, elders [a, b] and an empty member array
                // give: title, patriarch, title, a, b.
                List<FamilyMember> members = "patriarch".equals(group)
                        ? new ArrayList<>(java.util.Collections.singletonList(gson.fromJson(data.getString(group), FamilyMember.class)))
                        : gson.fromJson(data.getString(group), new TypeToken<ArrayList<FamilyMember>>() {}.getType());
                // Skipping empty groups avoids a title row with nothing under it.
                if (members.isEmpty()) {
                    continue;
                }
                FamilyMember title = new FamilyMember();
                title.setAdapterType(1);
                // A group with no entry in the title map gets an empty title name.
                title.setAdapterTitleName(titles.get(group) == null ? "" : String.valueOf(titles.get(group)));
                rows.add(title);
                rows.addAll(members);
            }
        } catch (Exception e) {
            // 空结果或格式错误：列表清空
        }
        // Always runs, so a failed load replaces the shown list with whatever was parsed, which
        // may be nothing.
        fragment.setMembers(rows, "day");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The fragment's id equals the container id because the fragment was added to that
        // container.
        outState.putInt("containerId", fragment.getId());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
