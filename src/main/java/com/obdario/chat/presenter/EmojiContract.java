/*
 * Declares the view and presenter pair for emoji loading. The presenter's two load methods feed
 * the view's two display methods, and each display call carries back the page numbers the request
 * was made with.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.model.bean.ChatGifBean;

import java.util.List;

/**
 * 表情 contract
 */
public interface EmojiContract {

    interface EmojiView extends BaseView<EmojiPresenter> {

        void showHotEmojis(int curPage, int prePage, List<ChatGifBean.ChatGifDataBean> items);

        void showEmojiPage(int curPage, int prePage, List<ChatGifBean.ChatGifDataBean> items);
    }

    interface EmojiPresenter extends BasePresenter {

        void loadHotEmojis(int page, int prePage, String id);

        void loadHotEmojisPaged(int page, String id, int prePage, String type, String fragInfo);
    }

}
