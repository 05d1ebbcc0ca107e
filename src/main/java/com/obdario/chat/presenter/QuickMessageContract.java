/*
 * Contract for quick message settings: a full view that shows loaded results, a loading state and
 * a saved signal, a simple view told only that the list changed, and one presenter for status, add
 * and save calls.
 */
package com.obdario.chat.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.QuickMessageResult;

import java.util.HashMap;

/**
 * 快捷语设置
 */
public interface QuickMessageContract {
    /**
     * 加载快捷语数据
     */
    interface QuickMessageView extends BaseView<Presenter> {
        /**
         * 显示结果
         *
         * @param result
         * @param flag
         */
        void showQuickMessageResult(QuickMessageResult result, boolean flag);

        /**
         * 显示加载界面
         */
        void showLoading();

        /**
         * 快捷语保存成功
         */
        void onSaved();
    }

    /**
     * 加载快捷语数据
     */
    interface QuickMessageSimpleView extends BaseView<Presenter> {

        /**
         * 快捷语更新列表
         */
        void onListUpdated();
    }

    interface Presenter extends BasePresenter {

        /**
         * 更新状态
         *
         * @param flag
         */
        void updateStatus(String type, boolean flag);

        /**
         * 添加快捷消息
         *
         * @param sort
         * @param data
         */
        void addQuickMessage(String key, String data, String sort);

        /**
         * Takes a HashMap of string keys to string values for a batch save; the contract leaves
         * their meaning to the implementation.
         */
        void saveQuickMessages(HashMap<String, String> update);
    }
}
