package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.ChatBgImageResult;

/**
 * 聊天背景
 */
public interface ChatBgContract {

    /**
     * The view for chat backgrounds. Every callback runs after asynchronous work, so it may arrive
     * after the screen has gone.
     */
    interface View2 extends BaseView<Presenter> {
        /**
         * 显示聊天下载进度
         * @param result
         * @param type
         */
        void showDownloadProgress(BaseBean result, int type);
        /**
         * 显示聊天背景提示信息
         * @param apiError
         */
        void showChatBgError(ApiError apiError, String fileType, String fileLocationPath, String bgType);
        /**
         * 显示聊天背景检查结果
         * @param fileType
         * @param fileLocationPath
         * @param bgType
         */
        void showCheckResult(String fileType, String fileLocationPath, String bgType);

        /**
         * 显示聊天背景图片信息
         * @param result
         */
        void showChatBgImage(ChatBgImageResult result);

    }

    /**
     * Calls are asynchronous; results come back only through View2 and only while a view is still
     * attached.
     */
    interface Presenter extends BasePresenter {

        /**
         * 设置公屏背景
         * @param userid 用户ID
         * @param path 图片路径地址
         */
        void setChatBg(String userid, String path);
        /**
         * 下载聊天背景
         * @param path 下载图片
         * @param type
         */
        void downloadChatBg(String path, int type);
        /**
         * 检查聊天背景
         * @param userid 用户ID
         * @param bgpath
         * @param path
         */
        void checkChatBg(String userid, String bgpath, String path, String bgType);
        /**
         * 加载聊天背景图片
         * @param bgType 分类
         */
        void loadChatBgImage(String bgType);


    }
}
