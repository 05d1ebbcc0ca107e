/*
 * Renders a dice chat-box message: title, description, an inner list of cards and an action button
 * whose text and background follow the box status. Before the button is drawn, updateExpiry marks
 * a pending box as expired once device time plus timeOffset reaches its creation time plus expiry,
 * and saves the change through ChatMessageDao. Button taps and an empty card list are reported to
 * the DataCallback with codes 22 and 23, each carrying the adapter position under "position".
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.adapter.ChatBoxCardListAdapter;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.ListViewHolder;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.ConvertUtils;

import java.util.HashMap;
import java.util.Map;

public class ChatBoxAdapter extends BaseChatItemLongClickListener<ListViewHolder> implements View.OnClickListener {

    /**
     * Seconds added to the device's epoch seconds before comparing them with box expiry times.
     */
    private long timeOffset;

    public ChatBoxAdapter(DataCallback listener, long timeOffset) {
        super(listener);
        this.timeOffset = timeOffset;
    }

    @Override
    public void onClick(View view) {
        // Without a callback the tap is dropped.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.tv_ok) {
            // The position tag is set in bindViewHolder; any other tag type is ignored.
            if (view.getTag() instanceof Integer) {
                Map<String, Object> params = new HashMap<>();
                params.put("position", view.getTag());
                listener.onData(22, params);
            }
        }
    }

    @Override
    public ListViewHolder createViewHolder(View convertView, boolean isSender) {
        int resource = isSender ? R.layout.item_chat_box_right : R.layout.item_chat_box_left;
        return new ListViewHolder(convertView, isSender, resource);
    }

    @Override
    public void bindViewHolder(ListViewHolder holder, ChatMessage message, int position) {

        if (!MessageTypeUtils.isChatBoxMessage(message)) return;

        ChatBoxEntity chatBoxEntity = message.getUserExt().getChatBox();

        //设置宽度
        ViewGroup.LayoutParams layoutParams = holder.rootLayout.getLayoutParams();
        layoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dpToPx(holder.rootLayout.getContext(), -8));
        holder.rootLayout.setLayoutParams(layoutParams);

        holder.titleText.setText(chatBoxEntity.getTitle());
        holder.tipsText.setText(chatBoxEntity.getDesc());

        // A new inner adapter and LinearLayoutManager are created on every bind, and nested
        // scrolling is turned off for the inner list.
        if (EmptyUtils.isNotEmpty(chatBoxEntity.getCard_list())) {
            ChatBoxCardListAdapter adapter = new ChatBoxCardListAdapter(chatBoxEntity.getCard_list());
            holder.recyclerView.setNestedScrollingEnabled(false);
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext()));
            holder.recyclerView.setAdapter(adapter);
            holder.recyclerView.setVisibility(View.VISIBLE);
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            // With no cards, received messages and sent messages that already have a server id
            // report code 23; a sent message still lacking a server id reports nothing.
            if (!MessageTypeUtils.isSendMessage(message) || StringUtils2.isNotEmpty(message.getServerId())) {
                Map<String, Object> params = new HashMap<>();
                params.put("position", position);
                listener.onData(23, params);
            }
        }
        // Expiry runs before the button update so a box that has just expired already shows the
        // expired label in this same bind.
        updateExpiry(message);
        updateActionButton(holder.okText, message);
        holder.okText.setOnClickListener(this);
        // The tag holds the position that onClick forwards with code 22.
        holder.okText.setTag(position);
    }

    /**
     * 更新失效状态
     */
    private void updateExpiry(ChatMessage message) {
        ChatBoxEntity chatBoxEntity = message.getUserExt().getChatBox();
        if ("0".equals(chatBoxEntity.getBox_info().getStatus())) {
            long cur = System.currentTimeMillis() / 1000L;
            long expire = ConvertUtils.parseLongOrZero(chatBoxEntity.getBox_info().getCteated_at())
                    + ConvertUtils.parseLongOrZero(chatBoxEntity.getBox_info().getExpire_time());
            if (cur + timeOffset >= expire) {
                chatBoxEntity.getBox_info().setStatus("2");
                // The changed message is persisted through the current user's ChatMessageDao
                // instance.
                ChatMessageDao.getInstance(UserSession.getInstance().getUserId()).addOrUpdateMessage(message);
            }
        }
    }

    /**
     * 更新按钮状态
     */
    private void updateActionButton(TextView okText, ChatMessage message) {
        ChatBoxEntity chatBoxEntity = message.getUserExt().getChatBox();
        if ("0".equals(chatBoxEntity.getBox_info().getStatus())) {
            okText.setVisibility(View.VISIBLE);
            if (MessageTypeUtils.isSendMessage(message)) {
                okText.setText("等待对方接受");
                okText.setBackgroundResource(R.drawable.bg_common_button_grey);
            } else {
                okText.setText("摇骰子");
                okText.setBackgroundResource(R.drawable.bg_common_button);
            }
        } else if ("1".equals(chatBoxEntity.getBox_info().getStatus())) {
            okText.setVisibility(View.VISIBLE);
            okText.setText("已完成");
            okText.setBackgroundResource(R.drawable.bg_common_button_grey);
        } else if ("2".equals(chatBoxEntity.getBox_info().getStatus())) {
            okText.setVisibility(View.VISIBLE);
            okText.setText("已失效");
            okText.setBackgroundResource(R.drawable.bg_common_button_grey);
        } else {
            okText.setVisibility(View.GONE);
        }
    }
}
