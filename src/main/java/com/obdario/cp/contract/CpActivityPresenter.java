package com.obdario.cp.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpRankDataResult;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.cp.task.CpRankDataTask;
import com.obdario.cp.task.CpRankTypeTask;
import com.obdario.cp.task.CpValueDetailTask;

import java.util.HashMap;

/**
 * CP 榜单与 CP 值明细的 presenter：每个构造方法绑定一个 view 并把自己交给它（setPresenter），
 * 结果只回调给这个 view。
 * HomeView 里其余的请求属于 CP 首页一类的页面，这些页面不在本构建里，也没有 view 绑定到这里，
 * 所以那些方法不发请求。
 */
public class CpActivityPresenter implements CpHomeContract.HomeView {

    private CpHomeContract.RankTypeView rankTypeView;
    private CpHomeContract.RankListView rankListView;
    private CpHomeContract.ValueDetailView valueDetailView;

    public CpActivityPresenter(CpHomeContract.RankTypeView view) {
        this.rankTypeView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.RankListView view) {
        this.rankListView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.ValueDetailView view) {
        this.valueDetailView = view;
        view.setPresenter(this);
    }

    @Override
    public void requestRankTypes(String rankDate) {
        new CpRankTypeTask(new AsyncTaskCallback<CpRankTypeResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankTypeResult result) {
                if (rankTypeView != null) {
                    rankTypeView.showRankTypes(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (rankTypeView != null) {
                    rankTypeView.onRequestFailed(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, rankDate).execute();
    }

    @Override
    public void updateDailyProgress(String rankType, final String rankSubType, final int offset, int pageSize) {
        new CpRankDataTask(new AsyncTaskCallback<CpRankDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankDataResult result) {
                if (rankListView != null && result != null) {
                    rankListView.showRankList(rankSubType, offset, result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (rankListView != null) {
                    rankListView.onRequestFailed(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, rankType, rankSubType, offset, pageSize).execute();
    }

    @Override
    public void showCountTip(String cpId, int pageNumber) {
        new CpValueDetailTask(new AsyncTaskCallback<CpValueDetailResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpValueDetailResult result) {
                if (valueDetailView != null) {
                    valueDetailView.showValueDetail(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (valueDetailView != null) {
                    valueDetailView.onError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId, pageNumber).execute();
    }

    @Override
    public void detachView() {
        rankTypeView = null;
        rankListView = null;
        valueDetailView = null;
    }

    // ---- CP 首页一类页面的请求：本构建里没有绑定到这里的 view ----

    @Override
    public void requestGiftData(String cpId) {
    }

    @Override
    public void requestValueDetail(String cpId) {
        showCountTip(cpId, 1);
    }

    @Override
    public void requestLevelInfo(String cpId) {
    }

    @Override
    public void requestRelieve(String cpId, String reason) {
    }

    @Override
    public void requestRankType(String type) {
        requestRankTypes(type);
    }

    @Override
    public void requestToInvite(String userId, String source) {
    }

    @Override
    public void requestSetting() {
    }

    @Override
    public void requestTitle(String cpId) {
    }

    @Override
    public void requestAlbumConfig(String cpId) {
    }

    @Override
    public void goRedTaskAct(String act, long deltaMillis) {
    }

    @Override
    public void goVideoChat(String cpId, HashMap<String, String> params) {
    }

    @Override
    public void onResultCode(int code, String msg) {
    }

    @Override
    public void requestHomeData(String cpId) {
    }

    @Override
    public void updateBackground(String cpId, boolean isTodaySigned) {
    }

    @Override
    public void requestInviteSucceed(String cpId) {
    }

    @Override
    public void onDataResult(int code, String msg) {
    }

    @Override
    public void requestAlbumPhotos(String cpId, String albumId, int page, int size) {
    }

    @Override
    public void refreshHomeData(String cpId, boolean showLoading) {
    }

    @Override
    public void showTaskTips(String taskDesc, int taskStatus) {
    }

    @Override
    public void requestFromInvite(String inviteCode) {
    }

    @Override
    public void requestLoveConfession(String userId, String content) {
    }

    @Override
    public void requestRemindClock(String cpId) {
    }

    @Override
    public void requestRelieveInfo(String cpId) {
    }

    @Override
    public void requestUpgrade(String cpId) {
    }

    @Override
    public void requestCoverUpload(String imagePath) {
    }

    @Override
    public void requestDailyList(String cpId) {
    }

    @Override
    public void requestRankData(String cpId, String type) {
    }

    @Override
    public void requestRankTags(String cpId) {
    }
}
