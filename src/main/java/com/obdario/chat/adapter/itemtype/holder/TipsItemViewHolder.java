/*
 * Binds a tip message. Tags in the body are converted to emoji and shown. When the message's
 * extension carries a button list, one or two underlined text buttons appear, and a click on
 * either passes that button's tag and the context to NavigationHelper.handleUrl. Long press is
 * turned off for these rows.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.router.NavigationHelper;
import com.obdario.live.entity.UserExt;
import com.zq.ms.R;

import java.util.List;

/**
 * TIPS 类MessageItem的holder
 */
public class TipsItemViewHolder extends BaseChatItemViewHolder {
    public TipsItemViewHolder(@NonNull ChatItemProvider provider, View childLayout) {
        super(provider, childLayout);
    }

    @Override
    protected void bindContentView(ChatMessage msg) {
        RensaVioEmojiTextView textView = (RensaVioEmojiTextView) getView(R.id.tv_tips);
        LinearLayout buttonContent = (LinearLayout) getView(com.obdario.R.id.ll_button);
        //绑定Tips类消息
        if (textView != null) {
            chatItemController.emojiHelper.setEmojiText(textView, EmojiCategoryUtils.convertTagsToEmoji(msg.getBody()));
        }
        //设置带下划线的按钮
        if (msg.getUserExt() != null && ObjectChecks.isNotEmpty(msg.getUserExt().getButton_list())) {
            buttonContent.setVisibility(View.VISIBLE);
            TextView leftTextView = (TextView) getView(com.obdario.R.id.tv_button_left);
            TextView rightTextView = (TextView) getView(com.obdario.R.id.tv_button_right);
            List<UserExt.ButtonList> list = msg.getUserExt().getButton_list();
            // Only the first one or two entries are used: a list with three or more entries still
            // shows just the first two.
            if (list.size() == 1) {
                leftTextView.setVisibility(View.VISIBLE);
                leftTextView.setText(list.get(0).getText());
                leftTextView.setOnClickListener(v -> NavigationHelper.handleUrl(list.get(0).getTag(), v.getContext()));
                // setFlags replaces all paint flags, which clears anti-aliasing, so
                // setAntiAlias(true) must come after it.
                leftTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                leftTextView.getPaint().setAntiAlias(true);
                // Hiding the right button stops a recycled two-button row from showing a stale
                // second button.
                rightTextView.setVisibility(View.GONE);
            } else {
                leftTextView.setVisibility(View.VISIBLE);
                leftTextView.setText(list.get(0).getText());
                leftTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                leftTextView.getPaint().setAntiAlias(true);
                // Same setup as the one-button case; here the underline and anti-alias are applied
                // before the click listener, which has the same effect.
                leftTextView.setOnClickListener(v -> NavigationHelper.handleUrl(list.get(0).getTag(), v.getContext()));
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(list.get(1).getText());
                rightTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                rightTextView.getPaint().setAntiAlias(true);
                rightTextView.setOnClickListener(v -> NavigationHelper.handleUrl(list.get(1).getTag(), v.getContext()));
            }
        } else {
            // Hidden whenever the extension or its list is missing or empty, so recycled rows drop
            // old buttons.
            buttonContent.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean enableLongClick() {
        // Tips opt out of the base holder's long-click handling.
        return false;
    }
}
