/*
 * Splits chat history into two views that share one presenter type: one receives the list of chat
 * dates, the other receives picture and video records with a start time, each loaded per friend
 * id.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.entity.ChatHistoryDateBean;
import com.obdario.common.entity.HistoryVideoPicModel;

import java.util.List;

/**
 * 聊天记录Contract
 */
public interface ChatHistoryContract {
    interface ChatDateView extends BaseView<ChatHistoryPresenter> {

        void showChatDates(List<ChatHistoryDateBean> chatHistoryDateBeans);
    }

    interface ChatPicVideoView extends BaseView<ChatHistoryPresenter> {
        /**
         * 显示   聊天图片视频记录
         *
         * @param historyVideoPicModels
         * @param startTime
         */
        void showPicVideoHistory(List<HistoryVideoPicModel> historyVideoPicModels, long startTime);
    }

    /**
     * Both load methods take the friend id, and results reach whichever view the presenter was
     * built with.
     */
    interface ChatHistoryPresenter extends BasePresenter {
        /**
         * 加载聊天图片视频记录
         *  @param friendId 好友id
         * @param time     指定时间
         */
        void loadPicVideoHistory(String friendId, long time);

        void loadChatDates(String friendId);
    }

}
