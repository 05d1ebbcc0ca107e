/*
 * Renders a user summary row (avatar, display name, optional last-online text) for a UserInfo
 * wrapped in UserInfoMoreAvatarBean, for use in a MultiType list. onCreateViewHolder inflates the
 * row layout, and AvatarViewHolder caches its three views. onBindViewHolder reads the wrapped
 * UserInfo on every bind, so replacing it through setUserInfo takes effect the next time the row
 * is bound.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.user.model.UserInfo;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoMoreAvatarBinder extends ItemViewBinder<UserInfoMoreAvatarBinder.UserInfoMoreAvatarBean,UserInfoMoreAvatarBinder.AvatarViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull AvatarViewHolder holder, @NonNull UserInfoMoreAvatarBean item) {
        // The placeholder argument is passed as 0. The avatar is read straight from the field, so
        // the bean must wrap a non-null UserInfo.
        ImageLoadHelper.getInstance().displayWithPlaceholder(holder.avatar.getContext(),(Object) item.userInfo.getAvatar(),holder.avatar,0);
        String name;
        // A non-empty remark takes precedence over the nickname; for example, an empty remark with
        // nickname "nick1" shows "nick1".
        if (StringUtils2.isNotEmpty(item.getUserInfo().getRemark()))
            name = item.getUserInfo().getRemark();
        else
            name = item.getUserInfo().getNickname();
        holder.nameText.setText(StringUtils2.nullToEmpty(name));
        // Hiding first and showing only when text exists resets recycled rows that previously
        // displayed an online time.
        holder.onlineTimeText.setVisibility(View.GONE);
        if (StringUtils2.isNotEmpty(item.getUserInfo().getLast_online_time_setting())) {
            holder.onlineTimeText.setText(item.getUserInfo().getLast_online_time_setting());
            holder.onlineTimeText.setVisibility(View.VISIBLE);
        }else {
            holder.onlineTimeText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected AvatarViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_user_more_avatar_setting,parent,false);
        return new AvatarViewHolder(itemView);
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder{
        ImageView avatar;
        TextView nameText;
        TextView onlineTimeText;
        AvatarViewHolder(View itemView) {
            super(itemView);
            // The avatar id comes from com.zq.ms.R while the other ids come from com.obdario.R, so
            // the layout has to contain an id from both.
            avatar = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            onlineTimeText = itemView.findViewById(R.id.online_time_tv);
        }
    }

    /**
     * Serializable wrapper that lets a UserInfo be registered as its own item type in the list.
     * Java serialization of the bean also requires the wrapped UserInfo to be serializable.
     */
    public static class UserInfoMoreAvatarBean implements Serializable{
        private UserInfo userInfo;

        public UserInfoMoreAvatarBean(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

}
