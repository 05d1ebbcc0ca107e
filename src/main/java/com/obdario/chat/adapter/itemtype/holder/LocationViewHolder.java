/*
 * Displays a location message as name and address text plus a map image, with the image and its
 * icon hidden when no image source exists. For the current user's own messages, a local file is
 * preferred for the map image. If none is set, the position's map URL is used. Touching the
 * content area dims it until the touch ends. onClick acts only on a view whose tag is a
 * ChatMessage with position info. It opens the location detail route with that position, an avatar
 * and the sender ID.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.control.init.ApplicationBase;

/**
 * 消息列表 位置 Item 类型
 */
public class LocationViewHolder extends BaseChatItemViewHolder implements View.OnClickListener {

    public LocationViewHolder(@NonNull ChatItemProvider provider, View containerView) {
        super(provider, containerView);
    }

    @Override
    protected void bindContentView(ChatMessage item) {
        //位置消息
        PositionInfo positionInfo = item.getUserExt().getPositionInfo();
        ((TextView)getView(R.id.position_name_view)).setText(StringUtils2.nullToEmpty(positionInfo.getName()));
        ((TextView)getView(R.id.position_address_view)).setText(StringUtils2.nullToEmpty(positionInfo.getAddress()));

        ImageView iconView = getView(R.id.position_icon);
        ImageView mapImageView = getView(R.id.position_map_image);

        String image = "";
        if (isSentByMe(item) && StringUtils2.isNotEmpty(item.getLocalFileName())) {
            // 发送方优先使用本地截图文件
            image = item.getLocalFileName();
        }
        // Example: a received message, or a sent one with an empty local file name, leaves image
        // blank and falls back to the map URL; a sent message with a local file keeps that file
        // even when a map URL also exists.
        if (StringUtils2.isBlank(image) && StringUtils2.isNotEmpty(positionInfo.getMapUrl())) {
            // 回退网络地址
            image = ApiRequests.getUrl(positionInfo.getMapUrl(), "1");
        }

        if(StringUtils2.isNotEmpty(image)){
            mapImageView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mapImageView.getContext(), (Object) image, mapImageView, 0);
        }else{
            // With no image source, both the map and its icon are GONE, so the bubble shrinks to
            // the two text rows.
            mapImageView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
        }

        // Set again on each bind, replacing the previous listener; returning false leaves the
        // event unconsumed, so the view's normal touch and click handling still runs.
        childLayout.setOnTouchListener((v, event) -> {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.7f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1.0f);
                    break;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        // Views whose tag is not a ChatMessage, and messages without a user ext or position info,
        // are ignored without navigating.
        if(v.getTag() instanceof ChatMessage){
            ChatMessage msg = (ChatMessage)v.getTag();
            if(msg.getUserExt()!=null&&msg.getUserExt().getPositionInfo()!=null){
                String avatar = "";
                MsUserInfoBean user = null;
                if(isSentByMe(msg)){
                    // For the current user's messages, the avatar comes from the app-wide user
                    // info, used without a null check. For the peer, it comes from
                    // presenter.currentUser, and is an empty string when that is null.
                    user = ApplicationBase.getUserInfo();
                    avatar = user.getAvatar();
                }else{
                    user = presenter.currentUser;
                    if(user==null){
                        avatar = "";
                    }else{
                        avatar = user.getAvatar();
                    }
                }

                // The sender ID is passed as-is, whichever side sent the message.
                String userid = msg.getFromUserid();

                //跳转
                ARouter.getInstance()
                        .build("/app/LocationDetailActivity")
                        .withSerializable("KEY_DATA", msg.getUserExt().getPositionInfo())
                        .withString("avatar",avatar)
                        .withString("userid",userid)
                        .navigation();
            }
        }
    }
}
