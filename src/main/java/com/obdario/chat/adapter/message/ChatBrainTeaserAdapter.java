/*
 * Renders a brain-teaser kit message with its title, question and a title icon, plus the hint and
 * answer on the sender's side. Kit data comes from MessageTypeUtils.getKitsInfo, and the icon URL
 * is built by prefixing the stored icon path.
 */
package com.obdario.chat.adapter.message;

import android.view.View;
import android.view.ViewGroup;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.adapter.holder.BaseChatItemLongClickListener;
import com.obdario.chat.adapter.holder.TacitViewHolder;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.interfaces.DataCallback;

public class ChatBrainTeaserAdapter extends BaseChatItemLongClickListener<TacitViewHolder> {
    /**
     * Read once in the constructor from PreferenceStore, so a later change to the stored value
     * only reaches adapters created afterwards.
     */
    private String iconUrlPrefix;

    public ChatBrainTeaserAdapter(DataCallback listener) {
        super(listener);
        iconUrlPrefix = PreferenceStore.getInstance().getString4("common_key_kits_icon_url_prefix");
    }

    @Override
    public TacitViewHolder createViewHolder(View convertView, boolean isSender) {
        int layout;
        if (isSender) {
            layout = R.layout.item_chat_brain_teaser_right;
        } else {
            layout = R.layout.item_chat_brain_teaser_left;
        }
        return new TacitViewHolder(convertView, isSender, layout);
    }

    @Override
    public void bindViewHolder(TacitViewHolder holder, ChatMessage chatMessage, int position) {
        // Messages that fail isType14KitsMessage, or that carry no kit info, are left unbound.
        if (!MessageTypeUtils.isType14KitsMessage(chatMessage)) {
            return;
        }
        KitsInfoEntity kitsInfo = MessageTypeUtils.getKitsInfo(chatMessage);
        if (EmptyUtils.isEmpty(kitsInfo)) {
            return;
        }
        holder.tacitQuestionText.setText(kitsInfo.getTitle());
        holder.questionText.setText(kitsInfo.getQuestion());
        // The icon URL is a plain concatenation of the prefix and icon_title.
        ImageLoadHelper.getInstance().display(holder.tacitTitleImage.getContext(), (Object) (iconUrlPrefix + kitsInfo.getIcon_title()), holder.tacitTitleImage);
        if (holder.isSender) {
            // The null checks let a sender layout without hint or answer views bind without error;
            // received messages never set these views.
            if (holder.hintText != null && holder.answerText != null) {
                holder.hintText.setText(kitsInfo.getHint());
                holder.answerText.setText(kitsInfo.getAnswer());
            }
        }
        ViewGroup.LayoutParams lp = holder.allLayout.getLayoutParams();
        // Width comes from TextWidthMeasurer given -8dp converted to pixels, as in the call-invite
        // and chat-box cards.
        lp.width = TextWidthMeasurer.getInstance().computeMaxWidth(DensityUtils.dpToPx(holder.allLayout.getContext(), -8));
        holder.allLayout.setLayoutParams(lp);
    }
}
