/*
 * Lists recent contacts with avatar and display name and decides what a tap does from the state of
 * the hosting FriendsActivity. onBindViewHolder fills in missing UserInfo from FriendDataManager
 * and tags the row with its RecentMessage. The shared click listener reads that tag and goes
 * through a chain of checks on the host's source page and mode. Depending on the result it returns
 * a user as an activity result, opens a chat for a family share, shows a forward dialog, starts a
 * car recharge or opens the profile. The context and activity fields are shared by all holders and
 * are reset whenever a holder is created.
 */
package com.obdario.me.model.binder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.view.RoundImageView;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 最近联系人
 */
public class RecentContactsBinder extends ItemViewBinder<RecentMessage, RecentContactsBinder.ViewHolder> {

    /**
     * Written in the ViewHolder constructor, so it always refers to the context of the most
     * recently created holder.
     */
    private Context context;
    /**
     * The same context cast to Activity; a context that is not an Activity makes holder creation
     * throw ClassCastException.
     */
    private Activity activity;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_layout:
                    // The tag is set in onBindViewHolder; a missing tag ends the click with no
                    // action.
                    final RecentMessage recentMessage = (RecentMessage) v.getTag();
                    if (recentMessage == null) {
                        return;
                    }
                    final UserInfo userInfo = recentMessage.getUserInfo();
                    if (userInfo != null) {
                        // Every action for rows with user info sits inside this check, so in any
                        // host other than FriendsActivity a tap does nothing, not even the profile
                        // fallback.
                        if (activity instanceof FriendsActivity) {
                            FriendsActivity friendsActivity = (FriendsActivity) activity;
                            // The checks run in order and the first match wins. A picker opened
                            // from ChooseRechargeWayActivity therefore returns the username with
                            // result code 1001 even when chat mode is also on.
                            if (friendsActivity != null && ChooseRechargeWayActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                Intent intent = new Intent();
                                intent.putExtra("username", userInfo.getUsername());
                                friendsActivity.setResult(1001, intent);
                                friendsActivity.finish();
                            } else if (friendsActivity != null && FamilyShareActivity.class.getName().equals(friendsActivity.getFromPage())) {
                                // Family share: opens NewChatActivity with the user id, the host's
                                // share body and the value from removeAddedGiftViews under
                                // familyId, then closes the picker.
                                Intent intent = new Intent(context, NewChatActivity.class);
                                intent.putExtra("userid", userInfo.getUserid());
                                intent.putExtra("shareBody", friendsActivity.getShareBody());
                                intent.putExtra("familyId", friendsActivity.removeAddedGiftViews());
                                context.startActivity(intent);
                                friendsActivity.finish();
                            } else if (friendsActivity != null && friendsActivity.isChatMode()) {
                                // Chat mode keeps the picker open and hands the recent message to
                                // MessageForwarder's dialog.
                                MessageForwarder.showForwardDialog(friendsActivity, recentMessage, null, friendsActivity.playNextGiftAnimation());
                            } else if (friendsActivity != null && friendsActivity.isForwardMode()) {
                                // Forward mode skips users for whom isAboveTenThousand returns
                                // false.
                                if (!CommonUtils.isAboveTenThousand(userInfo.getUserid())) {
                                    return;
                                }
                                String subTitle = StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname();
                                // 转发警告
                                if (friendsActivity.showDialogAndHandle(subTitle, userInfo.getUserid())) {
                                    return;
                                }
                                // The result is RESULT_OK with the id, the remark or else the
                                // nickname, and the avatar.
                                Intent intent = new Intent();
                                intent.putExtra("KEY_USERID", userInfo.getUserid());
                                intent.putExtra("KEY_NICKNAME", StringUtils2.isNotEmpty(userInfo.getRemark()) ? userInfo.getRemark() : userInfo.getNickname());
                                intent.putExtra("KEY_AVATAR", userInfo.getAvatar());
                                friendsActivity.setResult(Activity.RESULT_OK, intent);
                                friendsActivity.finish();
                            } else if (friendsActivity != null && "select_user_info".equals(friendsActivity.getFromPage())) {
                                // Repeated fast taps and ids for which CheckNumberIsMishu returns
                                // true are dropped before a result is built.
                                if (ActivityUtils.isFastClick()) {
                                    return;
                                }
                                if (UserConstants.CheckNumberIsMishu(userInfo.getUserid())) {
                                    return;
                                }
                                Intent intent = new Intent();
                                intent.putExtra("userid", userInfo.getUserid());
                                intent.putExtra("nickname", userInfo.getNickname());
                                intent.putExtra("avatar", userInfo.getAvatar());
                                // Uses the same result code 1001 as the recharge branch, but with
                                // userid, nickname and avatar extras instead of username.
                                friendsActivity.setResult(1001, intent);
                                friendsActivity.finish();
                            } else if (context != null && context instanceof FriendsActivity && friendsActivity.isCarDetailPage()) {
                                if (!CommonUtils.isAboveTenThousand(userInfo.getUserid())) {
                                    return;
                                }
                                friendsActivity.startCarRecharge(userInfo);
                            } else {
                                // Fallback when no page or mode matched: opens the user's profile,
                                // with an empty string as the third argument.
                                UserProfileNavigator.openUserProfile(context, userInfo.getUserid(), "", userInfo.getAvatar());
                            }
                        }
                    } else {
                        // Rows whose UserInfo is still null after binding respond only in chat
                        // mode, and only when they carry a non-empty room id.
                        if (activity instanceof FriendsActivity) {
                            FriendsActivity friendsActivity = (FriendsActivity) activity;
                            if (friendsActivity != null && friendsActivity.isChatMode() && StringUtils2.isNotEmpty(recentMessage.getRoomID())) {
                                MessageForwarder.showForwardDialog(friendsActivity, recentMessage, null, friendsActivity.playNextGiftAnimation());
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecentMessage item) {
        // Missing user info is looked up by user id and stored on the item itself, so later binds
        // and the click handler reuse it; the lookup can still yield null.
        if (item.getUserInfo() == null) {
            item.setUserInfo(new FriendDataManager().getUserInfo(item.getUserid()));
        }

        UserInfo userInfo = item.getUserInfo();
        // With no user info, the avatar and name views are not touched on this bind.
        if (userInfo != null) {
            // nullToEmpty ensures the loader never receives a null avatar; the last argument 0 is
            // passed as the placeholder value.
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.iv_header.getContext(), (Object) StringUtils2.nullToEmpty(userInfo.getAvatar()), (ImageView) holder.iv_header, 0);
            holder.tv_username.setText(userInfo.getShowName());
        }
        // This tag is what mOnClickListener reads; the listener is reattached on each bind but is
        // the same shared instance.
        holder.item_layout.setTag(item);
        holder.item_layout.setOnClickListener(mOnClickListener);
    }

    @Override
    protected @NonNull
    ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recent_contacts, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView iv_header;
        TextView tv_username;
        LinearLayout item_layout;

        ViewHolder(View itemView) {
            super(itemView);
            // Each new holder overwrites the binder-wide context and activity fields.
            context = itemView.getContext();
            activity = (Activity) context;

            iv_header = itemView.findViewById(R.id.iv_icon_image);
            tv_username = itemView.findViewById(R.id.user_name);
            item_layout = itemView.findViewById(R.id.item_layout);
        }
    }
}
