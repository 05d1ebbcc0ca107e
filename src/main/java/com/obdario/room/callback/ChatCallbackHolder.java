/*
 * Four-method interface with no defaults; sendGif passes the typed keyword together with the
 * chosen ChatGifDataBean entry.
 */
package com.obdario.room.callback;

import com.obdario.chat.model.bean.ChatGifBean;

/**
 * 聊天室输入框联想 gif 表情的回调：按输入内容刷新、更新列表、发送、收起。
 */
public interface ChatCallbackHolder {

    void updateGifs(ChatGifBean chatGifBean);

    void refreshVisibility(String keyword);

    void sendGif(String keyword, ChatGifBean.ChatGifDataBean gifDataBean);

    void hide();
}
