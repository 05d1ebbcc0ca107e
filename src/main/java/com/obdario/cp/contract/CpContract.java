package com.obdario.cp.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;

/**
 * CP 各页面(打卡、相册、日记、纪念日、问答、告白屏、戒指盒...)与共用 CpPresenter 的契约:
 * 每个页面实现其 View, presenter 只回调创建它的那个 view.
 */
public interface CpContract {

    interface MainView extends BaseView<Presenter> {
        void showClockInPage(CpClockInPageResult result);

        void onClockSaved(BaseBean result);

        void onClockUpdated(BaseBean result);

        void showClockDate(CpClockDateResult result, String param);

        void showClockRemind(CpRemindClockResult result);

        void showClockIn(BaseBean result);
    }

    interface UnfoldStatusView extends BaseView<Presenter> {
        void showMemorialDay(CpMemorialDayResult result);
    }

    interface AlbumView extends BaseView<Presenter> {
        void showAlbumTimeline(CpAlbumTimelineResult result, int page);
    }

    interface DailyView extends BaseView<Presenter> {
        void onDailyBaseAction(BaseBean result);
    }

    interface MemorialView extends BaseView<Presenter> {
        void showMemorialDayDetails(CpMemorialDayDetailsResult result);

        void onMemorialDetailAction(BaseBean result);
    }

    interface DailyRecordView extends BaseView<Presenter> {
        void onMemorialAction(BaseBean result);

        void showMemorialFirst(CpMemorialFirstResult result);
    }

    interface AchieveView extends BaseView<Presenter> {
        void showAchieve(CpAchieveResult result);
    }

    interface DailyConfigView extends BaseView<Presenter> {
        void showDailyConfig(CpDailyConfigResult result);
    }

    interface DailyHistoryView extends BaseView<Presenter> {
        void onDailyResult(BaseBean result, String param);

        void onDailyNetError(ApiError error);

        void onDailyOperationResult(BaseBean result, String param);

        void showDailyList(CpDailyListResult result, String param1, String param2);
    }

    interface UnfoldSettingView extends BaseView<Presenter> {
        void showPublishResult(CpDailyPublishResult result);
    }

    interface QuestionView extends BaseView<Presenter> {
        void onQuestionAction(BaseBean result);

        void showQuestionAnswers(CpQuestionAnswersResult result);
    }

    interface DailyPublishView extends BaseView<Presenter> {
        void showQuestionHistory(BaseBean result, int page);
    }

    interface AnswersView extends BaseView<Presenter> {
        void showAnswersDetails(CpAnswersDetailsResult result);

        void onAnswerAction(BaseBean result);
    }

    interface UnfoldIntroView extends BaseView<Presenter> {
        void showUnfoldIntroduce(CpUnfoldScreenIntroduceResult result);
    }

    interface UnfoldEditView extends BaseView<Presenter> {
        void showUnfoldEdit(CpUnfoldScreenEditResult result);

        void onUnfoldEditSaved(BaseBean result);
    }

    interface LockView extends BaseView<Presenter> {
        void showLockResult(CpLockResult result);
    }

    interface UnfoldDetailsView extends BaseView<Presenter> {
        void showUnfoldDetails(CpUnfoldScreenDetailsPageResult result);

        void onUnfoldAction(BaseBean result);
    }

    interface RemindView extends BaseView<Presenter> {
        void onUnfoldSaved(BaseBean result);
    }

    interface UnfoldActionView extends BaseView<Presenter> {
        void showActionResult(CpUnfoldScreenActionResult result);

        void showUnfoldBase(BaseBean result);

        void showUnfoldError(String param);

        void showUnfoldHistory(CpUnfoldScreenHistoryResult result, int page);
    }

    interface RingBoxView extends BaseView<Presenter> {
        void showRingBoxDetails(CpRingBoxDetailsResult result);
    }

    interface Presenter extends BasePresenter {
        void showPageTitle(String params);

        void showPairDetail(String params, String pairId);

        void showEditFailed(String params);

        void showSaveFailed(String params);

        void showDeleteTip(String params);

        void showShareTip(String params);

        void showNoticeText(String params);

        void showQuestionTip(String params);

        void showTabTip(String params);

        void showExpireTip(String params);

        void showLockTip(String params);

        void showEmptyTip(String params);

        void showSummary(String params);

        void showDetailParams(HashMap<String, String> params);

        void loadMemorialDay(String params);

        void submitClockAction(String params);

        void loadMemorialFirst(String params);

        void loadUnfoldIntroduce(String params);

        void submitClockUpdate(String params);

        void submitDailyAction(String params, String pairId);

        void loadUnfoldEdit(String params);

        void loadMemorialDayDetails(String params);

        void loadClockDate(String params, String date);

        void loadAchieve(String params);

        void showCountdown(String params, int position);

        void showDraftTip(String params);

        void showExtraParams(HashMap<String, String> params);

        void showHeaderParams(HashMap<String,String> params);

        void showMessage(String params);

        void showNameInfo(String params, String startDate, String endDate);

        void showTagPair(String params, String tag);

        void showSummaryPair(String params, String tag);

        void releaseViews();

        void showParams(HashMap<String, String> params);

        void showSelectedItems(String params, ArrayList<String> paths, String stateValue);

        void showRingBoxTip(String params, int page, String periodValue);

        void showPhotoTip(String params, String periodValue, int page);

        void submitPrintJob(String params, String questionId, List<String> list, int recordId, int materialId, String content,
                               int printerId, int isCut, String appPath, String privateToken);
    }
}
