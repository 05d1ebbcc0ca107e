/*
 * Callback contract for state changes and for submitting comments, text and replies, with two
 * integer state values, STATE_IDLE and STATE_ACTIVE, declared alongside onStateChanged2.
 */
package com.obdario.dynamic.circle;

import com.obdario.user.model.UserInfo;

public interface DynamicActionListener {
    int STATE_IDLE=0;
    int STATE_ACTIVE=1;
    /**
     * 状态变化
     */
    void onStateChanged2(int state);

    /**
     * 执行发送
     */
    void onCommentSubmitted(int parentIndex, int toIndex, UserInfo fromUser, UserInfo toUser, String reply_flag, String content);

    /**
     * 发送文字
     */
    void onTextSubmitted(int scanPos, String text);

    void onReplyPosted(String content,String Replyflag);
}
