/*
 * Handles one chosen entry of a per-user action menu in a chat room by menu id. Ids 0 through 11
 * each run a single action on the activity for the user whose nickname, id and avatar were
 * captured at construction. The actions are: mention the user, open the profile, show the gift
 * panel, send a message, mute, send a room command, block, open a private chat, and four family
 * requests. Nickname and avatar pass through nullToEmpty before use, and most actions pass
 * parseUserId(userId, 2) as the target. Any id outside 0 to 11 does nothing.
 */
package com.obdario.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.live.Fragment.GiftChatRoomFragment;

class ChatRoomMenuClickListener implements BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> {
    final ChatRoomChatActivity activity;

    final String nickname;
    /**
     * Must be non-null for menu id 2, which calls lastIndexOf on it directly.
     */
    final String userId;
    final String avatar;

    ChatRoomMenuClickListener(ChatRoomChatActivity activity, String nickname, String userId, String avatar) {
        this.activity = activity;
        this.nickname = nickname;
        this.userId = userId;
        this.avatar = avatar;
    }

    @Override
    public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
        switch (listDialogBean.getMenuId()) {
            // Records the mention in atUserMap under the parsed id and appends "@nickname " to the
            // current input. For example, input "hi" and nickname "nick" become "hi@nick ".
            case 0: {
                this.activity.switchInputPanel(false);
                String inputText = this.activity.inputEditText.getText().toString();
                String atText = "@" + StringUtils2.nullToEmpty(this.nickname);
                this.activity.atUserMap.put(this.activity.parseUserId(this.userId, 2), atText);
                StringBuilder sb = new StringBuilder();
                sb.append(inputText);
                sb.append(atText);
                sb.append(" ");
                this.activity.inputEditText.setText(sb.toString());
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                // Puts the cursor after the inserted mention; in the example above, that is
                // position 8.
                chatRoomChatActivity.inputEditText.setSelection(chatRoomChatActivity.inputEditText.getText().toString().length());
                break;
            }
            case 1:
                // Opens the profile with the source tag "room".
                UserProfileNavigator.openUserInfo(this.activity, this.activity.parseUserId(this.userId, 2), "room", StringUtils2.nullToEmpty(this.avatar));
                break;
            case 2: {
                new Intent(this.activity, GiftShopActivity.class);
                GiftChatRoomFragment.GiftChatRoomParams giftChatRoomParams = new GiftChatRoomFragment.GiftChatRoomParams();
                String fullUserId = this.userId;
                // Keeps only the text after the last underscore. "room_abc_123" gives "123", and
                // an id with no underscore is kept whole because lastIndexOf returns -1.
                giftChatRoomParams.setUserid(fullUserId.substring(fullUserId.lastIndexOf("_") + 1));
                giftChatRoomParams.setNickanme(StringUtils2.nullToEmpty(this.nickname));
                giftChatRoomParams.setAvatar(StringUtils2.nullToEmpty(this.avatar));
                this.activity.showGiftPanel(giftChatRoomParams);
                break;
            }
            case 3: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                // Sends a type-15 message with empty text to the parsed user id.
                chatRoomChatActivity.sendMessage(chatRoomChatActivity.parseUserId(this.userId, 2), 15, "", 0L, null, false);
                break;
            }
            case 4: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                chatRoomChatActivity.showForbidSpeakDialog(chatRoomChatActivity.parseUserId(this.userId, 2), StringUtils2.nullToEmpty(this.nickname));
                break;
            }
            case 5: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                // Sends room command "2" for the parsed user id.
                chatRoomChatActivity.sendRoomCommand(chatRoomChatActivity.parseUserId(this.userId, 2), "2");
                break;
            }
            case 6: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                chatRoomChatActivity.showBlockUserDialog(chatRoomChatActivity.parseUserId(this.userId, 2), StringUtils2.nullToEmpty(this.nickname));
                break;
            }
            case 7: {
                // Opens a private chat with the parsed id under extra "userid" and
                // KEY_USERINFO_BASE set to 1.
                Intent intent = new Intent(this.activity, NewChatActivity.class);
                intent.putExtra("userid", this.activity.parseUserId(this.userId, 2));
                intent.putExtra("KEY_USERINFO_BASE", 1);
                this.activity.startActivity(intent);
                break;
            }
            case 8: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                // Family actions 8 to 11 need sendBean and its init to be non-null; otherwise they
                // do nothing. Each one sends the family id, an action word, the target id and an
                // extra value.
                if (!(chatRoomChatActivity.sendBean == null || chatRoomChatActivity.sendBean.init == null)) {
                    new FamilyRequestTask(this.activity, 9, true).execute(this.activity.sendBean.init.familyid, "revoked", this.activity.parseUserId(this.userId, 2), "");
                }
                break;
            }
            case 9: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                if (!(chatRoomChatActivity.sendBean == null || chatRoomChatActivity.sendBean.init == null)) {
                    // The "set" action passes "10" as its extra value.
                    new FamilyRequestTask(this.activity, 9, true).execute(this.activity.sendBean.init.familyid, "set", this.activity.parseUserId(this.userId, 2), "10");
                }
                break;
            }
            case 10: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                if (!(chatRoomChatActivity.sendBean == null || chatRoomChatActivity.sendBean.init == null)) {
                    new FamilyRequestTask(this.activity, 9, true).execute(this.activity.sendBean.init.familyid, "tick", this.activity.parseUserId(this.userId, 2), "");
                }
                break;
            }
            case 11: {
                ChatRoomChatActivity chatRoomChatActivity = this.activity;
                if (!(chatRoomChatActivity.sendBean == null || chatRoomChatActivity.sendBean.init == null)) {
                    // Same "tick" request as id 10, except the task's third argument is false.
                    new FamilyRequestTask(this.activity, 9, false).execute(this.activity.sendBean.init.familyid, "tick", this.activity.parseUserId(this.userId, 2), "");
                }
                break;
            }
        }
    }
}
