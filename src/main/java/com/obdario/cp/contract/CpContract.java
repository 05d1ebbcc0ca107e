/*
 * Declares the callback interface of each CP screen and the single Presenter they all share. Every
 * view extends BaseView<Presenter>, and several override its showError with a default that
 * forwards to a screen-specific error method, so an implementer writes only that method.
 * Presenter's default methods likewise forward the daily-list, like, delete and first-memorial
 * calls to abstract methods with less telling names, so the real request code belongs in those
 * targets.
 */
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
import com.obdario.cp.bean.result.CpQuestionHistoryResult;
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

    /**
     * Clock-in screen callbacks: page data, save and update outcomes as plain BaseBean, a month of
     * clock dates plus a string param, and the remind result whose DataBean carries a ChatMessage.
     */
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

    /**
     * The page number comes back alongside the timeline data.
     */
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

        void onRequestFailed(ApiError error);

        /**
         * Overrides BaseView's showError to call onRequestFailed; an implementer that also
         * overrides showError cuts that path.
         */
        @Override
        default void showError(ApiError error) {
            onRequestFailed(error);
        }

        void showMemorialFirst(CpMemorialFirstResult result);
    }

    interface AchieveView extends BaseView<Presenter> {
        void showAchieve(CpAchieveResult result);
    }

    interface DailyConfigView extends BaseView<Presenter> {
        void showDailyConfig(CpDailyConfigResult result);
    }

    /**
     * Has two error methods: showError leads only to onDailyListError, so onDailyNetError is never
     * reached through showError.
     */
    interface DailyHistoryView extends BaseView<Presenter> {
        void onDailyResult(BaseBean result, String param);

        void onDailyNetError(ApiError error);

        /** 点赞等操作的结果：param 为那一篇日记的 id */
        default void onDailyOperationResult(BaseBean result, String param) {
            // Passes param on as the id, so likes and other updates share the single onDailyUpdate
            // handler.
            onDailyUpdate(result, param);
        }

        void onDailyUpdate(BaseBean result, String id);

        void onDailyListError(ApiError error);

        @Override
        default void showError(ApiError error) {
            onDailyListError(error);
        }

        void showDailyList(CpDailyListResult result, String param1, String param2);
    }

    interface UnfoldSettingView extends BaseView<Presenter> {
        void showPublishResult(CpDailyPublishResult result);
    }

    interface QuestionView extends BaseView<Presenter> {
        void onQuestionAction(BaseBean result);

        void showQuestionAnswers(CpQuestionAnswersResult result);
    }

    /**
     * Receives a CpQuestionHistoryResult, whose data is the list itself, together with the page
     * number it belongs to.
     */
    interface DailyPublishView extends BaseView<Presenter> {
        void showQuestionHistory(CpQuestionHistoryResult result, int page);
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
        default void showUnfoldDetails(CpUnfoldScreenDetailsPageResult result) {
            // Forwards to onDetailsLoaded, so implementers override that method rather than this
            // one.
            onDetailsLoaded(result);
        }

        void onDetailsLoaded(CpUnfoldScreenDetailsPageResult result);

        void onLoadError(ApiError error);

        @Override
        default void showError(ApiError error) {
            // Routes errors to onLoadError, so a details screen needs no showError of its own.
            onLoadError(error);
        }

        void onUnfoldAction(BaseBean result);
    }

    interface RemindView extends BaseView<Presenter> {
        void onUnfoldSaved(BaseBean result);
    }

    interface UnfoldActionView extends BaseView<Presenter> {
        /** 保存、过期等操作完成：重新加载记录 */
        default void showActionResult(CpUnfoldScreenActionResult result) {
            // The action result's ids and new buttons are not read; refreshList gets an empty
            // link, which carries no id, so the whole list reloads.
            refreshList("");
        }

        void showUnfoldBase(BaseBean result);

        /** 删除一条记录完成：param 为带 id 的链接 */
        default void showUnfoldError(String param) {
            // param goes straight through, so a link carrying the deleted entry's id removes just
            // that row instead of reloading.
            refreshList(param);
        }

        /** 链接带 id 时移除该项，否则重新加载 */
        void refreshList(String link);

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

        /**
         * Ten arguments in one call, several of them adjacent ints or Strings (recordId and
         * materialId, printerId and isCut), so keep argument order exact when calling or
         * implementing.
         */
        void submitPrintJob(String params, String questionId, List<String> list, int recordId, int materialId, String content,
                               int printerId, int isCut, String appPath, String privateToken);

        /** 日记列表（CpDailyListTask）：三个值原样交给请求，也随结果交回 */
        default void loadDailyList(String sid, String page, String type) {
            // Maps sid to params, page to startDate and type to endDate of showNameInfo;
            // loadDailyList("12", "2", "0") becomes showNameInfo("12", "2", "0"), so the request
            // belongs in showNameInfo.
            showNameInfo(sid, page, type);
        }

        /** 给一篇日记点赞，结果回到 onDailyUpdate */
        default void likeDaily(String dailyId, String sid) {
            // Forwards to submitDailyAction with dailyId as params and sid as pairId; change that
            // method to change the like request.
            submitDailyAction(dailyId, sid);
        }

        /** 删除一篇日记，结果回到 onDailyResult */
        default void deleteDaily(String dailyId, String sid) {
            // Shares showPairDetail, with dailyId as params and sid as pairId, so the delete
            // request belongs in that method.
            showPairDetail(dailyId, sid);
        }

        /** 初见纪念的列表 */
        default void showCommentTip(String cpId) {
            // Passes cpId unchanged to loadMemorialFirst; the callback shown that receives a
            // CpMemorialFirstResult is DailyRecordView.showMemorialFirst.
            loadMemorialFirst(cpId);
        }
    }
}
