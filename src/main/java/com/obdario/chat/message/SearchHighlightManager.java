/*
 * Carries search state from a search result into the chat screen and uses it to mark the found
 * message once. openChatFromSearch stores the user, keyword, database message id and mode, then
 * opens NewChatActivity. The chat views later call highlightKeywordInView, which colours the first
 * keyword occurrence in text mode, or flashSelectedMessage, which gives the item a selected
 * background in the two bubble modes. Each path sets a two-second timer that calls clearHighlight,
 * which resets the message id to -1 so that later binds of the same row are left alone.
 */
package com.obdario.chat.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.control.init.ApplicationBase;

public class SearchHighlightManager {
    private static volatile SearchHighlightManager instance;
    /**
     * Values for highlightMode. openChatFromSearch accepts any int, and a mode other than these
     * three marks nothing.
     */
    public static final int modeHighlightText = 1;
    public static final int modeSelectedBubble = 2;
    public static final int modeSelectedFlash = 3;
    /**
     * The message most recently coloured. The delayed callback clears state only if this is still
     * that message, so an older timer cannot cut short a newer highlight.
     */
    private ChatMessage highlightedMessage;
    private int highlightMode = modeHighlightText;
    private String highlightKeyword = "";
    /**
     * -1 means no search is pending; both marking methods return at once for any value of 0 or
     * below.
     */
    private long searchMsgId = -1;
    private String searchUserId = "";

    private SearchHighlightManager() {
    }

    public static SearchHighlightManager getInstance() {
        if (instance == null) {
            synchronized (SearchHighlightManager.class) {
                if (instance == null) {
                    instance = new SearchHighlightManager();
                }
            }
        }
        return instance;
    }

    public void openChatFromSearch(Context context, String userId, String keyword, long msgId, int mode) {
        this.searchUserId = userId;
        this.highlightKeyword = keyword;
        this.highlightMode = mode;
        this.searchMsgId = msgId;
        Intent intent = new Intent(context, NewChatActivity.class);
        intent.putExtra("userid", userId);
        intent.putExtra("KEY_ID", msgId);
        intent.putExtra("KEY_IS_FROM_SEARCH", true);
        context.startActivity(intent);

    }

    /**
     * 高亮关键字
     *
     * @param checkTextType 是否校验消息必须为文本消息
     */
    public void highlightKeywordInView(ChatMessage message, View textView, boolean checkTextType) {
        if (null == message) {
            return;
        }
        // The call ends if any of these holds: no search is pending, the message is not the
        // searched one, the mode is not text highlight, the keyword is empty, or the view is not a
        // TextView.
        if (searchMsgId <= 0 || message.getDbLongId() != searchMsgId || highlightMode != modeHighlightText || !StringUtils2.isNotEmpty(highlightKeyword) || !(textView instanceof TextView)) {
            return;
        }
        // Set before the text-type check below, so a non-text message under checkTextType still
        // becomes the highlighted message without being coloured.
        highlightedMessage = message;
        TextView msgText = (TextView) textView;

        if (checkTextType) {
            if (!MessageTypeUtils.isPlainTextMessage(message)) {
                // 搜索类型为文本的情况下，消息必须为文本消息
                return;
            }
        }

        String text = msgText.getText().toString();
        // Only the first occurrence is coloured, and the match is case-sensitive. If there is no
        // match, the text and state stay as they are and no timer is set. E.g. text "see you soon"
        // with keyword "you" colours indices 4 to 7.
        int start = text.indexOf(highlightKeyword);
        if (start >= 0) {
            int end = start + highlightKeyword.length();
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
            spannableBuilder.setSpan(new ForegroundColorSpan(ApplicationBase.instance.getResources().getColor(R.color.common_app_color)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            msgText.setText(spannableBuilder);

            // 2秒后取消高亮
            msgText.postDelayed(() -> {
                // The identity check ties this timer to its own highlight; only then is the search
                // cleared and the searched user id broadcast.
                if (message == highlightedMessage) {
                    clearHighlight();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<String>("EVENT_CODE_0140", searchUserId));
                }
            }, 2000);
        }

    }

    public void flashSelectedMessage(ChatMessage message, View itemView) {
        if (message == null
                || itemView == null || searchMsgId <= 0) return;
        // Any GradientDrawable background is cleared before the id check, so it is also removed
        // from rows that are not the searched message.
        if (itemView.getBackground() instanceof GradientDrawable) {
            itemView.setBackgroundResource(0);
        }

        if (message.getDbLongId() == searchMsgId) {
            if (highlightMode == modeSelectedBubble || highlightMode == modeSelectedFlash) {
                itemView.setBackgroundResource(R.drawable.bg_chat_message_search_selected);
                // This timer clears the search state without checking which message is current,
                // then removes the item's background.
                itemView.postDelayed(() -> {
                    clearHighlight();
                    itemView.setBackgroundResource(0);
                }, 2000);
            }
        }

    }

    /** clearHighlight under the name the chat screen uses. */
    public void clear() {
        clearHighlight();
    }

    public void clearHighlight() {
        searchMsgId = -1;
        highlightKeyword = "";
        highlightedMessage = null;
    }
}
