/*
 * Binds rows of the chat settings list for one conversation partner: a pin-to-top switch, a
 * do-not-disturb switch, or a plain navigable row with an arrow. A tap on any row goes to a
 * ProgressListener with code 10 and the row's bean. Toggling the pin switch writes the new state
 * to the recent-message table and to preferences, asks RecentChatManager to reload the chat, and
 * broadcasts the change over two event buses. The binder keeps the partner's ChatSettingIntentBean
 * as shared state, and it must be set before a pin row binds or toggles.
 */
package com.obdario.chat.model.binder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.bean.ChatSettingIntentBean;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.ChatSettingItemBean;
import com.obdario.chat.model.bean.TextCountBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.task.ProgressListener;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingItemBinder extends ItemViewBinder<ChatSettingItemBean, ChatSettingItemBinder.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    /**
     * Read only when a holder is created, so it must be set before the list creates its first
     * rows; holders built earlier keep whatever they received.
     */
    private View.OnTouchListener touchListener;

    private ChatSettingIntentBean intentBean;

    private ProgressListener callback;

    public void setIntentBean(ChatSettingIntentBean intentBean) {
        this.intentBean = intentBean;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row's bean, set during binding. A recycled box can still carry this
        // listener from an earlier pin row, so the type check below lets the switches of other
        // rows pass through without effect.
        ChatSettingItemBean itemBean = (ChatSettingItemBean) buttonView.getTag();
        String type = itemBean.getType();
        if ("message_top".equals(type)) {
            String userId = intentBean.getUserid();
            //改变数据库的flag值
            RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).setNewNumFlag(userId, isChecked ? 1 : 0);
            //改变sharepreference的值
            PrefsStore.commitBoolean("chat_msg_top" + userId, isChecked);
            // The third argument is "1" when the chat is pinned and "2" when it is unpinned.
            RecentChatManager.getInstance().loadChatInfo(null, userId, isChecked ? "1" : "2");
            TextCountBean textCountBean = new TextCountBean();
            textCountBean.setCount(isChecked ? 1 : 0);
            textCountBean.setText(userId);
            // The same payload goes to both buses, so listeners on either one see the change. It
            // carries a count of 1 for pinned or 0 for unpinned, and the partner's user id as its
            // text.
            EventMsg eventMsg = new EventMsg(1003, textCountBean);
            RxBus2.getInstance().post(RecentMsgFragment.class.getName(), eventMsg);
            EventBusManager.getInstance().sendEvent(new KeyedValue("EVENT_CODE_0206", textCountBean));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_chat_setting) {
            if (callback != null) {
                // The whole ChatSettingItemBean travels as the payload, letting the callback tell
                // rows apart by their type.
                callback.onProgress(10, v.getTag());
            }
        }
    }

    public void setCallback(ProgressListener callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_setting, parent, false);
        return new ViewHolder(view, touchListener);
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatSettingItemBean item) {
        holder.container.setOnClickListener(this);
        holder.container.setTag(item);
        holder.titleView.setText(item.getTitle());
        // Both accessories are hidden first, so a recycled row shows only the one its type turns
        // on below.
        holder.checkBox.setVisibility(View.GONE);
        holder.arrowView.setVisibility(View.GONE);

        if ("message_top".equals(item.getType())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is attached before setChecked. If the stored flag differs from the
            // recycled box's state, binding itself runs onCheckedChanged and writes that same flag
            // back.
            holder.checkBox.setOnCheckedChangeListener(this);
            holder.checkBox.setTag(item);
            //读取recent message的置顶状态
            RecentMessage recentMessage = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).findRecentWithUserInfo(intentBean.getUserid());
            boolean topFlag = CommonUtils.isTopMessage(recentMessage);
            holder.checkBox.setChecked(topFlag);

        } else if ("message_disturb".equals(item.getType())) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setTag(item);
            // The switch is checked only when the bean's isDisturb value is "1".
            holder.checkBox.setChecked("1".equals(item.getIsDisturb()));
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        ImageView arrowView;
        TextView titleView;
        RelativeLayout container;
        View redPointView;


        @SuppressLint("ClickableViewAccessibility")
        ViewHolder(View view, View.OnTouchListener touchListener) {
            super(view);
            checkBox = view.findViewById(R.id.checkBox);
            arrowView = view.findViewById(R.id.iv_next);
            titleView = view.findViewById(R.id.tv_title);
            container = view.findViewById(R.id.rel_chat_setting);
            redPointView = view.findViewById(R.id.iv_right_red_point);

            if (touchListener != null) {
                checkBox.setOnTouchListener(touchListener);
            }
        }
    }
}
