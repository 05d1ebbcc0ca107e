/*
 * Shows chat room members grouped into sections: each group row has a name, a member count, an
 * expand toggle, a group check icon and a nested list backed by its own ChatRoomUserAdapetr, built
 * once per group in initAdapters. Per-group state lives in maps keyed by group position:
 * expandedMap and checkedMap hold 1 or 0, and countMap holds selected and total counts. In select
 * mode, a tap on a child row flips that child's check state and reports 1000 or 1001 to
 * CheckCallback, which updates the group's count and icon. The group icon checks or unchecks a
 * whole group. updateTotal sums all selections for the SelectionListener, and dispatchEvent sends
 * the ACTION codes. Outside select mode, a tap on a member either returns the member to the
 * calling activity or opens the member's profile.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.obdario.history.presenter.ResultCallback;
import com.obdario.R;
import com.obdario.chatroom.activity.ChatRoomUsersActivity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.customView.AdapterListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatRoomMembersAdapter extends BaseAdapter {

    private Context context;
    private List<ChatRoomMembers> members;
    private static final String TAG = "ChatRoomUsersAdapetr";
    /**
     * Group position to 1 (expanded) or 0 (collapsed); getView fills in 1 for a group with no
     * entry, so groups start expanded.
     */
    private Map<Integer, Integer> expandedMap = new HashMap<Integer, Integer>();
    /**
     * Group position to 1 when the whole group is checked, else 0; initAdapters seeds 0 without
     * overwriting existing entries, and getView and the click handlers unbox these values, so each
     * group needs an entry.
     */
    private Map<Integer, Integer> checkedMap = new HashMap<Integer, Integer>();
    /**
     * ACTION_SOME_UNSELECTED is sent whenever a group loses its full selection, and
     * ACTION_ALL_SELECTED only when no group in checkedMap is 0.
     */
    private static final int ACTION_SOME_UNSELECTED = 2000;
    private static final int ACTION_ALL_SELECTED = 2001;
    /**
     * Per-group selectedCount and totalCount, where the total is the size of the group's member
     * list; initAdapters rebuilds these with selectedCount 0.
     */
    private Map<Integer, SelectionCount> countMap = new HashMap<Integer, SelectionCount>();
    private int totalSelected;
    private Map<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
    private boolean selectMode = false;
    /**
     * One child adapter per group, created in initAdapters and reused by getView, so child check
     * states survive row recycling.
     */
    private Map<Integer, ChatRoomUserAdapetr> userAdapters = new HashMap<Integer, ChatRoomUserAdapetr>();
    private SelectionListener listener;
    public SendBean sendBean;

    /**
     * initAdapters calls size on the list, so it must be non-null here even though getCount
     * tolerates null.
     */
    public ChatRoomMembersAdapter(Context ctx, List<ChatRoomMembers> list, SendBean sendBean) {
        this.context = ctx;
        this.sendBean = sendBean;
        this.members = list;
        initAdapters();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MemberViewHolder holder;
        if ((!expandedMap.containsKey(Integer.valueOf(position)))
                || (expandedMap.get(position) == null)) {
            expandedMap.put(Integer.valueOf(position), 1);
        }
        // Listeners are attached only when a view is inflated; the shared clickListener finds the
        // group from the view tag that every bind rewrites.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_chatroom_users_list,
                    null);
            holder = new MemberViewHolder();
            holder.sexView = (TextView) convertView
                    .findViewById(R.id.tv_chatroom_user_list_sex);
            holder.countView = (TextView) convertView
                    .findViewById(R.id.tv_chatroom_user_list_count);
            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.iv_chatroom_user_list_check);
            holder.checkIcon.setOnClickListener(clickListener);
            holder.userList = (AdapterListView) convertView
                    .findViewById(R.id.lv_chatroom_user_list_list);
            // Reads the adapter from the list at click time, so a recycled row acts on whichever
            // group is bound to it. In select mode the child's state flips: 1 goes to 0 and
            // reports 1000, anything else goes to 1 and reports 1001. The state value is unboxed,
            // so every child position needs an entry.
            holder.userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ChatRoomUserAdapetr adapter = (ChatRoomUserAdapetr) holder.userList.getAdapter();
                    if (selectMode) {
                        Map<Integer, Integer> checkedStates = adapter.getCheckedStates();
                        int checked = checkedStates.get(position);
                        if (1 == checked) {
                            if (null != adapter.getCheckListener()) {
                                adapter.getCheckListener().onCheckChanged(1000);
                            }
                            checkedStates.put(position, 0);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (null != adapter.getCheckListener()) {
                                adapter.getCheckListener().onCheckChanged(1001);
                            }
                            checkedStates.put(position, 1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ChatRoomMember user = adapter.getItem(position);
                        // When the hosting activity has indexFrom 1, a tap returns the nickname
                        // and userid with result code 100 and closes the activity, and a member
                        // missing either value is ignored; otherwise the member's profile page
                        // opens.
                        if (context instanceof ChatRoomUsersActivity &&
                                1 == ((ChatRoomUsersActivity)context).indexFrom) {
                            if (user != null && !TextUtils.isEmpty(user.nickname) && !TextUtils.isEmpty(user.userid)) {
                                Intent data = new Intent();
                                data.putExtra("KEY_NICKNAME", user.nickname);
                                data.putExtra("KEY_USERID", user.userid);
                                ((ChatRoomUsersActivity)context).setResult(100, data);
                                ((ChatRoomUsersActivity)context).finish();
                            }
                        } else {
                            openMember(user);
                        }
                    }
                }
            });

            holder.downUpIcon = (ImageView) convertView
                    .findViewById(R.id.iv_chatroom_user_list_down_up);
            holder.downUpIcon.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        ChatRoomUserAdapetr adapter = userAdapters.get(position);
        // The same toggle-or-pick logic is given to the child adapter as a callback taking the
        // child position as an Integer; it is set again on every bind so it captures this row's
        // holder.
        adapter.setItemClick(new ResultCallback() {
            @Override
            public void onResult(Object object) {
                int position = (Integer) object;
                ChatRoomUserAdapetr adapter = (ChatRoomUserAdapetr) holder.userList.getAdapter();
                if (selectMode) {
                    Map<Integer, Integer> checkedStates = adapter.getCheckedStates();
                    int checked = checkedStates.get(position);
                    if (1 == checked) {
                        if (null != adapter.getCheckListener()) {
                            adapter.getCheckListener().onCheckChanged(1000);
                        }
                        checkedStates.put(position, 0);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (null != adapter.getCheckListener()) {
                            adapter.getCheckListener().onCheckChanged(1001);
                        }
                        checkedStates.put(position, 1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ChatRoomMember user = adapter.getItem(position);
                    if (context instanceof ChatRoomUsersActivity &&
                            1 == ((ChatRoomUsersActivity)context).indexFrom) {
                        if (user != null && !TextUtils.isEmpty(user.nickname) && !TextUtils.isEmpty(user.userid)) {
                            Intent data = new Intent();
                            data.putExtra("KEY_NICKNAME", user.nickname);
                            data.putExtra("KEY_USERID", user.userid);
                            ((ChatRoomUsersActivity)context).setResult(100, data);
                            ((ChatRoomUsersActivity)context).finish();
                        }
                    } else {
                        openMember(user);
                    }
                }
            }
        });
        // The adapter and a new CheckCallback are swapped in only when the row shows a different
        // group's adapter. The callback holds this row's check icon, whose tag below carries the
        // group position, so child changes update the right group.
        ChatRoomUserAdapetr currentAdapter = (ChatRoomUserAdapetr) holder.userList
                .getAdapter();
        if (currentAdapter != adapter) {
            CheckCallback listener = new CheckCallback(holder.checkIcon);
            if (adapter != null) {
                adapter.setCheckListener(listener);
                holder.userList.setAdapter(adapter);
            }
        }
        // The group position goes on both icons for clickListener, and the child adapter is stored
        // under the check icon's id key so a group check reaches that group's children.
        holder.checkIcon.setTag(position);
        holder.checkIcon.setTag(R.id.iv_chatroom_user_list_check, adapter);
        holder.downUpIcon.setTag(position);
        ChatRoomMembers users = this.members.get(position);
        if (adapter != null) {
            adapter.showType = users.type.key;
        }
        holder.countView.setText("(" + users.boyGirl.size() + ")");
        holder.sexView.setText(users.type.name);

        // In select mode the group icon reflects checkedMap; outside it the icon is hidden, while
        // the group state and counts are kept.
        if (selectMode) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            int status = checkedMap.get(position);
            if (1 == status) {
                holder.checkIcon.setImageResource(R.drawable.ms_round_xz);
            } else {
                holder.checkIcon.setImageResource(R.drawable.ms_round_wx);
            }
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // For an expanded group, the child adapter's check mode is refreshed on every bind, so a
        // change from setSelectMode reaches the child rows on the next redraw.
        if (1 == expandedMap.get(position)) {
            holder.userList.setVisibility(View.VISIBLE);
            holder.downUpIcon.setImageResource(R.drawable.chat_room_down_icon);
            if (null != adapter) {
                adapter.setCheckMode(selectMode);
                adapter.notifyDataSetChanged();
            }
        } else {
            holder.userList.setVisibility(View.GONE);
            holder.downUpIcon.setImageResource(R.drawable.chat_room_up_icon);
        }
        positionMap.put(Integer.valueOf(position), Integer.valueOf(position));
        return convertView;
    }

    class MemberViewHolder {
        TextView sexView;
        TextView countView;
        ImageView checkIcon;
        AdapterListView userList;
        ImageView downUpIcon;
    }

    /**
     * Scans every group and sends ACTION_ALL_SELECTED only when none is 0; an empty map counts as
     * all selected, and nothing is sent when some group is still unchecked.
     */
    private void updateAllSelected() {
        Iterator<Map.Entry<Integer, Integer>> iterator = checkedMap.entrySet().iterator();
        boolean allSelected = true;
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            if (0 == checkedMap.get(entry.getKey())) {
                allSelected = false;
                break;
            }
        }
        if (allSelected) {
            dispatchEvent(ACTION_ALL_SELECTED);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both icons carry their group position as the view tag, set in getView before the row
            // is shown.
            int position = (Integer) v.getTag();
            switch (v.getId()) {
                case R.id.iv_chatroom_user_list_check:
                    ImageView checkView = (ImageView) v;
                    ChatRoomUserAdapetr childAdapter = (ChatRoomUserAdapetr) checkView
                            .getTag(R.id.iv_chatroom_user_list_check);
                    SelectionCount counts = countMap.get(position);
                    // Checked groups become unchecked: count 0, children cleared, event 2000.
                    // Otherwise the count jumps to the total, children are all checked and
                    // updateAllSelected may send 2001. Example: a group of 5 with 2 selected,
                    // tapped, becomes 5 selected and checked.
                    if (1 == checkedMap.get(position)) {
                        checkedMap.put(position, 0);
                        counts.selectedCount = 0;
                        if (null != childAdapter) {
                            childAdapter.setAllChecked(false);
                        }
                        checkView
                                .setImageResource(R.drawable.ms_round_wx);
                        dispatchEvent(ACTION_SOME_UNSELECTED);
                        updateTotal();
                    } else {
                        checkedMap.put(position, 1);
                        counts.selectedCount = counts.totalCount;
                        if (null != childAdapter) {
                            childAdapter.setAllChecked(true);
                        }
                        checkView
                                .setImageResource(R.drawable.ms_round_xz);
                        updateAllSelected();
                        updateTotal();
                    }
                    notifyDataSetChanged();
                    break;

                case R.id.iv_chatroom_user_list_down_up:
                    // Flips the group between expanded (1) and collapsed (0), then redraws so
                    // getView shows or hides its nested list.
                    if (1 == expandedMap.get(position)) {
                        expandedMap.put(position, 0);
                    } else {
                        expandedMap.put(position, 1);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Created in getView when a row gets a new child adapter; it reads the group position from the
     * check icon at event time, not at creation.
     */
    class CheckCallback implements ChatRoomUserAdapetr.CheckListener {

        private ImageView checkView;

        public CheckCallback(ImageView view) {
            checkView = view;
        }

        @Override
        public void onCheckChanged(int action) {
            int position = (Integer) checkView.getTag();
            SelectionCount counts = countMap.get(position);
            // 1000 decrements and clears the group check; 1001 increments and checks the group
            // only once the count reaches the total. Example: total 3 with 2 selected, plus one,
            // gives 3, which is not below 3, so the group is checked and updateAllSelected runs.
            if (1000 == action) {
                counts.selectedCount--;
                checkedMap.put(position, 0);
                checkView
                        .setImageResource(R.drawable.ms_round_wx);
                dispatchEvent(ACTION_SOME_UNSELECTED);
            } else if (1001 == action) {
                counts.selectedCount++;
                if (counts.selectedCount < counts.totalCount) {
                    checkedMap.put(position, 0);
                    checkView
                            .setImageResource(R.drawable.ms_round_wx);
                } else {
                    checkedMap.put(position, 1);
                    checkView
                            .setImageResource(R.drawable.ms_round_xz);
                    updateAllSelected();
                }
            }
            updateTotal();
        }
    };

    /**
     * Resets the total and sums selectedCount over all groups; for example, groups with 2 and 3
     * selected report 5. The listener is called even when the total is unchanged.
     */
    private void updateTotal() {
        Iterator<Map.Entry<Integer, SelectionCount>> iterator = countMap.entrySet()
                .iterator();
        totalSelected = 0;
        while (iterator.hasNext()) {
            Map.Entry<Integer, SelectionCount> entry = iterator.next();
            SelectionCount count = entry.getValue();
            totalSelected += count.selectedCount;
        }
        if (null != listener) {
            listener.onTotalChanged(totalSelected);
        }
    }

    /**
     * Only stores the flag; check icons and the child adapters' check mode follow on the next
     * getView.
     */
    public void setSelectMode(boolean selectable) {
        this.selectMode = selectable;
    }

    public SendBean getSendBean() {
        return sendBean;
    }

    /**
     * For each group, creates a fresh count with 0 selected and a total equal to the member list
     * size, plus a new child adapter holding sendBean and that list, replacing any earlier one.
     * Existing checkedMap values are kept while the counts restart at zero.
     */
    public void initAdapters() {
        for (int i = 0; i < this.members.size(); i++) {
            SelectionCount count = new SelectionCount();
            ChatRoomMembers member = members.get(i);
            count.totalCount = member.boyGirl.size();
            countMap.put(i, count);
            if (null == checkedMap.get(i)) {
                checkedMap.put(i, 0);
            }
            ChatRoomUserAdapetr adapter = new ChatRoomUserAdapetr(context);
            adapter.setSendBean(sendBean);
            userAdapters.put(i, adapter);
            adapter.setMembers(member.boyGirl);
        }
    }

    public static interface SelectionListener {
        public void onTotalChanged(int total);

        public void onSelectEvent(int action);
    }

    public Map<Integer, SelectionCount> getCounts() {
        return countMap;
    }

    public class SelectionCount {
        public int selectedCount;
        public int totalCount;
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
    }

    /**
     * Writes only checkedMap for every group; counts, child adapters and totals stay as they are,
     * and nothing is redrawn or reported here.
     */
    public void selectAll(boolean select) {
        Integer value;
        if (select) {
            value = 1;
        } else {
            value = 0;
        }
        for (int i = 0; i < this.members.size(); i++) {
            checkedMap.put(i, value);
        }
    }

    public Map<Integer, ChatRoomUserAdapetr> getUserAdapters() {
        return userAdapters;
    }

    private void openMember(ChatRoomMember item)
    {
        // The member is dereferenced, so a null item fails here.
        UserProfileNavigator.openUserPage(context, item.userid, "room", item.avatar);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no SelectionListener is set.
     */
    private void dispatchEvent(int action) {
        if (null != listener) {
            this.listener.onSelectEvent(action);
        }
    }

}
