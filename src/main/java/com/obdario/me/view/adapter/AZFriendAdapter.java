/*
 * Binds the friend list rows. System rows with user id "-2" or "-3" show only a fixed name; other
 * rows show avatar, name, signature and age. onBindViewHolder stores each row's UserBaseInfo as
 * the item view's tag. The click and long-click listeners attached in ViewHolder read that tag
 * back, so they act on the row as last bound. A click routes system rows to their lists and
 * friends to their profile. A long click on a friend opens FriendOperationDialog with an
 * AZFriendDialogListener built on this adapter.
 */
package com.obdario.me.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.task.ProgressListener;
import com.obdario.me.view.dialog.FriendOperationDialog;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * 我的好友列表（MainFriendFragment）：按首字母分组的好友行，点一行看对方资料，长按弹出
 * FriendOperationDialog（备注、删除），删除经 listener 以 (0, 用户 id) 交给页面确认。
 * 用户 id 为 "-2" 的系统行是“新的朋友”（好友申请列表），"-3" 的系统行是“亲密好友”。
 */
public class AZFriendAdapter extends AZBaseAdapter<String, AZFriendAdapter.ViewHolder> {

    private static final String SYSTEM_APPLY = "-2";
    private static final String SYSTEM_INTIMACY = "-3";

    /**
     * The field is not private, so other code in this package can reach it; setListener replaces
     * it, and a null ProgressListener clears it.
     */
    EventCallback listener;
    /** 列表不长（无分组标题）时，在系统行与好友之间留出间隔 */
    private boolean showSpaceView;

    public AZFriendAdapter(List<UserBaseInfo> userList) {
        super(userList);
    }

    public void setListener(final ProgressListener progressListener) {
        // Adapts ProgressListener to EventCallback: onEvent forwards the code and payload to
        // onProgress, and multi-argument events are dropped.
        listener = progressListener == null ? null : new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                progressListener.onProgress(eventCode, event);
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        };
    }

    public void setShowSpaceView(boolean showSpaceView) {
        this.showSpaceView = showSpaceView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_userinfo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Entries must be non-null here, because isSystemRow reads the user id without a null
        // check.
        UserBaseInfo user = userList.get(position);
        holder.itemView.setTag(user);
        boolean system = isSystemRow(user);
        if (system) {
            holder.avatarView.setVisibility(View.GONE);
            holder.nameView.setText(SYSTEM_APPLY.equals(user.getUserid()) ? "新的朋友" : "亲密好友");
            holder.signView.setText("");
            holder.ageView.setText("");
        } else {
            holder.avatarView.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.avatarView.getContext(), (Object) user.getAvatar(), holder.avatarView.getAvatarView(), 0);
            // The display name prefers the remark, then the nickname, and is otherwise an empty
            // string.
            holder.nameView.setText(!TextUtils.isEmpty(user.getRemark()) ? user.getRemark() : TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
            holder.signView.setText(TextUtils.isEmpty(user.getSigntext()) ? "" : user.getSigntext());
            holder.ageView.setText(TextUtils.isEmpty(user.getAge()) ? "" : user.getAge());
        }
        // 系统行之后、第一个好友之前的间隔
        boolean lastSystemRow = system && (position + 1 >= userList.size() || !isSystemRow(userList.get(position + 1)));
        // lastSystemRow holds only for a system row followed by a friend or by the end of the
        // list. For rows -2, -3, friend it is true only at position 1, so the spacer shows once
        // under the last system row, and only when showSpaceView is on.
        holder.bottomLine.setVisibility(showSpaceView && lastSystemRow ? View.VISIBLE : View.GONE);
    }

    /**
     * A null user id counts as a friend row, because equals is called on the constants.
     */
    private static boolean isSystemRow(UserBaseInfo user) {
        return SYSTEM_APPLY.equals(user.getUserid()) || SYSTEM_INTIMACY.equals(user.getUserid());
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set in onBindViewHolder; a view that has not been bound has no tag and is
            // ignored.
            UserBaseInfo user = (UserBaseInfo) v.getTag();
            if (user == null) {
                return;
            }
            if (SYSTEM_APPLY.equals(user.getUserid())) {
                NavigationHelper.handleUrl("obdario://friend_apply_list", v.getContext());
            } else if (SYSTEM_INTIMACY.equals(user.getUserid())) {
                NavigationHelper.handleUrl("obdario://intimacy_list?type=intimacy", v.getContext());
            } else {
                CommonUtils.openUserProfile(user.getUserid(), v.getContext(), null, "friend");
            }
        }
    };

    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UserBaseInfo user = (UserBaseInfo) v.getTag();
            // Returning false for system rows leaves the long press unconsumed, so no dialog opens
            // for them.
            if (user == null || isSystemRow(user)) {
                return false;
            }
            FriendOperationDialog dialog = new FriendOperationDialog(v.getContext());
            dialog.setUserInfo(user);
            dialog.setCallback(new AZFriendDialogListener(AZFriendAdapter.this));
            dialog.show();
            return true;
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        AvatarFrameLoadView avatarView;
        TextView nameView;
        TextView ageView;
        TextView signView;
        View bottomLine;

        ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_icon_image);
            nameView = view.findViewById(R.id.user_name);
            ageView = view.findViewById(com.zq.ms.R.id.tv_user_age);
            signView = view.findViewById(R.id.tv_signtext);
            bottomLine = view.findViewById(R.id.bottom_line);
            // Listeners are attached once per holder; the row they act on changes with each bind
            // through the view tag.
            view.setOnClickListener(clickListener);
            view.setOnLongClickListener(longClickListener);
        }
    }
}
