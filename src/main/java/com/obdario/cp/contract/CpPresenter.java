/*
 * Connects the couple-feature screens to their background requests: each public method builds one
 * async task around an AsyncTaskCallback, passes its arguments through, and calls execute(). When
 * the task finishes, the success or error callback sends the result to one view field, and only if
 * that field is not null. Each constructor stores its single view argument and hands this
 * presenter back through setPresenter. The fields are private and are set only in constructors or
 * cleared in releaseViews, so at most one view field is non-null per instance, and results meant
 * for any other view are dropped. After releaseViews, results from tasks still running are
 * discarded, apart from a few toast, event and chat side effects that run without a view check.
 */
package com.obdario.cp.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.cp.bean.result.CpAchieveResult;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.bean.result.CpDailyListResult;
import com.obdario.cp.bean.result.CpDailyPublishResult;
import com.obdario.cp.bean.result.CpLockResult;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;
import com.obdario.cp.bean.result.CpMemorialDayResult;
import com.obdario.cp.bean.result.CpMemorialFirstResult;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.obdario.cp.bean.result.CpQuestionHistoryResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;
import com.obdario.cp.task.CpAchieveTask;
import com.obdario.cp.task.CpAlbumTimelineTask;
import com.obdario.cp.task.CpAnswersDetailsTask;
import com.obdario.cp.task.CpBaseBeanTask;
import com.obdario.cp.task.CpClockDateTask;
import com.obdario.cp.task.CpClockInPageTask;
import com.obdario.cp.task.CpClockTask;
import com.obdario.cp.task.CpDailyConfigTask;
import com.obdario.cp.task.CpDailyListTask;
import com.obdario.cp.task.CpDailyPublishTask;
import com.obdario.cp.task.CpImageUploadTask;
import com.obdario.cp.task.CpLockTask;
import com.obdario.cp.task.CpMapBaseBeanTask;
import com.obdario.cp.task.CpMapRequestBeanTask;
import com.obdario.cp.task.CpMapRequestTask;
import com.obdario.cp.task.CpMemorialDayDetailsTask;
import com.obdario.cp.task.CpMemorialDayTask;
import com.obdario.cp.task.CpMemorialFirstTask;
import com.obdario.cp.task.CpOperationTask;
import com.obdario.cp.task.CpPairActionTask;
import com.obdario.cp.task.CpPairRequestTask;
import com.obdario.cp.task.CpParamMapTask;
import com.obdario.cp.task.CpQuestionAnswersTask;
import com.obdario.cp.task.CpQuestionAnswersTask2;
import com.obdario.cp.task.CpQuestionHistoryTask;
import com.obdario.cp.task.CpRemindClockTask;
import com.obdario.cp.task.CpRingBoxDetailsTask;
import com.obdario.cp.task.CpSimpleActionTask;
import com.obdario.cp.task.CpSingleActionTask;
import com.obdario.cp.task.CpStatusTask;
import com.obdario.cp.task.CpStringBaseBeanTask;
import com.obdario.cp.task.CpUnfoldScreenActionTask;
import com.obdario.cp.task.CpUnfoldScreenActionTask2;
import com.obdario.cp.task.CpUnfoldScreenDetailsTask;
import com.obdario.cp.task.CpUnfoldScreenEditTask;
import com.obdario.cp.task.CpUnfoldScreenHistoryTask;
import com.obdario.cp.task.CpUnfoldScreenIntroduceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CpPresenter implements CpContract.Presenter {

    /**
     * Assigned only by the MainView constructor. Clock-in page, clock date, clock save, clock
     * update, clock-in and reminder results arrive here, along with their errors.
     */
    private CpContract.MainView mainView;
    /**
     * Typed as UnfoldStatusView and assigned only by that constructor; loadMemorialDay is the only
     * method that delivers to it.
     */
    private CpContract.UnfoldStatusView memorialFirstView;
    private CpContract.AlbumView albumView;
    private CpContract.DailyView dailyView;
    private CpContract.MemorialView memorialView;
    private CpContract.DailyRecordView dailyRecordView;
    private CpContract.AchieveView achieveView;
    private CpContract.DailyConfigView dailyConfigView;
    private CpContract.DailyHistoryView dailyHistoryView;
    private CpContract.UnfoldSettingView unfoldSettingView;
    private CpContract.QuestionView questionView;
    /**
     * Typed as DailyPublishView; showRingBoxTip delivers its paged history results here.
     */
    private CpContract.DailyPublishView questionHistoryView;
    private CpContract.AnswersView answersView;
    private CpContract.UnfoldIntroView unfoldIntroView;
    private CpContract.UnfoldEditView unfoldEditView;
    private CpContract.LockView lockView;
    private CpContract.UnfoldDetailsView unfoldDetailsView;
    /**
     * Typed as RemindView and assigned only by the RemindView constructor; showParams notifies it
     * through onUnfoldSaved.
     */
    private CpContract.RemindView unfoldStatusView;
    private CpContract.UnfoldActionView unfoldActionView;
    private CpContract.RingBoxView ringBoxView;

    /**
     * Stores the view first and then calls setPresenter(this), so the view holds a back-reference
     * before any request starts. A null view throws NullPointerException on that call.
     */
    public CpPresenter(CpContract.MainView view) {
        this.mainView = view;
        this.mainView.setPresenter(this);
    }

    /**
     * Fetches answer details through CpAnswersDetailsTask with the raw params string. Only a
     * presenter built with an AnswersView sees the result or the error.
     */
    @Override
    public void showPageTitle(final String params) {
        new CpAnswersDetailsTask(new AsyncTaskCallback<CpAnswersDetailsResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpAnswersDetailsResult t) {
                // This field is null if the presenter was built for another view or after
                // releaseViews; the result is then dropped without notice.
                if (answersView != null) {
                    answersView.showAnswersDetails(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (answersView != null) {
                    answersView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Sends params and pairId through CpPairRequestTask. On success the original params string
     * goes back with the result, so the history view can tell which request this reply answers.
     */
    @Override
    public void showPairDetail(final String params, final String pairId) {
        new CpPairRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (dailyHistoryView != null) {
                    dailyHistoryView.onDailyResult(t, params);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                // Failures here go to onDailyNetError rather than showError, the same error
                // channel submitDailyAction uses.
                if (dailyHistoryView != null) {
                    dailyHistoryView.onDailyNetError(e);
                }
            }
        }, params, pairId).execute();
    }

    /**
     * Runs CpSimpleActionTask and passes the plain BaseBean result to
     * questionView.onQuestionAction.
     */
    @Override
    public void showEditFailed(String params) {
        new CpSimpleActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (questionView != null) {
                    questionView.onQuestionAction(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (questionView != null) {
                    questionView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Runs CpUnfoldScreenActionTask and sends the result to unfoldActionView.showActionResult.
     * showExpireTip feeds the same view method through CpUnfoldScreenActionTask2, so the view
     * cannot tell which task produced a result.
     */
    @Override
    public void showSaveFailed(String params) {
        new CpUnfoldScreenActionTask(new AsyncTaskCallback<CpUnfoldScreenActionResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenActionResult t) {
                if (unfoldActionView != null) {
                    unfoldActionView.showActionResult(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads daily configuration through CpDailyConfigTask for dailyConfigView.
     */
    @Override
    public void showDeleteTip(String params) {
        new CpDailyConfigTask(new AsyncTaskCallback<CpDailyConfigResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpDailyConfigResult t) {
                if (dailyConfigView != null) {
                    dailyConfigView.showDailyConfig(t);
                }
            }

            // Failures are swallowed: dailyConfigView gets no error callback, so it keeps whatever
            // it showed before the request.
            @Override
            public void doAfterAscTaskError(ApiError e) {

            }
        }, params).execute();
    }

    /**
     * Loads unfold-screen details through CpUnfoldScreenDetailsTask and delivers them, or the
     * error, to unfoldDetailsView.
     */
    @Override
    public void showShareTip(final String params) {
        new CpUnfoldScreenDetailsTask(new AsyncTaskCallback<CpUnfoldScreenDetailsPageResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenDetailsPageResult t) {
                if (unfoldDetailsView != null) {
                    unfoldDetailsView.showUnfoldDetails(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldDetailsView != null) {
                    unfoldDetailsView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Runs CpLockTask and sends the lock result to lockView.showLockResult.
     */
    @Override
    public void showNoticeText(String params) {
        new CpLockTask(new AsyncTaskCallback<CpLockResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpLockResult t) {
                if (lockView != null) {
                    lockView.showLockResult(t);
                }
            }

            // Errors are ignored, so lockView hears nothing when the request fails.
            @Override
            public void doAfterAscTaskError(ApiError e) {

            }
        }, params).execute();
    }

    /**
     * Unlike most tasks here, CpRingBoxDetailsTask takes params before the callback, and execute()
     * is called with no extra arguments.
     */
    @Override
    public void showQuestionTip(String params) {
        new CpRingBoxDetailsTask(params, new AsyncTaskCallback<CpRingBoxDetailsResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpRingBoxDetailsResult t) {
                if (ringBoxView != null) {
                    ringBoxView.showRingBoxDetails(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (ringBoxView != null) {
                    ringBoxView.showError(e);
                }
            }
        }).execute();
    }

    /**
     * Runs CpQuestionAnswersTask2 with params only. showSummaryPair sends its results to the same
     * questionView.showQuestionAnswers through CpQuestionAnswersTask with an added tag.
     */
    @Override
    public void showTabTip(String params) {
        new CpQuestionAnswersTask2(new AsyncTaskCallback<CpQuestionAnswersResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpQuestionAnswersResult t) {
                if (questionView != null) {
                    questionView.showQuestionAnswers(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (questionView != null) {
                    questionView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Same callbacks as showSaveFailed, but the request goes through CpUnfoldScreenActionTask2.
     */
    @Override
    public void showExpireTip(String params) {
        new CpUnfoldScreenActionTask2(new AsyncTaskCallback<CpUnfoldScreenActionResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenActionResult t) {
                if (unfoldActionView != null) {
                    unfoldActionView.showActionResult(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Runs CpSingleActionTask and sends the result to two possible views. Because each presenter
     * holds at most one view, only the one that was bound reacts: onUnfoldAction on a details
     * view, showUnfoldBase on an action view.
     */
    @Override
    public void showLockTip(String params) {
        new CpSingleActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (unfoldDetailsView != null) {
                    unfoldDetailsView.onUnfoldAction(t);
                }
                if (unfoldActionView != null) {
                    unfoldActionView.showUnfoldBase(t);
                }
            }

            // Errors fan out to the same two views, so whichever one is bound sees the failure.
            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldDetailsView != null) {
                    unfoldDetailsView.showError(e);
                }
                if (unfoldActionView != null) {
                    unfoldActionView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads the clock-in page through CpClockInPageTask for mainView.showClockInPage.
     */
    @Override
    public void showEmptyTip(String params) {
        new CpClockInPageTask(new AsyncTaskCallback<CpClockInPageResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpClockInPageResult t) {
                if (mainView != null) {
                    mainView.showClockInPage(t);
                }
            }

            // Errors are ignored, so a failed page load leaves mainView without a callback.
            @Override
            public void doAfterAscTaskError(ApiError e) {

            }
        }, params).execute();
    }

    /**
     * Runs CpOperationTask, but on success the result bean t is not passed on; the action view
     * gets back the params string it sent, through showUnfoldError.
     */
    @Override
    public void showSummary(final String params) {
        new CpOperationTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (unfoldActionView != null) {
                    unfoldActionView.showUnfoldError(params);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Sends the whole parameter map through CpMapBaseBeanTask; the map's "method" entry decides
     * whether success reaches the view.
     */
    @Override
    public void showDetailParams(HashMap<String, String> params) {
        new CpMapBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (dailyRecordView != null) {
                    // sort requests do not notify the view
                    String method = params.get("method");
                    if (!"sort".equals(method)) {
                        dailyRecordView.onMemorialAction(t);
                    }
                }
            }

            // Errors reach dailyRecordView whatever the method value is, so sort failures are
            // still shown.
            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (dailyRecordView != null) {
                    dailyRecordView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads memorial day data through CpMemorialDayTask for the UnfoldStatusView held in
     * memorialFirstView.
     */
    @Override
    public void loadMemorialDay(String params) {
        new CpMemorialDayTask(new AsyncTaskCallback<CpMemorialDayResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpMemorialDayResult t) {
                if (memorialFirstView != null) {
                    memorialFirstView.showMemorialDay(t);
                }
            }

            // Errors are dropped; the view is not told the request failed.
            @Override
            public void doAfterAscTaskError(ApiError e) {

            }
        }, params).execute();
    }

    /**
     * Runs CpBaseBeanTask and reports success through mainView.onClockSaved. showMessage uses the
     * same callback with CpStatusTask, so the view sees only the bean and not which request ran.
     */
    @Override
    public void submitClockAction(String params) {
        new CpBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (mainView != null) {
                    mainView.onClockSaved(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (mainView != null) {
                    mainView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads the first memorial entry through CpMemorialFirstTask. The result goes to
     * dailyRecordView, not memorialView.
     */
    @Override
    public void loadMemorialFirst(String params) {
        new CpMemorialFirstTask(new AsyncTaskCallback<CpMemorialFirstResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpMemorialFirstResult t) {
                if (dailyRecordView != null) {
                    dailyRecordView.showMemorialFirst(t);
                }
            }

            // Failures are ignored, so dailyRecordView only ever receives successful results from
            // this call.
            @Override
            public void doAfterAscTaskError(ApiError e) {

            }
        }, params).execute();
    }

    /**
     * Loads unfold-screen introduction data through CpUnfoldScreenIntroduceTask, sending the
     * result or the error to unfoldIntroView.
     */
    @Override
    public void loadUnfoldIntroduce(String params) {
        new CpUnfoldScreenIntroduceTask(new AsyncTaskCallback<CpUnfoldScreenIntroduceResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenIntroduceResult t) {
                if (unfoldIntroView != null) {
                    unfoldIntroView.showUnfoldIntroduce(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldIntroView != null) {
                    unfoldIntroView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Runs CpStringBaseBeanTask and reports success through mainView.onClockUpdated, which keeps
     * it apart from the onClockSaved path.
     */
    @Override
    public void submitClockUpdate(String params) {
        new CpStringBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (mainView != null) {
                    mainView.onClockUpdated(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (mainView != null) {
                    mainView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Posts an action for pairId through CpPairActionTask and echoes params back with the result,
     * so dailyHistoryView can match the reply to the operation it started.
     */
    @Override
    public void submitDailyAction(final String params, final String pairId) {
        new CpPairActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (dailyHistoryView != null) {
                    dailyHistoryView.onDailyOperationResult(t, params);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (dailyHistoryView != null) {
                    dailyHistoryView.onDailyNetError(e);
                }
            }
        }, params, pairId).execute();
    }

    /**
     * Loads editable unfold-screen data through CpUnfoldScreenEditTask for unfoldEditView.
     */
    @Override
    public void loadUnfoldEdit(String params) {
        new CpUnfoldScreenEditTask(new AsyncTaskCallback<CpUnfoldScreenEditResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenEditResult t) {
                if (unfoldEditView != null) {
                    unfoldEditView.showUnfoldEdit(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldEditView != null) {
                    unfoldEditView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads memorial day details through CpMemorialDayDetailsTask for memorialView, sending the
     * result or the error there.
     */
    @Override
    public void loadMemorialDayDetails(String params) {
        new CpMemorialDayDetailsTask(new AsyncTaskCallback<CpMemorialDayDetailsResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpMemorialDayDetailsResult t) {
                if (memorialView != null) {
                    memorialView.showMemorialDayDetails(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (memorialView != null) {
                    memorialView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * The task is built with date before params, the reverse of this method's parameter order. The
     * date is also handed back with the result, so mainView knows which day the data belongs to.
     */
    @Override
    public void loadClockDate(String params, final String date) {
        new CpClockDateTask(new AsyncTaskCallback<CpClockDateResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpClockDateResult t) {
                if (mainView != null) {
                    mainView.showClockDate(t, date);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (mainView != null) {
                    // marks the error as coming from the clock date request
                    e.setTag(Integer.valueOf(1));
                    mainView.showError(e);
                }
            }
        }, date, params).execute();
    }

    /**
     * Loads achievement data through CpAchieveTask for achieveView, sending the result or the
     * error there.
     */
    @Override
    public void loadAchieve(String params) {
        new CpAchieveTask(new AsyncTaskCallback<CpAchieveResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpAchieveResult t) {
                if (achieveView != null) {
                    achieveView.showAchieve(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (achieveView != null) {
                    achieveView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads album timeline data. The task receives position as text (position 3 becomes "3"), and
     * the int is handed back to showAlbumTimeline to match the result to the slot that asked for
     * it.
     */
    @Override
    public void showCountdown(String params, final int position) {
        new CpAlbumTimelineTask(new AsyncTaskCallback<CpAlbumTimelineResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpAlbumTimelineResult t) {
                if (albumView != null) {
                    albumView.showAlbumTimeline(t, position);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (albumView != null) {
                    albumView.showError(e);
                }
            }
        }, params, position + "").execute();
    }

    /**
     * Runs CpRemindClockTask; on success it may pass a chat message to ChatModuleManager before it
     * updates mainView.
     */
    @Override
    public void showDraftTip(String params) {
        new CpRemindClockTask(new AsyncTaskCallback<CpRemindClockResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpRemindClockResult t) {
                // The chat message is sent only when both t and its data are present. This runs
                // before, and apart from, the mainView check, so it still happens after
                // releaseViews. mainView still receives t even when the message was skipped.
                if (t != null && t.getData() != null) {
                    ChatModuleManager.getInstance().sendMessage(t.getData().getMessage_info());
                }
                if (mainView != null) {
                    mainView.showClockRemind(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (mainView != null) {
                    mainView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Sends a parameter map through CpParamMapTask and reports the bean to
     * memorialView.onMemorialDetailAction.
     */
    @Override
    public void showExtraParams(HashMap<String, String> params) {
        new CpParamMapTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (memorialView != null) {
                    memorialView.onMemorialDetailAction(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (memorialView != null) {
                    memorialView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Sends a parameter map through CpMapRequestTask. On success three things happen in order: the
     * answers view is notified, the response content may be toasted, and an event is posted.
     */
    @Override
    public void showHeaderParams(final HashMap<String,String> params) {
        new CpMapRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (answersView != null) {
                    answersView.onAnswerAction(t);
                }

                // The null check on t keeps the toast from throwing; StringUtils2.isNotEmpty
                // decides whether there is text worth showing.
                if (t !=null  && StringUtils2.isNotEmpty(t.getContent())){
                    ToastUtil.show(t.getContent());
                }

                // Runs on every success, even when answersView is null, and carries the request's
                // params map so listeners can see what was submitted. Failures post no event.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_022",params));
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (answersView != null) {
                    answersView.showError(e);
                }
            }
        },params).execute();
    }

    /**
     * Runs CpStatusTask and reuses mainView.onClockSaved for success, the same callback as
     * submitClockAction.
     */
    @Override
    public void showMessage(String params) {
        new CpStatusTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (mainView != null) {
                    mainView.onClockSaved(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (mainView != null) {
                    mainView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Loads a daily list for a date range through CpDailyListTask. Both dates are echoed back with
     * the result, so the view knows which range the list covers.
     */
    @Override
    public void showNameInfo(final String params, final String startDate, final String endDate) {
        new CpDailyListTask(new AsyncTaskCallback<CpDailyListResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpDailyListResult t) {
                if (dailyHistoryView != null) {
                    dailyHistoryView.showDailyList(t, startDate, endDate);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (dailyHistoryView != null) {
                    dailyHistoryView.showError(e);
                }
            }
        }, params, startDate, endDate).execute();
    }

    /**
     * Runs CpClockTask with params and tag. The result goes to mainView.showClockIn, but the tag
     * is not echoed back the way showClockDate receives its date.
     */
    @Override
    public void showTagPair(String params, String tag) {
        new CpClockTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (mainView != null) {
                    mainView.showClockIn(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (mainView != null) {
                    mainView.showError(e);
                }
            }
        }, params, tag).execute();
    }

    /**
     * Like showTabTip, but uses CpQuestionAnswersTask and also passes tag to the task.
     */
    @Override
    public void showSummaryPair(String params, String tag) {
        new CpQuestionAnswersTask(new AsyncTaskCallback<CpQuestionAnswersResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpQuestionAnswersResult t) {
                if (questionView != null) {
                    questionView.showQuestionAnswers(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (questionView != null) {
                    questionView.showError(e);
                }
            }
        }, params, tag).execute();
    }

    /**
     * Clears every view reference so callbacks from tasks still running find null and skip their
     * view calls. Without it, a task finishing after the view is gone would still call into that
     * view. The toast, event and chat calls in showHeaderParams, showSelectedItems and
     * showDraftTip are not guarded by a view check and still run.
     */
    @Override
    public void releaseViews() {
        mainView = null;
        memorialFirstView = null;
        albumView = null;
        dailyView = null;
        memorialView = null;
        dailyRecordView = null;
        achieveView = null;
        dailyConfigView = null;
        dailyHistoryView = null;
        unfoldSettingView = null;
        questionView = null;
        questionHistoryView = null;
        answersView = null;
        unfoldIntroView = null;
        unfoldEditView = null;
        lockView = null;
        unfoldDetailsView = null;
        unfoldStatusView = null;
        unfoldActionView = null;
        ringBoxView = null;
    }

    /**
     * Binds an UnfoldStatusView. The field name memorialFirstView is the one loadMemorialDay
     * reads.
     */
    public CpPresenter(CpContract.UnfoldStatusView view) {
        this.memorialFirstView = view;
        this.memorialFirstView.setPresenter(this);
    }

    /**
     * Sends a parameter map through CpMapRequestBeanTask. Success and failure go to either the
     * RemindView held in unfoldStatusView or to unfoldEditView, whichever one this instance was
     * built with.
     */
    @Override
    public void showParams(HashMap<String, String> params) {
        new CpMapRequestBeanTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (unfoldStatusView != null) {
                    unfoldStatusView.onUnfoldSaved(t);
                }
                if (unfoldEditView != null) {
                    unfoldEditView.onUnfoldEditSaved(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldStatusView != null) {
                    unfoldStatusView.showError(e);
                }
                if (unfoldEditView != null) {
                    unfoldEditView.showError(e);
                }
            }
        }, params).execute();
    }

    /**
     * Like the other view constructors: only albumView is set here, so only showCountdown delivers
     * anything to this instance.
     */
    public CpPresenter(CpContract.AlbumView view) {
        this.albumView = view;
        this.albumView.setPresenter(this);
    }

    public CpPresenter(CpContract.DailyView view) {
        this.dailyView = view;
        this.dailyView.setPresenter(this);
    }

    public CpPresenter(CpContract.MemorialView view) {
        this.memorialView = view;
        this.memorialView.setPresenter(this);
    }

    public CpPresenter(CpContract.DailyRecordView view) {
        this.dailyRecordView = view;
        this.dailyRecordView.setPresenter(this);
    }

    public CpPresenter(CpContract.AchieveView view) {
        this.achieveView = view;
        this.achieveView.setPresenter(this);
    }

    public CpPresenter(CpContract.DailyConfigView view) {
        this.dailyConfigView = view;
        this.dailyConfigView.setPresenter(this);
    }

    /**
     * Uploads the image paths with params and stateValue through CpImageUploadTask. On success it
     * posts an event with no value, toasts the response content, and then notifies dailyView.
     */
    @Override
    public void showSelectedItems(String params, ArrayList<String> paths, final String stateValue) {
        new CpImageUploadTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                // The event and the toast run before the dailyView check, so they happen even
                // after releaseViews.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_017"));
                ToastUtil.show(t.getContent());
                if (dailyView != null) {
                    dailyView.onDailyBaseAction(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (dailyView != null) {
                    dailyView.showError(e);
                }
            }
        }, params, paths, stateValue).execute();
    }

    /**
     * Loads question history through CpQuestionHistoryTask, passing a fixed "20" followed by the
     * page as text (page 2 becomes "2") and periodValue. The int page is handed back to
     * showQuestionHistory on success.
     */
    @Override
    public void showRingBoxTip(String params, final int page, String periodValue) {
        new CpQuestionHistoryTask(new AsyncTaskCallback<CpQuestionHistoryResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpQuestionHistoryResult t) {
                if (questionHistoryView != null) {
                    questionHistoryView.showQuestionHistory(t, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (questionHistoryView != null) {
                    questionHistoryView.showError(e);
                }
            }
        }, params, "20", page + "", periodValue).execute();
    }

    /**
     * Loads unfold-screen history. The argument order differs from showRingBoxTip: periodValue,
     * then the page as text, then "20" last. The int page is returned to
     * unfoldActionView.showUnfoldHistory.
     */
    @Override
    public void showPhotoTip(String params, String periodValue, final int page) {
        new CpUnfoldScreenHistoryTask(new AsyncTaskCallback<CpUnfoldScreenHistoryResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CpUnfoldScreenHistoryResult t) {
                if (unfoldActionView != null) {
                    unfoldActionView.showUnfoldHistory(t, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError e) {
                if (unfoldActionView != null) {
                    unfoldActionView.showError(e);
                }
            }
        }, params, periodValue, page + "", 20 + "").execute();
    }

    /**
     * Binds a DailyHistoryView. showPairDetail, submitDailyAction and showNameInfo report to it.
     */
    public CpPresenter(CpContract.DailyHistoryView view) {
        this.dailyHistoryView = view;
        this.dailyHistoryView.setPresenter(this);
    }

    public CpPresenter(CpContract.UnfoldSettingView view) {
        this.unfoldSettingView = view;
        this.unfoldSettingView.setPresenter(this);
    }

    /**
     * Passes all ten arguments to CpDailyPublishTask in their declared order. Only a successful
     * result reaches unfoldSettingView.showPublishResult.
     */
    @Override
    public void submitPrintJob(String params, String questionId, List<String> list, int recordId, int materialId, String content,
                               int printerId, int isCut, String appPath, String privateToken) {
        new CpDailyPublishTask(new AsyncTaskCallback<CpDailyPublishResult>() {

            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CpDailyPublishResult t) {
                if (unfoldSettingView != null) {
                    unfoldSettingView.showPublishResult(t);
                }
            }

            // Failures are dropped, so unfoldSettingView gets no callback when publishing fails.
            @Override
            public void doAfterAscTaskError(ApiError e) {

            }
        }, params, questionId, list, recordId, materialId, content, printerId, isCut, appPath, privateToken).execute();
    }

    public CpPresenter(CpContract.QuestionView view) {
        this.questionView = view;
        this.questionView.setPresenter(this);
    }

    /**
     * A DailyPublishView is stored in questionHistoryView, the field showRingBoxTip notifies.
     */
    public CpPresenter(CpContract.DailyPublishView view) {
        this.questionHistoryView = view;
        this.questionHistoryView.setPresenter(this);
    }

    public CpPresenter(CpContract.AnswersView view) {
        this.answersView = view;
        this.answersView.setPresenter(this);
    }

    public CpPresenter(CpContract.UnfoldIntroView view) {
        this.unfoldIntroView = view;
        this.unfoldIntroView.setPresenter(this);
    }

    public CpPresenter(CpContract.UnfoldEditView view) {
        this.unfoldEditView = view;
        this.unfoldEditView.setPresenter(this);
    }

    public CpPresenter(CpContract.LockView view) {
        this.lockView = view;
        this.lockView.setPresenter(this);
    }

    public CpPresenter(CpContract.UnfoldDetailsView view) {
        this.unfoldDetailsView = view;
        this.unfoldDetailsView.setPresenter(this);
    }

    public CpPresenter(CpContract.UnfoldActionView view) {
        this.unfoldActionView = view;
        this.unfoldActionView.setPresenter(this);
    }

    /**
     * A RemindView is stored in unfoldStatusView, the field showParams notifies through
     * onUnfoldSaved.
     */
    public CpPresenter(CpContract.RemindView view) {
        this.unfoldStatusView = view;
        this.unfoldStatusView.setPresenter(this);
    }

    public CpPresenter(CpContract.RingBoxView view) {
        this.ringBoxView = view;
        this.ringBoxView.setPresenter(this);
    }

    /**
     * Does nothing, so creating or starting the presenter sends no request; each load runs only
     * when its own method is called.
     */
    @Override
    public void start() {

    }
}
