/*
 * Binds a chat bubble for an avatar-frame message. It draws either a paired frame with two avatars
 * or a single framed avatar, plus a name, up to two colored title lines and an optional button.
 * Sender bubbles read the from_* fields of the message's avatar_frame data, and received bubbles
 * read the plain fields, for titles, button text and link tags. Tags carry state from bind to the
 * handlers: the button and the frame area each hold a link string that their click listeners pass
 * to NavigationHelper, and the frame area's plain tag holds the position for the long-click
 * listener. setUserInfo supplies the other party's avatar; until it is called, an empty string is
 * passed in its place.
 */
package com.obdario.chat.adapter.message;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.obdario.R;
import com.obdario.chat.adapter.holder.AvatarFrameViewHolder;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.entity.AvatarFrameMessage;
import com.obdario.chat.entity.AvatarFrameMessageTitleBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;

import java.util.List;

public class AvatarFrameAdapter extends BaseChatItemLongClickListener<AvatarFrameViewHolder> {

    /**
     * Profile of the other participant, set from outside and possibly null; its avatar fills
     * whichever slot the current user from ApplicationBase does not take.
     */
    private UserInfo userInfo;

    public AvatarFrameAdapter(DataCallback listener) {
        super(listener);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public AvatarFrameViewHolder createViewHolder(View itemView, boolean isSender) {
        // Sender bubbles inflate the right-hand layout and received ones the left-hand layout.
        int id = isSender ? R.layout.item_avatar_frame_right : R.layout.item_avatar_frame_left;
        return new AvatarFrameViewHolder(itemView, isSender, id);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(AvatarFrameViewHolder holder, ChatMessage data, int position) {
        // Messages of another type, or without avatar_frame data, leave the holder untouched.
        if (!MessageTypeUtils.isAvatarFrameMessage(data)) {
            return;
        }
        AvatarFrameMessage avatarFrameMessage = data.getUserExt().getAvatar_frame();
        if (avatarFrameMessage == null) {
            return;
        }
        holder.childLayout.setTag(position);

        // Frame sizes and the margin are reapplied on every bind because holders are reused.
        holder.cpAvatarFrame.setFrameSize(72);
        holder.cpAvatarFrame.setFrameMargin(-13);
        holder.singleAvatarFrame.setFrameSize(90);

        // A cp_style of "1" selects the paired frame: the current user's avatar with the image
        // pair, and the other user's avatar with the cp_image pair. Any other value, null
        // included, falls to the single frame.
        if ("1".equals(avatarFrameMessage.getCp_style())) {
            holder.singleAvatarFrame.setVisibility(View.GONE);
            holder.cpAvatarFrame.setVisibility(View.VISIBLE);
            holder.cpAvatarFrame.setTag(position);
            holder.cpAvatarFrame.loadMeAvatar(ApplicationBase.getUserInfo().getAvatar());
            if (userInfo != null) {
                holder.cpAvatarFrame.loadUserAvatar(userInfo.getAvatar());
            } else {
                holder.cpAvatarFrame.loadUserAvatar("");
            }
            holder.cpAvatarFrame.loadMeFrame(avatarFrameMessage.getImage(), avatarFrameMessage.getImage_dynamic());
            holder.cpAvatarFrame.loadUserFrame(avatarFrameMessage.getCp_image(), avatarFrameMessage.getCp_image_dynamic());
        } else {
            holder.singleAvatarFrame.setVisibility(View.VISIBLE);
            holder.cpAvatarFrame.setVisibility(View.GONE);
            String avatar;
            // In single mode a sender bubble shows the other user's avatar and a received bubble
            // shows the current user's, which is the opposite of the bubble side.
            if (holder.isSender) {
                if (userInfo != null) {
                    avatar = userInfo.getAvatar();
                } else {
                    avatar = "";
                }
            } else {
                avatar = ApplicationBase.getUserInfo().getAvatar();
            }
            holder.singleAvatarFrame.loadAvatar(avatar);
            holder.singleAvatarFrame.setTag(position);
            holder.singleAvatarFrame.loadFrame(avatarFrameMessage.getImage(), avatarFrameMessage.getImage_dynamic());
        }

        holder.avatarFrameName.setText(avatarFrameMessage.getName());

        // On a sender bubble, for example, getFrom_title_list feeds the titles and
        // getFrom_button_text decides whether the button shows.
        if (holder.isSender) {
            // The link goes in the keyed id_tag slot, so the plain tag set later for the position
            // does not overwrite it.
            holder.avatarFrameLayout.setTag(R.id.id_tag, avatarFrameMessage.getFrom_click_tag());
            bindTitles(holder, avatarFrameMessage.getFrom_title_list());
            holder.goUserView.setTag(avatarFrameMessage.getFrom_tag());
            bindButton(holder, avatarFrameMessage.getFrom_button_text());
        } else {
            holder.avatarFrameLayout.setTag(R.id.id_tag, avatarFrameMessage.getClick_tag());
            bindTitles(holder, avatarFrameMessage.getTitle_list());
            holder.goUserView.setTag(avatarFrameMessage.getTag());
            bindButton(holder, avatarFrameMessage.getButton_text());
        }

        holder.goUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeat taps are dropped, and a null or non-String tag means no navigation.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                if (view.getTag() instanceof String) {
                    NavigationHelper.handleUrl((String) view.getTag(), view.getContext());
                }
            }
        });

        holder.avatarFrameLayout.setOnClickListener(view -> {
            // Same guard as the button, but this handler reads the keyed id_tag slot, not the
            // plain tag.
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (view.getTag(R.id.id_tag) instanceof String) {
                NavigationHelper.handleUrl((String) view.getTag(R.id.id_tag), view.getContext());
            }
        });

        // The plain tag now holds the position, and the keyed link tag set earlier stays intact.
        holder.avatarFrameLayout.setTag(position);
        holder.avatarFrameLayout.setOnLongClickListener(this);

        ViewGroup.LayoutParams lp = holder.avatarFrameLayout.getLayoutParams();
        // Bubble width is capped by the shared measurer's maximum with a zero offset.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(0);
        //设置属性
        holder.avatarFrameLayout.setLayoutParams(lp);
    }

    /**
     * Shows at most two titles: the first in firstText and the second in secondText, each colored
     * from its own color string. For titles [a, b, c], c is ignored. A single title hides
     * secondText, and a null or empty list hides the whole title layout.
     */
    private void bindTitles(AvatarFrameViewHolder holder, List<AvatarFrameMessageTitleBean> titles) {
        if (ObjectChecks.isNotEmpty(titles)) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            if (titles.size() == 1) {
                holder.secondText.setVisibility(View.GONE);
            }
            for (int i = 0; i < titles.size(); i++) {
                AvatarFrameMessageTitleBean titleBean = titles.get(i);
                if (i == 0) {
                    holder.firstText.setVisibility(View.VISIBLE);
                    holder.firstText.setText(titleBean.getText());
                    holder.firstText.setTextColor(ColorUtils2.parseColor(titleBean.getColor()));
                } else if (i == 1) {
                    holder.secondText.setVisibility(View.VISIBLE);
                    holder.secondText.setText(titleBean.getText());
                    holder.secondText.setTextColor(ColorUtils2.parseColor(titleBean.getColor()));
                }
            }
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Non-empty button text shows the divider and the button and hides the spacer. Empty or null
     * text hides both and shows the spacer, so a reused holder never keeps a stale button.
     */
    private void bindButton(AvatarFrameViewHolder holder, String buttonText) {
        if (StringUtils2.isNotEmpty(buttonText)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.goUserView.setVisibility(View.VISIBLE);
            holder.goUserView.setText(buttonText);
            holder.space.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
            holder.goUserView.setVisibility(View.GONE);
            holder.space.setVisibility(View.VISIBLE);
        }
    }

}
