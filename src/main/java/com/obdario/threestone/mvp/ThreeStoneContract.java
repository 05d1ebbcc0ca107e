package com.obdario.threestone.mvp;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneBean;
import com.obdario.threestone.model.ThreeStoneInitBean;

/**
 * Pairs one presenter with two views: the list screen uses ThreeStoneView, and the publish screen
 * uses PublishView for both init and publish results.
 */
public interface ThreeStoneContract {

    /**
     * One presenter serves both views, so each method only reports to the view set by the
     * constructor that built it.
     */
    interface ThreeStonePresenter extends BasePresenter {

        /**
         * 获取初始化数据
         *
         * @param userId
         * @param token
         * @param sessionId
         */
        void loadInitData(String userId, String token, String sessionId);

        /**
         * 获取ThreeStone数据
         *
         * @param userId
         * @param token
         * @param page
         * @param pageSize
         * @param sortType
         * @param filter
         */
        void loadThreeStone(String userId, String token, int page, int pageSize, String sortType, String filter);


        /**
         * 发布
         *
         * @param userId
         * @param token
         * @param content
         * @param title
         * @param category
         * @param extra
         */
        void publishThreeStone(String userId, String token, String content, String title, String category, String extra);

    }

    /**
     * Receives only list results; init and publish results never reach this view.
     */
    public interface ThreeStoneView extends BaseView<ThreeStonePresenter> {

        /**
         * 获取数据成功
         *
         * @param bean
         */
        void onThreeStoneSuccess(ThreeStoneBean bean);


        /**
         * 获取数据失败
         *
         * @param error
         */
        void onThreeStoneError(ApiError error);

    }


    /**
     * Receives both init and publish results, so a single screen must handle all four callbacks.
     */
    public interface PublishView extends BaseView<ThreeStonePresenter> {

        /**
         * 初始化成功
         *
         * @param bean
         */
        void onInitSuccess(ThreeStoneInitBean bean);


        /**
         * 初始化失败
         *
         * @param error
         */
        void onInitError(ApiError error);


        /**
         * 发布成功
         *
         * @param bean
         */
        void onPublishSuccess(PublishBean bean);


        /**
         * 发布失败
         *
         * @param error
         */
        void onPublishError(ApiError error);

    }

}
