/*
 * Builds an expandable list of gift recipients grouped by member type. loadMembers runs
 * GiftUsersTask for a family or room id. On success, showMembers rebuilds three collections that
 * were handed to the adapter at construction, then expands every group. Tapping a member passes it
 * to mCallback with code 100 and hides the whole view. The error callback does nothing, so earlier
 * content stays in place.
 */
package com.obdario.family.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.task.ProgressListener;
import com.obdario.family.adapter.GiftMemberAdapter;
import com.obdario.family.asynctask.GiftUsersTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.family.entity.GiftUsersBean;
import com.obdario.family.entity.GiftUsersMember;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送礼对象选择：按分组（类型）列出房间/家族里的成员，点击成员以 type 100 回调给送礼面板。
 */
public class FamilyGiftMemberView extends FrameLayout {
    private ExpandableListView listView;
    private GiftMemberAdapter adapter;
    /**
     * These three instances are given to the adapter in init. showMembers clears and refills them
     * instead of replacing them, so the fields are final.
     */
    private final Map<String, List<FamilyMember>> membersByGroup = new HashMap<>();
    /**
     * Group order, one key per group that has members. It follows the order of the server's type
     * list.
     */
    private final List<String> groupKeys = new ArrayList<>();
    private final Map<String, String> groupTitles = new HashMap<>();
    private String roomId;
    private ProgressListener mCallback;

    public FamilyGiftMemberView(Context context) {
        super(context);
        init(context);
    }

    public FamilyGiftMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        listView = new ExpandableListView(context);
        adapter = new GiftMemberAdapter(context, membersByGroup, groupKeys, groupTitles);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                FamilyMember member = adapter.getChild(groupPosition, childPosition);
                if (mCallback != null) {
                    // The listener is optional. Without it, a tap only hides the view.
                    mCallback.onProgress(100, member);
                }
                setVisibility(View.GONE);
                // Returning true marks the child click as handled.
                return true;
            }
        });
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setmCallback(ProgressListener mCallback) {
        this.mCallback = mCallback;
    }

    public void loadMembers(String id) {
        // An id that StringUtils2.isEmptyValue rejects falls back to roomId, so setRoomId must be
        // called first for that case.
        String familyId = StringUtils2.isEmptyValue(id) ? roomId : id;
        new GiftUsersTask(new AsyncTaskCallback<GiftUsersBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(GiftUsersBean entity) {
                showMembers(entity);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }
        }, familyId).executeTask();
    }

    private void showMembers(GiftUsersBean bean) {
        membersByGroup.clear();
        groupKeys.clear();
        groupTitles.clear();
        if (bean != null && bean.getData() != null) {
            GiftUsersBean.GiftUsersDataBean data = bean.getData();
            // Maps the three server lists to the keys "boy", "girl" and "visitor". Each type entry
            // chooses one of them by key.
            Map<String, List<GiftUsersMember>> lists = new HashMap<>();
            lists.put("boy", data.getBoy());
            lists.put("girl", data.getGirl());
            lists.put("visitor", data.getVisitor());
            if (bean.getType() != null) {
                for (GiftUsersBean.TypeBean type : bean.getType()) {
                    List<GiftUsersMember> users = lists.get(type.getKey());
                    // A type whose key is not among the three, or whose list is null or empty,
                    // creates no group. For types [girl, boy, admin] with boy empty, only girl is
                    // shown.
                    if (users == null || users.isEmpty()) {
                        continue;
                    }
                    List<FamilyMember> members = new ArrayList<>();
                    for (GiftUsersMember user : users) {
                        // Copies id, nickname, avatar, role and gender into the FamilyMember type
                        // the adapter uses.
                        FamilyMember member = new FamilyMember();
                        member.setUserid(user.getUserid());
                        member.setNickname(user.getNickname());
                        member.setAvatar(user.getAvatar());
                        member.setRole(user.getRole());
                        member.setGender(user.getGender());
                        members.add(member);
                    }
                    // Key, title and members are added together so the three collections stay in
                    // step for each group.
                    groupKeys.add(type.getKey());
                    groupTitles.put(type.getKey(), type.getName());
                    membersByGroup.put(type.getKey(), members);
                }
            }
        }
        // Groups are expanded only after the adapter is notified, so that every index up to
        // groupKeys.size() - 1 exists.
        adapter.notifyDataSetChanged();
        for (int i = 0; i < groupKeys.size(); i++) {
            listView.expandGroup(i);
        }
    }
}
