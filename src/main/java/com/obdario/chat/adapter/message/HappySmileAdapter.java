/*
 * Shows a KITS card with a title, an icon and content text. The icon address is built by joining a
 * URL prefix, read once from preferences when the adapter is created, with the entity's
 * icon_title. The card width comes from the shared text-width measurer with a small negative dp
 * adjustment. No click or long-click handler is attached here.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.HappySmileViewHolder;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

/**
 * KITS消息
 */
public class HappySmileAdapter extends BaseChatItemLongClickListener<HappySmileViewHolder> {

    /**
     * Shared by every bind. It is read only in the constructor, so a later change to the stored
     * value is not picked up by an existing adapter.
     */
    private String iconUrlPrefix;

    public HappySmileAdapter(DataCallback dataCallback) {
        super(dataCallback);
        iconUrlPrefix = PreferenceStore.getInstance().getString4("common_key_kits_icon_url_prefix");
    }

    @Override
    public HappySmileViewHolder createViewHolder(View view, boolean isRight) {
        int res = isRight ?
                R.layout.item_chat_happy_smile_right :
                R.layout.item_chat_happy_smile_left;
        return new HappySmileViewHolder(
                view,
                isRight,
                res);
    }

    @Override
    public void bindViewHolder(HappySmileViewHolder holder, ChatMessage chatMessage, int position) {
        // Messages that are not of the KITS type, or whose KITS info is empty, return before any
        // view is touched.
        if (!MessageTypeUtils.isType15KitsMessage(chatMessage)) {
            return;
        }

        KitsInfoEntity kitsInfoEntity = MessageTypeUtils.getKitsInfo(chatMessage);

        if (EmptyUtils.isEmpty(kitsInfoEntity)) {
            return;
        }

        holder.smileTitleText.setText(StringUtils2.nullToEmpty(kitsInfoEntity.getTitle()));
        // The icon URL is the prefix followed by icon_title with no separator added. For example,
        // a prefix "p/" and an icon_title "a.png" give "p/a.png".
        ImageLoadHelper.getInstance().display(holder.smileTitleText.getContext(), new StringBuilder(iconUrlPrefix).append(kitsInfoEntity.getIcon_title()).toString(), holder.smileIcon);
        holder.smileContentText.setText(StringUtils2.nullToEmpty(kitsInfoEntity.getContent()));

        ViewGroup.LayoutParams layoutParams = holder.allLayout.getLayoutParams();
        // -8 dp is converted to pixels for the current screen and passed to computeMaxWidth.
        layoutParams.width = TextWidthMeasurer
                .getInstance()
                .computeMaxWidth(DensityUtils.dp2px(holder.allLayout.getContext(), -8));


        holder.allLayout.setLayoutParams(layoutParams);
    }

}
