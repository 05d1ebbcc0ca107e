/*
 * Declares the request side and the callback side of the CP detail screens. DetailView extends
 * BasePresenter and lists show methods and request methods, and every request method takes a cpId
 * first, sometimes with a page, an item id or a timestamp. Every other nested interface extends
 * BaseView<DetailView>, so each screen view is typed to the same request interface. Results arrive
 * through per-screen callbacks: init...Data for loaded content, and onDealResultSuccess or
 * dealResultSuccess for actions, each receiving either a typed result bean or a plain BaseBean.
 * None of these interfaces holds state.
 */
package com.obdario.cp.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.cp.bean.result.CpAchieveResult;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;
import com.obdario.cp.bean.result.CpAnswersDetailsResult;
import com.obdario.cp.bean.result.CpClockDateResult;
import com.obdario.cp.bean.result.CpClockInPageResult;
import com.obdario.cp.bean.result.CpDailyConfigResult;
import com.obdario.cp.bean.result.CpDailyListResult;
import com.obdario.cp.bean.result.CpLockResult;
import com.obdario.cp.bean.result.CpMemorialDayDetailsResult;
import com.obdario.cp.bean.result.CpMemorialDayResult;
import com.obdario.cp.bean.result.CpMemorialFirstResult;
import com.obdario.cp.bean.result.CpQuestionAnswersResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpRingBoxDetailsResult;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.cp.bean.result.CpUnfoldScreenEditResult;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.cp.bean.result.CpUnfoldScreenIntroduceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * CP 详情相关页面契约定义。
 */
public interface CpDetailContract {

    /**
     * CP 详情模块请求接口，由下列各视图共用。
     */
    interface DetailView extends BasePresenter {
        /**
         * The show methods on this interface take only strings, ints and collections, never a
         * result bean, unlike the view callbacks below.
         */
        void showTitle(String title);

        void showCpInfo(String leftName, String rightName);

        void showErrorToast(String message);

        void showErrorToast2(String message);

        void showMemorialDayTip(String message);

        void showDailyConfigTip2(String message);

        void showDailyConfigTip4(String message);

        void showQuestionHistoryTip2(String message);

        void showDailyListTip(String message);

        void requestAchieve(String cpId);

        void requestDailyConfig(String cpId);

        void requestMemorialDay(String cpId);

        void showAlbumPhotosTip(String albumId, String message, int nextStart);

        void showRingBoxTip(String cpId, int currentPage, String baseInviteCode);

        /**
         * Declares ArrayList rather than List, so callers must hand over an ArrayList; the
         * map-taking show methods likewise require a HashMap, not any Map.
         */
        void showAlbumConfigParams2(String cpId, ArrayList<String> paramKeys, String title);

        /**
         * Ten positional parameters, with several Strings and four ints in a row, so only types
         * check the order: swapping rows and cols, or two of the strings, still compiles.
         */
        void showPrintAlbumPhotosResponse(String cpId, String albumName, List<String> images, int rows, int cols, String ratio, int mode, int paperSize, String remark, String serialId);

        void showAlbumConfigParams(HashMap<String, String> params);

        void showDailyConfigTip3(String dailyPublishTypes);

        /**
         * Takes a page number; QuestionHistoryView.initQuestionHistoryData also carries a pageNum
         * next to its BaseBean.
         */
        void requestQuestionHistory(String cpId, int page);

        void showParams3(HashMap<String, String> params);

        void showDailyConfigTip1(String date);

        void requestMemorialFirst(String cpId);

        void showParams2(HashMap<String, String> params);

        void requestUnfoldScreenIntroduce(String cpId);

        void showRelieveParams(HashMap<String, String> params);

        void requestUnfoldScreenEdit(String cpId);

        void requestRingBoxDetails(String cpId);

        void requestQuestionAnswers(String cpId);

        void requestAnswersDetails(String cpId, String questionId);

        void requestClockInPage(String cpId);

        /**
         * Takes a type string and a lastId string instead of a page number.
         */
        void requestDailyList(String cpId, String type, String lastId);

        void requestRemindClock(String cpId);

        void requestMemorialDayDetails(String cpId, String memorialId);

        void requestUnfoldScreenDetails(String cpId, String detailsId);

        void requestLock(String cpId);

        /**
         * The timestamp is a String, as is loadTimeStamp in ClockInView's two-argument
         * initClockInPageData, so these signatures do no numeric conversion.
         */
        void requestClockDate(String cpId, String timestamp);

        void requestClock(String cpId);
    }

    /**
     * 相册时间轴数据回调。
     */
    interface AlbumTimelineView extends BaseView<DetailView> {
        void initAlbumTimelineData(CpAlbumTimelineResult albumTimelineResult, int pageNum);
    }

    /**
     * 纪念日详情数据回调。
     */
    interface MemorialDetailsView extends BaseView<DetailView> {
        void initMemorialDetailsData(CpMemorialDayDetailsResult memorialDayDetailsResult);

        void onDealResultSuccess(BaseBean baseBean);
    }

    /**
     * Carries only onDealResultSuccess(BaseBean), the same signature that MemorialDetailsView,
     * QuestionAnswersView and several others declare. A single method in one class can therefore
     * satisfy all of them at once.
     */
    interface BaseBeanView extends BaseView<DetailView> {
        void onDealResultSuccess(BaseBean baseBean);
    }

    /**
     * 纪念日数据回调。
     */
    interface MemorialDayView extends BaseView<DetailView> {
        void initMemorialDayData(CpMemorialDayResult memorialDayResult);
    }

    /**
     * 问答数据回调。
     */
    interface QuestionAnswersView extends BaseView<DetailView> {
        void initQuestionAnswersData(CpQuestionAnswersResult questionAnswersResult);

        void onDealResultSuccess(BaseBean baseBean);
    }

    interface MemorialFirstView extends BaseView<DetailView> {
        void initMemorialFirstData(CpMemorialFirstResult memorialFirstResult);

        void onDealResultSuccess(BaseBean baseBean);
    }

    /**
     * 戒指盒详情数据回调。
     */
    interface RingBoxView extends BaseView<DetailView> {
        void initRingBoxDetailsData(CpRingBoxDetailsResult ringBoxDetailsResult);

    }


    
    interface DailyConfigView extends BaseView<DetailView> {
        void initDailyConfigData(CpDailyConfigResult dailyConfigResult);
    }

    
    interface DailyListView extends BaseView<DetailView> {
        void initDailyListData(CpDailyListResult dailyListResult, String displayName, String extraTip);
        /**
         * Two callbacks share the (BaseBean, String fromWhere) signature under different names, so
         * callers must pick onDealResultSuccess or dealResultSuccess by name. Within each,
         * fromWhere is the only argument that tells sources apart.
         */
        void onDealResultSuccess(BaseBean baseBean, String fromWhere);
        void dealNetWorkError(ApiError error);
        void dealResultSuccess(BaseBean baseBean, String fromWhere);
    }

    
    interface AnswersDetailsView extends BaseView<DetailView> {
        void initAnswersDetailsData(CpAnswersDetailsResult answersDetailsResult);
        void onDealResultSuccess(BaseBean baseBean);
    }

    
    interface QuestionHistoryView extends BaseView<DetailView> {
        /**
         * Receives a plain BaseBean rather than a typed result, so reading anything beyond
         * BaseBean means checking and casting its runtime type.
         */
        void initQuestionHistoryData(BaseBean questionHistoryResult, int pageNum);
    }

    
    interface DailyActionView extends BaseView<DetailView> {
        void onDealResultSuccess(BaseBean baseBean);
    }

    
    interface UnfoldDetailsView extends BaseView<DetailView> {
        void initUnfoldDetailsData(CpUnfoldScreenDetailsPageResult data);
        void onDealResultSuccess(BaseBean baseBean);
    }

    
    interface UnfoldSaveView extends BaseView<DetailView> {
        void onDealResultSuccess(BaseBean baseBean);
    }

    
    interface UnfoldIntroduceView extends BaseView<DetailView> {
        void initUnfoldIntroduceData(CpUnfoldScreenIntroduceResult unfoldScreenIntroduceResult);
    }

    interface UnfoldEditView extends BaseView<DetailView> {
        void initUnfoldEditData(CpUnfoldScreenEditResult unfoldScreenEditData);
        void onDealResultSuccess(BaseBean baseBean);
    }

    interface UnfoldHistoryView extends BaseView<DetailView> {
        void initUnfoldHistoryData(CpUnfoldScreenHistoryResult data, int page);
        /**
         * Takes a String where DailyListView's dealNetWorkError takes an ApiError, so a class
         * implementing both views must define two overloads.
         */
        void dealNetWorkError(String serverUrl);
        void dealResultSuccess(BaseBean error);
    }

    /**
     * initClockInPageData has three overloads and onDealResultSuccess has two. Java picks among
     * them at compile time by the declared argument type, so an argument declared as BaseBean
     * selects the BaseBean overload even when the object is a more specific type.
     */
    interface ClockInView extends BaseView<DetailView> {
        /**
         * 展示打卡页数据
         *
         * @param data 响应结果
         */
        void initClockInPageData(CpClockInPageResult data);

        /**
         * 处理提交打卡的结果
         *
         * @param data 数据
         */
        void onDealResultSuccess(BaseBean data);

        void onRemindSettingResult(BaseBean data);

        /**
         * 展示加载日期的打卡数据
         *
         * @param data          响应结果
         * @param loadTimeStamp 请求的时间戳
         */
        void initClockInPageData(CpClockDateResult data, String loadTimeStamp);

        void initClockInPageData(BaseBean data);

        /**
         * Shares its name with the BaseBean onDealResultSuccess above but takes
         * CpRemindClockResult, while onRemindSettingResult takes a BaseBean.
         */
        void onDealResultSuccess(CpRemindClockResult data);
    }

    interface LockView extends BaseView<DetailView> {
        void onDealResultSuccess(CpLockResult clockInReminderResult);
    }

    interface AchieveView extends BaseView<DetailView> {
        void initAchieveData(CpAchieveResult achieveResult);
    }

}
