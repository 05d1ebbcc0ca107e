package com.obdario.ranking.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ranking.bean.LoveHomeListBean;

/**
 * 真爱星球主页面 Contract
 */
public interface LoveHomeContract {

    /**
     * View side of the love home screen; the presenter calls it only while it is attached.
     */
    interface LoveHomeView extends BaseView<LoveHomePresenter> {
        /**
         * 显示真爱星主页信息
         * @param data 真爱星主页信息
         */
        void showLoveHome(LoveHomeBean data);
        
        /**
         * 真爱星主页信息获取失败
         */
        void onLoveHomeError();
        
        /**
         * 显示真爱星主页信息列表
         * @param data 真爱星主页信息列表
         */
        void showLoveHomeList(LoveHomeListBean data);
        
        /**
         * 显示缓存真爱星主页信息列表
         * @param data 真爱星主页信息列表
         */
        void showCachedLoveHomeList(LoveHomeListBean data);

        /**
         * 显示缓存真爱星主页信息
         * @param data 真爱星主页信息
         */
        void showCachedLoveHome(LoveHomeBean data);

        /**
         * 真爱列表信息获取失败
         */
        void onLoveHomeListError();
        
        /**
         * 真爱列表信息为空
         */
        void onLoveHomeListEmpty();
    }

    /**
     * Presenter for the love home screen; fetch methods hit the network, and the loadCached
     * methods read only from CacheManager.
     */
    interface LoveHomePresenter extends BasePresenter {
        
        /**
         * 获取真爱星主页信息
         * @param dateId 日期ID
         * @param listType 列表类型
         * @param type 类型
         */
        void fetchLoveHome(String dateId, String listType, String type);
        
        /**
         * 加载本地缓存的真爱星主页信息列表并展示
         * @param dateId
         * @param listType
         * @param type
         */
        void loadCachedLoveHomeList(String dateId, String listType, String type);
        
        /**
         * 获取真爱星主页信息列表
         * @param dateId 日期ID
         * @param boxId 盒子ID
         * @param listType 列表类型
         * @param type 类型
         * @param page 页码
         */
        void fetchLoveHomeList(String dateId, String boxId, String listType, String type, String page);

        /**
         * 加载本地缓存的真爱星主页信息并展示
         * @param dateId
         * @param listType
         * @param type
         */
        void loadCachedLoveHome(String dateId, String listType, String type);
    }
}
