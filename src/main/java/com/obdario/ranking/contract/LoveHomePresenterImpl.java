/*
 * Fetches LoveHomeBean and LoveHomeListBean data through async tasks and stores each successful
 * result as JSON in CacheManager before showing it. It also reads cached JSON back for display.
 * Cache keys begin with a fixed prefix and the current user id, so entries are kept per account.
 * The view is wired in the constructor and nulled by detachView; every callback checks it first,
 * so a result arriving after detach is neither shown nor cached.
 */
package com.obdario.ranking.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ranking.bean.LoveHomeBean;
import com.obdario.ranking.bean.LoveHomeListBean;
import com.obdario.ranking.task.LoveHomeListTask;
import com.obdario.ranking.task.LoveHomeTask;

public class LoveHomePresenterImpl implements LoveHomeContract.LoveHomePresenter {

    private LoveHomeContract.LoveHomeView loveHomeView;
    /**
     * One parser serves both directions: toJson when caching and fromJson when loading.
     */
    private GsonParser jsonParser = new GsonParser();

    public LoveHomePresenterImpl(LoveHomeContract.LoveHomeView loveHomeView) {
        this.loveHomeView = loveHomeView;
        this.loveHomeView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        if(loveHomeView != null) {
            loveHomeView = null;
        }
    }

    @Override
    public void fetchLoveHome(String dateId, String listType, String type) {
        new LoveHomeTask(new AsyncTaskCallback<LoveHomeBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHomeBean data) {
                if (loveHomeView != null) {
                    // 缓存数据到CacheManager
                    String keyLoveHome = "key_love_home_" + ApplicationBase.getUserInfo().getUserid() + "_" + dateId + "_" + listType + "_" + type;
                    CacheManager.getInstance().put(keyLoveHome, jsonParser.toJson(data));
                    
                    loveHomeView.showLoveHome(data);
                }
            }
            
            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (loveHomeView != null) {
                    loveHomeView.onLoveHomeError();
                }
            }
            
            @Override
            public void dobeforeAscTask() {
            }
        }, dateId, listType, type).execute();
    }

    @Override
    public void fetchLoveHomeList(String dateId, String boxId, String listType, String type, String page) {
        new LoveHomeListTask(new AsyncTaskCallback<LoveHomeListBean>() {
            @Override
            public void doAfterAscTaskSuccess(LoveHomeListBean data) {
                if (loveHomeView != null) {
                    // 缓存数据到CacheManager
                    String keyLoveHomeList = "key_love_home_list_" + ApplicationBase.getUserInfo().getUserid() + "_" + dateId + "_" + boxId + "_" + listType;
                    CacheManager.getInstance().put(keyLoveHomeList, jsonParser.toJson(data));
                    
                    loveHomeView.showLoveHomeList(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (loveHomeView != null) {
                    loveHomeView.onLoveHomeListError();
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, dateId, boxId, listType, type, page).execute();
    }
    
    /**
     * 获取缓存的数据列表
     * @param dateId
     * @param listType
     * @param type
     */
    @Override
    public void loadCachedLoveHomeList(String dateId, String listType, String type) {
        // 从CacheManager获取缓存数据（根据dateId、listType和type区分）
        String keyLoveHomeList = "key_love_home_list_" + ApplicationBase.getUserInfo().getUserid() + "_" + dateId + "_" + listType + "_" + type;
        // Reads on the caller's thread; a missing or empty entry calls onLoveHomeListEmpty instead
        // of showing anything.
        String cacheData = CacheManager.getInstance().getString(keyLoveHomeList);
        if (StringUtils2.isNotEmpty(cacheData)) {
            LoveHomeListBean data = jsonParser.fromJson(cacheData, LoveHomeListBean.class);
            if (loveHomeView != null) {
                loveHomeView.showCachedLoveHomeList(data);
            }
        } else {
            if (loveHomeView != null) {
                loveHomeView.onLoveHomeListEmpty();
            }
        }
    }

    @Override
    public void loadCachedLoveHome(String dateId, String listType, String type) {
        // 从CacheManager获取缓存数据（根据dateId、listType和type区分）
        String keyLoveHome = "key_love_home_" + ApplicationBase.getUserInfo().getUserid() + "_" + dateId + "_" + listType + "_" + type;
        // Unlike the list loader, an empty cache here gives the view no callback at all.
        String cacheData = CacheManager.getInstance().getString(keyLoveHome);
        if (StringUtils2.isNotEmpty(cacheData)) {
            LoveHomeBean data = jsonParser.fromJson(cacheData, LoveHomeBean.class);
            if (loveHomeView != null) {
                loveHomeView.showCachedLoveHome(data);
            }
        }
    }
}
