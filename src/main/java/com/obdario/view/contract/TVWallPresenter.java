/*
 * Fetches TV wall data through two asynchronous tasks and hands each result to the bound view. The
 * constructor registers itself with the view as its presenter. detachView clears the view
 * reference, and every success and error callback checks it for null, so results that arrive after
 * detaching are dropped.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.view.asynctask.TVWallTask;
import com.obdario.view.asynctask.TVWallTopTask;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.model.bean.TVWallTopBean;

public class TVWallPresenter implements TVWallContract.Presenter {

    private TVWallContract.TVWallView view;

    public TVWallPresenter(TVWallContract.TVWallView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadTVWallList(final String tvWallType, final String searchType, final String channelId) {
        // Runs TVWallTopTask with the three arguments. A non-null top bean goes to showTVWallTop
        // together with the caller's channelId, and a null bean is ignored.
        new TVWallTopTask(new AsyncTaskCallback<TVWallTopBean>() {

            @Override
            public void doAfterAscTaskSuccess(TVWallTopBean tvWallTopBean) {
                if (null != view && null != tvWallTopBean) {
                    view.showTVWallTop(tvWallTopBean,channelId);//展示
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (null != view) {
                    view.showTVWallError(apiError);//展示
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, tvWallType, searchType, channelId).execute(new Void[0]);
    }

    @Override
    public void loadTVWallTop(String searchType,String channelId, String list_order, String start, String count) {
        // Runs TVWallTask with the search, channel and paging arguments. A non-null bean goes to
        // showTVWallList, and errors take the same showTVWallError path as the other load.
        new TVWallTask(new AsyncTaskCallback<TVWallBean>() {

            @Override
            public void doAfterAscTaskSuccess(TVWallBean tvWallBean) {
                if (null != view && null != tvWallBean) {
                    view.showTVWallList(tvWallBean);//展示
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (null != view) {
                    view.showTVWallError(apiError);//展示
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, searchType, channelId, list_order, start, count).execute(new Void[0]);
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
