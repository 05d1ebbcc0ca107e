/*
 * Renders the peer's avatar and display name at the top of a chat settings list and opens that
 * user's profile when the row is tapped. Binding stores the user id in the row's tag, and the
 * shared click handler reads it back, so the binder holds no per-row state of its own.
 */
package com.obdario.chat.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatSettingIntentBean;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;

import me.drakeet.multitype.ItemViewBinder;

public class ChatSettingAvatarItemBinder extends ItemViewBinder<ChatSettingAvatarItemBinder.AvatarItem, ChatSettingAvatarItemBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AvatarItem item) {
        holder.container.setOnClickListener(this);
        // onClick casts this tag to String before it opens the profile.
        holder.container.setTag(item.getIntentBean().getUserid());
        // The image is loaded with the application context rather than the row's context, and a
        // null avatar becomes an empty string before loading.
        ImageLoadHelper.getInstance().displayWithPlaceholder((Context) ApplicationBase.instance,
                (Object) StringUtils2.nullToEmpty(item.getIntentBean().getAvatar()), holder.avatarView, 0);

        // The remark wins whenever it is non-empty. For example, remark "" with nickname "nick_a"
        // shows "nick_a", while remark "mate" shows "mate".
        boolean isNicknameEmpty = TextUtils.isEmpty(item.getIntentBean().getRemark());
        ChatSettingIntentBean itentBean = item.getIntentBean();
        String name = isNicknameEmpty ? itentBean.getNickname() : itentBean.getRemark();
        // If the remark is empty and the nickname is null, the row shows blank text.
        holder.nameView.setText(StringUtils2.nullToEmpty(name));
    }

    @Override
    public void onClick(View v) {
        // Only the container is given this listener, and its id is the one compared here.
        if (v.getId() == R.id.rel_chat_setting) {
            String userId = (String) v.getTag();
            UserProfileNavigator.openProfile(v.getContext(), userId);

        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_avatar_chat_setting, parent, false);
        return new ViewHolder(view);
    }

    public static class AvatarItem {
        private ChatSettingIntentBean intentBean;

        public AvatarItem(ChatSettingIntentBean intentBean) {
            this.intentBean = intentBean;
        }

        public ChatSettingIntentBean getIntentBean() {
            return intentBean;
        }

        public void setIntentBean(ChatSettingIntentBean intentBean) {
            this.intentBean = intentBean;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        ConstraintLayout container;

        ViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(com.zq.ms.R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            container = view.findViewById(R.id.rel_chat_setting);
        }
    }
}
