/*
 * Serves two screens from one presenter: one shows intimacy details and crystal flowers, the other
 * shows love-history data. Each constructor attaches one view and leaves the other null, and every
 * callback checks the view it targets. Intimacy details are cached as JSON under a key built from
 * the signed-in user's id and the two ids passed in. loadCachedIntimacy reads that entry for an
 * immediate display, and loadIntimacyDetails fetches fresh data and rewrites it.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult;
import com.obdario.chat.asynctask.CrystalFlowerDetailsTask;
import com.obdario.chat.asynctask.IntimacyDetailsTask;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.control.init.ApplicationBase;

import dynamic.publish.LoveHistoryInitTask;

/**
 * 爱情史
 */
public class IntimacyPresenterImpl implements LoveHistoryContract.IntimacyPresenter {

    private LoveHistoryContract.IntimacyView intimacyView;
    private LoveHistoryContract.LoveHistoryView loveHistoryView;

    /**
     * Shared by the cache write in loadIntimacyDetails and the cache read in loadCachedIntimacy,
     * so both sides use the same JSON mapping of IntimacyDetailsBean.
     */
    private GsonParser jsonParser = new GsonParser();

    public IntimacyPresenterImpl(LoveHistoryContract.IntimacyView intimacyView) {
        this.intimacyView = intimacyView;
        intimacyView.setPresenter(this);
    }

    public IntimacyPresenterImpl(LoveHistoryContract.LoveHistoryView loveHistoryView) {
        this.loveHistoryView = loveHistoryView;
        loveHistoryView.setPresenter(this);
    }

    @Override
    public void detachView() {
        intimacyView = null;
        loveHistoryView = null;
    }

    @Override
    public void loadCachedIntimacy(String userid, String otherid) {
        // The key is a fixed prefix followed by the signed-in user's id, userid and otherid,
        // joined with underscores. For ids A, B and C it is key_intimacy_home_A_B_C, and it must
        // match the key written in loadIntimacyDetails. An empty or missing entry shows nothing.
        String cacheString =
                CacheManager.getInstance().getString(
                        "key_intimacy_home_" + ApplicationBase.getUserInfo().getUserid() + "_" + userid + "_" + otherid);
        if (StringUtils2.isNotEmpty(cacheString)) {
            IntimacyDetailsBean intimacyDetailsBean = jsonParser.fromJson(cacheString, IntimacyDetailsBean.class);
            if (intimacyView != null) {
                intimacyView.showIntimacy(intimacyDetailsBean);
            }
        }
    }

    @Override
    public void loadLoveHistory() {
        new LoveHistoryInitTask(new AsyncTaskCallback<LoveHistoryInitResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(LoveHistoryInitResult initResult) {
                if (loveHistoryView != null) {
                    loveHistoryView.showLoveHistory(initResult);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (loveHistoryView != null) {
                    // A toast appears only while the love-history view is attached and the error
                    // has a non-empty message. The view's load-error state is shown whenever the
                    // view is attached, with or without a message.
                    if (apiError != null && StringUtils2.isNotEmpty(apiError.getMessage())) {
                        ToastUtil.showError(apiError.getMessage());
                    }
                    loveHistoryView.showLoadError();
                }
            }
        }, "friend_details").execute();
    }

    @Override
    public void loadCrystalFlowers(String otherid) {
        // The static running flag guards across all instances. While it is true this method
        // returns without sending a request. The flag is set before the task starts, so repeated
        // calls start no duplicate requests while it stays set.
        if (CrystalFlowerDetailsTask.isRunning) {
            return;
        }

        CrystalFlowerDetailsTask.isRunning = true;
        new CrystalFlowerDetailsTask(otherid, new AsyncTaskCallback<CrystalFlowerDetailsResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CrystalFlowerDetailsResult detailsResult) {
                if (intimacyView != null) {
                    intimacyView.showCrystalFlowers(detailsResult);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (intimacyView != null) {
                    intimacyView.showError(apiError);
                }
            }
        }).execute();
    }

    @Override
    public void loadIntimacyDetails(final String userid, final String otherid) {
        new IntimacyDetailsTask(new AsyncTaskCallback<IntimacyDetailsBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(IntimacyDetailsBean intimacyDetailsBean) {
                // The cache is written only when the intimacy view is still attached and the bean
                // is non-null. A result that arrives after detachView is therefore neither shown
                // nor cached. A null bean with an attached view shows the load error instead.
                if (intimacyView != null && intimacyDetailsBean != null) {
                    CacheManager.getInstance().putString(
                            "key_intimacy_home_" + ApplicationBase.getUserInfo().getUserid() + "_" + userid + "_" + otherid,
                            jsonParser.toJson(intimacyDetailsBean));
                    intimacyView.showIntimacyUpdated(intimacyDetailsBean);
                } else if (intimacyView != null) {
                    intimacyView.showLoadError();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (intimacyView != null) {
                    intimacyView.showLoadError();
                }
            }
        }, userid, otherid).execute();
    }

    @Override
    public void start() {
    }

}
