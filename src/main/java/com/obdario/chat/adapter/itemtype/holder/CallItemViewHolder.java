/*
 * Renders a call-record bubble in the chat list. It picks an icon from the message's comm type. It
 * then chooses a status label from the message state, split first by whether the current user sent
 * the message and then by whether the message ID matches the static NewChatActivity.currentChatId,
 * which is read on every bind. A click passes the message to the presenter with event code 1, as
 * the express and image holders also do.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.zq.ms.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表 音视频通话 Item 类型
 */
public class CallItemViewHolder extends BaseChatItemViewHolder {

    public CallItemViewHolder(@NonNull ChatItemProvider provider, View containerView) {
        super(provider, containerView);
    }

    @Override
    protected void bindContentView(ChatMessage item) {
        TextView tv_text = getView(R.id.tv_text);
        ImageView iv_icon = getView(R.id.iv_icon);

        // Only a comm type of 3 selects the call icon and the first wording in the two-way labels
        // below; every other value, unknown ones included, gets the video icon and the second
        // wording.
        final boolean isVoice = item.getCommType() == 3;
        iv_icon.setImageResource(isVoice ? com.obdario.R.drawable.chat_room_call_icon : com.obdario.R.drawable.chat_video_icon);

        if (isSentByMe(item)) {
            // The state checks run only when no current chat ID is set or it differs from this
            // message's ID; a message whose ID equals currentChatId skips its state entirely and
            // takes the fixed label in the outer else branch.
            if (!StringUtils2.isNotEmpty(NewChatActivity.currentChatId) || !NewChatActivity.currentChatId.equals(item.getMsgID())) {
                if (item.getState() == 13) {
                    tv_text.setText("");
                } else if (item.getState() == 14) {
                    tv_text.setText(isVoice ? "" : "");
                } else if (item.getState() == 15) {
                    tv_text.setText("");
                } else if (item.getState() == 16) {
                    // State 16 is the only sent-side branch that appends the message body to its
                    // label.
                    tv_text.setText("" + item.getBody());
                } else if (item.getState() == 17) {
                    tv_text.setText("");
                } else if (item.getState() == 18) {
                    tv_text.setText("");
                } else if (item.getState() == 19) {
                    tv_text.setText("");
                } else if (item.getState() == 21) {
                    tv_text.setText("对方开启免打扰");
                } else if (item.getState() == 12) {
                    tv_text.setText(isVoice ? "" : "");
                } else {
                    tv_text.setText(isVoice ? "" : "");
                }
            } else {
                tv_text.setText(isVoice ? "" : "");
            }
        } else {
            // Received messages apply the same currentChatId test, but only states 12, 15, 17, 16,
            // 5 and 6 have their own branches; anything else takes the default below.
            if (!StringUtils2.isNotEmpty(NewChatActivity.currentChatId) || !NewChatActivity.currentChatId.equals(item.getMsgID())) {
                if (item.getState() == 12) {
                    tv_text.setText(isVoice ? "" : "");
                } else if (item.getState() == 15) {
                    tv_text.setText("");
                } else if (item.getState() == 17) {
                    tv_text.setText("");
                } else if (item.getState() == 16) {
                    tv_text.setText("" + item.getBody());
                } else if (item.getState() == 5 || item.getState() == 6) {
                    if ("".equals(item.getBody())) {
                        tv_text.setText("");
                    } else {
                        tv_text.setText("");
                    }
                } else {
                    tv_text.setText(isVoice ? "" : "");
                }
            } else {
                tv_text.setText(isVoice ? "" : "");
            }
        }
    }

    @Override
    protected void onItemClick(ChatMessage item) {
        // The base click handling runs first, then the message is wrapped in a map under the key
        // "item" and dispatched with event code 1 for the presenter to route.
        super.onItemClick(item);
        Map<String,Object> temp = new HashMap<>();
        temp.put("item", item);
        presenter.dispatchItemEvent(1,temp);
    }

}
