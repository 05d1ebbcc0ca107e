/*
 * Sends CP requests as async tasks and hands each result to the one screen view that built this
 * presenter. Each constructor stores its view in a dedicated field and calls setPresenter on it,
 * so every other view field stays null; each success and error callback checks its own field, so a
 * request made through a presenter bound to a different view still runs but its result is dropped.
 * detachView clears all fields, after which late callbacks are dropped the same way. Constructors
 * start no task; requests begin only when a HomeView method is called.
 */
package com.obdario.cp.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.CPSettingBean;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.bean.CpTitleBean;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpRankDataResult;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.cp.task.CpFromInviteTask;
import com.obdario.cp.task.CpHomeDataTask;
import com.obdario.cp.task.CpInviteTask;
import com.obdario.cp.task.CpLevelTask;
import com.obdario.cp.task.CpRankDataTask;
import com.obdario.cp.task.CpRankTypeTask;
import com.obdario.cp.task.CpRelieveTask;
import com.obdario.cp.task.CpRelieveTask2;
import com.obdario.cp.task.CpRankTask;
import com.obdario.cp.task.CpSettingTask;
import com.obdario.cp.task.CpTitleTask;
import com.obdario.cp.task.CpValueDetailTask;

import java.util.HashMap;

/**
 * CP 榜单、CP 值明细、CP 首页、邀请页、解除页、等级页与设置页（设置、称号、榜单设置）的 presenter：每个构造方法绑定一个 view 并把自己交给它
 * （setPresenter），结果只回调给这个 view。
 * HomeView 里其余的请求没有 view 绑定到这里，那些方法不发请求。
 */
public class CpActivityPresenter implements CpHomeContract.HomeView {

    /**
     * One field per view type; the constructor used sets one of them and the rest stay null, which
     * is what makes the callbacks below skip screens this presenter was not built for.
     */
    private CpHomeContract.RankTypeView rankTypeView;
    private CpHomeContract.RankListView rankListView;
    private CpHomeContract.ValueDetailView valueDetailView;
    private CpHomeContract.ClockView clockView;
    private CpHomeContract.FromInviteView fromInviteView;
    private CpHomeContract.RelieveView relieveView;
    private CpHomeContract.ToInviteView toInviteView;
    private CpHomeContract.LevelView levelView;
    private CpHomeContract.TitleView titleView;
    private CpHomeContract.RankView rankView;
    private CpHomeContract.SettingView settingView;
    /**
     * Set only by the SettingView constructor; under any other constructor it stays null and
     * requestSetting passes null to CpSettingTask.
     */
    private String settingCpId;

    /**
     * The view is stored before setPresenter is called, so a view that starts a request from
     * inside setPresenter already has its result routed back to it; the constructors below keep
     * the same order.
     */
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

    public CpActivityPresenter(CpHomeContract.ClockView view) {
        this.clockView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.FromInviteView view) {
        this.fromInviteView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.RelieveView view) {
        this.relieveView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.ToInviteView view) {
        this.toInviteView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.LevelView view) {
        this.levelView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.TitleView view) {
        this.titleView = view;
        view.setPresenter(this);
    }

    public CpActivityPresenter(CpHomeContract.RankView view) {
        this.rankView = view;
        view.setPresenter(this);
    }

    /** 设置页的 requestSetting 不带参数，取的是这里的 cpId */
    public CpActivityPresenter(CpHomeContract.SettingView view, String cpId) {
        // Both the view and cpId are stored before setPresenter, so a requestSetting issued at
        // once already uses this cp id.
        this.settingView = view;
        this.settingCpId = cpId;
        view.setPresenter(this);
    }

    /**
     * Passes rankDate to CpRankTypeTask; on success the result is handed over without a null
     * check, so showRankTypes must cope with null, unlike most callbacks here, which drop a null
     * result.
     */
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

            // No work happens before the task starts, here or in any of the callbacks below.
            @Override
            public void dobeforeAscTask() {
            }
        }, rankDate).execute();
    }

    /**
     * Loads one page of a rank list with all four values going to CpRankDataTask. rankSubType and
     * offset are final because the callback hands them back with the data, so the list can tell
     * which sub-tab and position the page belongs to; a call with offset 20 gives showRankList 20
     * back.
     */
    @Override
    public void updateDailyProgress(String rankType, final String rankSubType, final int offset, int pageSize) {
        new CpRankDataTask(new AsyncTaskCallback<CpRankDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankDataResult result) {
                // Only getData() is passed on, so a null result is skipped here rather than
                // dereferenced.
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

    /**
     * Loads one page of CP value detail for cpId; requestValueDetail reuses it with page 1. Errors
     * go to the view's onError, not to showError as in the other requests.
     */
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

    /**
     * Clears every view field so callbacks from tasks still running find null and drop their
     * results; the tasks themselves are not stopped here. Nothing sets the fields again, so any
     * request made after this runs but reaches no view.
     */
    @Override
    public void detachView() {
        rankTypeView = null;
        rankListView = null;
        valueDetailView = null;
        clockView = null;
        fromInviteView = null;
        relieveView = null;
        toInviteView = null;
        levelView = null;
        titleView = null;
        rankView = null;
        settingView = null;
    }

    /** 解除页的数据（结果交给 RelieveView.refreshRelieveData） */
    @Override
    public void requestRelieveInfo(String cpId) {
        new CpRelieveTask(new AsyncTaskCallback<CpRelieveBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpRelieveBean result) {
                // A null result is dropped silently: the view gets neither data nor an error, and
                // the same holds for every success check below that tests result.
                if (relieveView != null && result != null) {
                    relieveView.refreshRelieveData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (relieveView != null) {
                    relieveView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId).execute();
    }

    /** 确认解除（结果交给 RelieveView.initUnfoldScreenStatusData） */
    @Override
    public void requestRelieve(String cpId, String reason) {
        new CpRelieveTask2(new AsyncTaskCallback<CpRelieveResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpRelieveResult result) {
                // Unlike the info request, the result is passed on even when null, so
                // initUnfoldScreenStatusData must handle null.
                if (relieveView != null) {
                    relieveView.initUnfoldScreenStatusData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (relieveView != null) {
                    relieveView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId).execute();
    }

    /** CP 首页的数据（结果交给 ClockView.initDataPageData） */
    @Override
    public void requestHomeData(String cpId) {
        new CpHomeDataTask(new AsyncTaskCallback<CpHomeDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpHomeDataResult result) {
                // Only a presenter built with a ClockView delivers home data; for any other screen
                // the result is discarded here.
                if (clockView != null && result != null) {
                    clockView.initDataPageData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (clockView != null) {
                    clockView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId).execute();
    }

    /** 向一位用户发 CP 邀请的页面数据（结果交给 FromInviteView.initCpFromInviteData） */
    @Override
    public void requestFromInvite(String inviteCode) {
        new CpFromInviteTask(new AsyncTaskCallback<CpFromInviteResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpFromInviteResult result) {
                // Needs both the bound view and a non-null result; otherwise the invite page gets
                // no callback at all.
                if (fromInviteView != null && result != null) {
                    fromInviteView.initCpFromInviteData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (fromInviteView != null) {
                    fromInviteView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, inviteCode).execute();
    }

    /** 收到的 CP 邀请（userId 为邀请链接的参数；结果交给 ToInviteView.initInviteCode） */
    @Override
    public void requestToInvite(String userId, String source) {
        new CpInviteTask(new AsyncTaskCallback<CpToInviteResult>() {
            @Override
            public void doAfterAscTaskSuccess(CpToInviteResult result) {
                // Hands the whole CpToInviteResult to initInviteCode; the view reads the invite
                // details from it.
                if (toInviteView != null && result != null) {
                    toInviteView.initInviteCode(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (toInviteView != null) {
                    toInviteView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userId).execute();
    }

    /** CP 等级与任务（结果交给 LevelView.showCpLevelInfo） */
    @Override
    public void requestLevelInfo(String cpId) {
        new CpLevelTask(new AsyncTaskCallback<CpLevelBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpLevelBean result) {
                // Shows the level screen only when this presenter was built with a LevelView and
                // the response is non-null.
                if (levelView != null && result != null) {
                    levelView.showCpLevelInfo(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (levelView != null) {
                    levelView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId).execute();
    }

    // ---- 其余请求：本构建里没有绑定到这里的 view ----

    @Override
    public void requestGiftData(String cpId) {
    }

    /**
     * Asks for the first page through showCountTip, so the result goes to ValueDetailView, not to
     * any other screen.
     */
    @Override
    public void requestValueDetail(String cpId) {
        showCountTip(cpId, 1);
    }

    /**
     * Forwards type as the rankDate argument of requestRankTypes, so the result goes to
     * RankTypeView.showRankTypes.
     */
    @Override
    public void requestRankType(String type) {
        requestRankTypes(type);
    }

    /** CP 设置页（结果交给 SettingView.refreshSettingInfo） */
    @Override
    public void requestSetting() {
        // Takes the cp id from settingCpId rather than a parameter, so it only makes sense on a
        // presenter built with the SettingView constructor.
        new CpSettingTask(new AsyncTaskCallback<CPSettingBean>() {
            @Override
            public void doAfterAscTaskSuccess(CPSettingBean result) {
                if (settingView != null && result != null) {
                    settingView.refreshSettingInfo(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (settingView != null) {
                    settingView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, settingCpId).execute();
    }

    /** CP 称号（结果交给 TitleView.refreshTitleData） */
    @Override
    public void requestTitle(String cpId) {
        new CpTitleTask(new AsyncTaskCallback<CpTitleBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpTitleBean result) {
                // A null result or a missing TitleView drops the data; errors still reach
                // showError whenever a TitleView is bound.
                if (titleView != null && result != null) {
                    titleView.refreshTitleData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (titleView != null) {
                    titleView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId).execute();
    }

    /**
     * Empty body: the caller gets no callback at all, neither success nor error, and the same
     * holds for the empty methods that follow.
     */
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

    /**
     * Empty, unlike requestHomeData: it neither reloads nor shows loading, whatever showLoading
     * says.
     */
    @Override
    public void refreshHomeData(String cpId, boolean showLoading) {
    }

    @Override
    public void showTaskTips(String taskDesc, int taskStatus) {
    }

    @Override
    public void requestLoveConfession(String userId, String content) {
    }

    /**
     * Empty here; the callback shown that receives a CpRemindClockResult is
     * CpContract.MainView.showClockRemind.
     */
    @Override
    public void requestRemindClock(String cpId) {
    }

    @Override
    public void requestUpgrade(String cpId) {
    }

    @Override
    public void requestCoverUpload(String imagePath) {
    }

    /**
     * Does nothing; CpContract.Presenter.loadDailyList is the daily-list entry shown in this code.
     */
    @Override
    public void requestDailyList(String cpId) {
    }

    @Override
    public void requestRankData(String cpId, String type) {
    }

    /** 榜单设置（结果交给 RankView.refreshRankData） */
    @Override
    public void requestRankTags(String cpId) {
        // Results go to RankView, not to RankTypeView or RankListView, which are fed by other
        // tasks.
        new CpRankTask(new AsyncTaskCallback<CpRankBean>() {
            @Override
            public void doAfterAscTaskSuccess(CpRankBean result) {
                if (rankView != null && result != null) {
                    rankView.refreshRankData(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (rankView != null) {
                    rankView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, cpId).execute();
    }
}
