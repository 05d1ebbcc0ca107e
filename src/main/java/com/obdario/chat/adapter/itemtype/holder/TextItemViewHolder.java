/*
 * Binds a text message through the controller's emoji helper, using the accost text when present
 * and the body otherwise. Text of five characters or fewer is centred. Long presses go to the
 * controller, and two taps within 500 ms open an enlarged view of the body. Search highlighting is
 * then applied and the width is capped.
 */
package com.obdario.chat.adapter.itemtype.holder;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.chat.adapter.itemtype.base.BaseChatItemViewHolder;
import com.obdario.chat.adapter.itemtype.base.ChatItemProvider;
import com.obdario.chat.message.TextWidthMeasurer;
import com.obdario.chat.message.SearchHighlightManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.zq.ms.R;

/**
 * 文本消息ViewHolder
 */
public class TextItemViewHolder extends BaseChatItemViewHolder {
    public TextItemViewHolder(@NonNull ChatItemProvider provider, View childLayout) {
        super(provider, childLayout);
    }

    @Override
    protected void bindContentView(ChatMessage msg) {
        //绑定文本消息
        RensaVioEmojiTextView textView = (RensaVioEmojiTextView) getView(R.id.tv_text);
        if (StringUtils2.isNotEmpty(msg.getAccostText())){
            chatItemController.emojiHelper.setEmojiText(textView, msg.getAccostText());
        }else{
            chatItemController.emojiHelper.setEmojiText(textView, StringUtils2.nullToEmpty(msg.getBody()));
        }
        //短文字居中
        if (textView.getText().length() <= 5) {
            textView.setGravity(Gravity.CENTER);
        } else {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
        //绑定长按事件
        textView.setOnLongClickListener(v -> {
            chatItemController.onItemLongClick(msg,childLayout);
            // Returning false reports the long press as not consumed.
            return false;
        });
        //点击放大
        textView.setOnClickListener(v -> {
            if (StringUtils2.isNotEmpty(msg.getBody())  && MessageTypeUtils.isPlainTextMessage(msg)) {
                long now = System.currentTimeMillis();
                // The last click time is kept on the message, so it survives rebinds. Taps at 1000
                // and 1300 ms differ by 300, which is under 500, so the second tap opens the body
                // even if accost text was shown.
                if (now - msg.getLastClickTime() < 500) {
                    //点击放大显示
                    v.getContext().startActivity(new Intent(v.getContext(), TextEnlargeActivity.class).putExtra("KEY_CHAT_FROM_REPLY", false).putExtra("KEY_CHAT_TEXT", msg.getBody()));
                }
                // Updated on every qualifying tap, so each further tap within 500 ms of the
                // previous one opens the screen again.
                msg.setLastClickTime(now);
            }
        });
        // Runs after the text is set, because highlighting works on the view's current content.
        SearchHighlightManager.getInstance().highlightKeywordInView(msg,textView,true);
        //设置支持最大宽度
        TextWidthMeasurer.getInstance().measureMaxChars(textView.getPaint());
        textView.setMaxWidth(TextWidthMeasurer.getInstance().computeMaxWidth(0));
    }
}
