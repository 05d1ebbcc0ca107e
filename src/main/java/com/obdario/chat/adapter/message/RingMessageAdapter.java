/*
 * Renders a sent-ring message on either side of the chat, with createViewHolder picking the left
 * or right layout from isRight. bindViewHolder extracts the ring data, shows the sender's nickname
 * from the UserInfo passed to setUserInfo, and loads a static image and an SVGA animation. The
 * resend button reports the ring to the DataCallback given at construction, and tapping the card
 * opens the ring detail screen.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.RingHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.SvgaManager;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RingMessageAdapter extends BaseChatItemLongClickListener<RingHolder> {
    /**
     * Read on every bind; while it is null, the sender name view is cleared.
     */
    private com.obdario.user.model.UserInfo userInfo;

    public RingMessageAdapter(DataCallback listener) {
        super(listener);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public RingHolder createViewHolder(View view, boolean isRight) {
        int viewId = isRight ? R.layout.item_chat_send_ring_right : R.layout.item_chat_send_ring_left;
        return new RingHolder(view, isRight, viewId);
    }

    @Override
    public void bindViewHolder(RingHolder holder, ChatMessage chatMessage, int position) {
        if (!MessageTypeUtils.isSendRingMessage(chatMessage)) {
            return;
        }
        RingInfoBean ringInfoBean = MessageTypeUtils.getSendRing2(chatMessage);
        // A message of the right type whose ring data cannot be extracted also returns early,
        // before the tag or any click handler is set.
        if (ringInfoBean == null){
            return;
        }

        holder.childLayout.setTag(position);

        if (userInfo != null) {
            // A non-null user with an empty nickname leaves the name view showing what it already
            // holds; only a null user clears it.
            if (StringUtils2.isNotEmpty(userInfo.getNickname())) {
                holder.sendUserNameTv.setText(userInfo.getNickname());
            }
        } else {
            holder.sendUserNameTv.setText("");
        }

        ImageLoadHelper.getInstance().displayImage(holder.ringImageIv.getContext(), ringInfoBean.getImage(), holder.ringImageIv);


        holder.ringImageSvga.setInterceptDetachedFromWindow(true);

        SvgaManager.getInstance().showSvgaImage(holder.ringImageSvga.getContext(), ringInfoBean.getImage_dynamic(), holder.ringImageSvga);

        // Name and tale follow the same rule: an empty value leaves its view unchanged.
        if (StringUtils2.isNotEmpty(ringInfoBean.getName())){
            holder.ringNameTv.setText(ringInfoBean.getName());
        }

        if (StringUtils2.isNotEmpty(ringInfoBean.getTale())){
            holder.ringInfoTv.setText(ringInfoBean.getTale());
        }

        holder.reSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing; otherwise the ring bean is sent under the
                // "entity" key with code 27.
                if (listener == null) return;
                Map<String, Object> result = new HashMap<>();
                result.put("entity", ringInfoBean);
                listener.onData(27, result);
            }
        });

        holder.childLayout.setOnClickListener(view -> {
            if (ringInfoBean == null){
                return;
            }

            // The last argument is "6" when the message is one this user sent and "7" otherwise;
            // every other argument is fixed.
            RingInfoActivity.startRingInfoDefault("1", ringInfoBean.getRid(), ringInfoBean.getOid(),"", "", view.getContext(), true,MessageTypeUtils.isSendMessage(chatMessage) ? "6" :"7");
        });
        ViewGroup.LayoutParams flAllLayoutParams = holder.allLayout.getLayoutParams();
        // Here 0 is passed straight to computeMaxWidth rather than converted from dp.
        flAllLayoutParams.width = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        holder.allLayout.setLayoutParams(flAllLayoutParams);
    }
}
