/*
 * Presenter that loads a paged heart list. It can first show a cached page 1 and then fetch from
 * the server, caching each fresh page 1. A loading flag allows only one request at a time.
 */
package com.obdario.me.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.me.asynctask.HeartListSimpleTask;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

public class HeartListPresenterImpl implements HeartListContract.HeartListPresenter {
    /**
     * A call made while this is true is dropped entirely, not queued; each task callback resets
     * it.
     */
    private boolean loading = false;
    private HeartListContract.HeartListView view;

    public HeartListPresenterImpl(HeartListContract.HeartListView view2) {
        this.view = view2;
        view2.setPresenter(this);
    }

    public void start() {
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadHeartList(final String heart_id, boolean isCache, final int page) {
        if (!this.loading) {
            this.loading = true;
            // The cache is read only for page 1 with isCache set, and the view gets the cached
            // list before the network request starts.
            if (page == 1 && isCache) {
                List<HeartListDataBean.DataBean> heartList = (List) new GsonParser().fromJson(CacheManager.getInstance().getString("KEY_GET_BOOM_LIST_" + heart_id), new TypeToken<List<HeartListDataBean.DataBean>>() {
                }.getType());
                if (this.view != null) {
                    this.view.showHeartList(heartList, true);
                }
            }
            new HeartListSimpleTask(new AsyncTaskCallback<HeartListDataBean>() {
                public void doAfterAscTaskSuccess(HeartListDataBean data) {
                    HeartListPresenterImpl.this.loading = false;
                    // Empty replies reset loading but leave the view unnotified.
                    if (data != null && data.getData() != null) {
                        if (HeartListPresenterImpl.this.view != null) {
                            HeartListPresenterImpl.this.view.showHeartList(data.getData(), false);
                        }
                        // Only page 1 overwrites the cache, keyed by heart id: heart id 7 gives
                        // KEY_GET_BOOM_LIST_7.
                        if (page == 1) {
                            CacheManager.getInstance().putString("KEY_GET_BOOM_LIST_" + heart_id, new GsonParser().toJson(data.getData()));
                        }
                    }
                }

                public void doAfterAscTaskError(ApiError error) {
                    HeartListPresenterImpl.this.loading = false;
                    if (HeartListPresenterImpl.this.view != null) {
                        HeartListPresenterImpl.this.view.showError(error);
                    }
                }

                public void dobeforeAscTask() {
                }
            }, heart_id, page + "").executeTask(new String[0]);
        }
    }
}
