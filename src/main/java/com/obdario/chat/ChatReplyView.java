/*
 * Shows the bar that quotes the message being replied to. initView inflates view_chat_reply into
 * this frame and keeps its text and close views. The setters store the sender name, the sender
 * flag and the message id, and setReplyContent renders "name：text". The getters hand those values
 * back, with the text turned back through the emoji manager.
 */
package com.obdario.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;

/**
 * 回复消息底部View
 */
public class ChatReplyView extends FrameLayout {

    /**
     * Holds the emoji-converted form of the last non-empty content, which getReplyContent reverses
     * with parseEmoji.
     */
    private RensaVioEmojiTextView contentView;
    private String encryptedContent;
    private ImageView closeView;
    private String replyName;
    private String replyIsMe;
    private String replyMsgId;



    public ChatReplyView(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public ChatReplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }



    /**
     * 回复信息内容
     */
    public String getReplyContent(){
        return RensaVioEmojiManager.getInstance().parseEmoji(encryptedContent);
    }

    public String getReplyIsMe(){
        return replyIsMe;
    }

    public String getReplyMsgId(){
        return replyMsgId;
    }

    /**
     * 回复信息人名
     */
    public String getReplyName(){
        // Gives "" rather than null when no name has been stored.
        return StringUtil.nullToEmpty(replyName);
    }

    public void setClickCloseListener(View.OnClickListener listener){
        closeView.setOnClickListener(listener);
    }

    /**
     * Empty or null content is ignored, so the earlier text stays. replyName is read during this
     * call, so setReplyName must come first for the name to appear.
     */
    @SuppressLint("SetTextI18n")
    public void setReplyContent(String content){
        if(StringUtil.isNotEmpty(content)){
            content = StringUtils2.stripTags(content);
            encryptedContent = RensaVioEmojiManager.getInstance().convertToEmoji(content);
            contentView.setText(replyName+"："+encryptedContent);
        }
    }

    public void setReplyIsMe(String replyIsMe){
        this.replyIsMe=replyIsMe;
    }

    public void setReplyMsgId(String msgId){
        this.replyMsgId=msgId;
    }

    /**
     * An empty or null name is ignored, and the previous name is kept.
     */
    public void setReplyName(String name){
        if(StringUtil.isNotEmpty(name)){
            replyName = name;
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_chat_reply, this);
        contentView = findViewById(R.id.tv_reply_content);
        closeView = findViewById(R.id.iv_reply_close);
    }
}
