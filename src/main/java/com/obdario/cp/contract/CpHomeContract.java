/*
 * Declares the request interface HomeView, which extends BasePresenter, and the per-screen views,
 * each extending BaseView<HomeView>, for the CP home, ranking, title, setting, gift, level,
 * history, relieve, album, invite, confession and clock screens. Most request methods take a cpId;
 * others take a user id, an invite code, an image path, a type or a date instead. RankTypeView and
 * RankListView supply a default showError that forwards to their own onRequestFailed, so their
 * implementers handle errors in one method. None of these interfaces holds state.
 */
package com.obdario.cp.contract;

import com.rensavio.android.sdk.net.ApiError;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.cp.bean.CPSettingBean;
import com.obdario.cp.bean.CpGiftDataBean;
import com.obdario.cp.bean.CpLevelBean;
import com.obdario.cp.bean.CpRankBean;
import com.obdario.cp.bean.CpRankListDataBean;
import com.obdario.cp.bean.CpRelieveBean;
import com.obdario.cp.bean.CpTitleBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.result.CpAlbumConfigResult;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;
import com.obdario.cp.bean.result.CpFromInviteResult;
import com.obdario.cp.bean.result.CpHomeCoverUploadResult;
import com.obdario.cp.bean.result.CpHistoryListResult;
import com.obdario.cp.bean.result.CpHomeDataResult;
import com.obdario.cp.bean.result.CpInviteSucceedResult;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.cp.bean.result.CpRankTypeResult;
import com.obdario.cp.bean.result.CpRelieveResult;
import com.obdario.cp.bean.result.CpRemindClockResult;
import com.obdario.cp.bean.result.CpToInviteResult;
import com.obdario.cp.bean.result.CpValueDetailResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

/**
 * CP 首页与各功能模块的契约约定。
 * 各 view 由对应页面实现，presenter 通过这些接口回调 UI 更新。
 */
public interface CpHomeContract {
    /**
     * CP 模块请求接口，由下列各视图共用。
     */
    interface HomeView extends BasePresenter {
        void requestGiftData(String cpId);

        void requestValueDetail(String cpId);

        void requestLevelInfo(String cpId);

        void requestRelieve(String cpId, String reason);

        /**
         * Takes a type string and is separate from requestRankTypes, which takes a rank date; the
         * two names differ only by the trailing s.
         */
        void requestRankType(String type);

        void requestToInvite(String userId, String source);

        void requestSetting();

        void requestTitle(String cpId);

        void requestAlbumConfig(String cpId);

        /**
         * deltaMillis is a long, so spans beyond int range fit: the int limit of 2,147,483,647 ms
         * is about 24.8 days.
         */
        void goRedTaskAct(String act, long deltaMillis);

        void goVideoChat(String cpId, HashMap<String, String> params);

        void onResultCode(int code, String msg);

        void requestHomeData(String cpId);

        void updateBackground(String cpId, boolean isTodaySigned);

        void requestInviteSucceed(String cpId);

        void onDataResult(int code, String msg);

        void requestAlbumPhotos(String cpId, String albumId, int page, int size);

        /**
         * Differs from requestHomeData by the showLoading flag; ClockView.refreshHomeData likewise
         * receives an isRefresh flag alongside its data.
         */
        void refreshHomeData(String cpId, boolean showLoading);

        void showTaskTips(String taskDesc, int taskStatus);

        void requestFromInvite(String inviteCode);

        void requestLoveConfession(String userId, String content);

        void requestRemindClock(String cpId);

        void requestRelieveInfo(String cpId);

        void requestUpgrade(String cpId);

        /**
         * Takes only an image path and no cpId. CpHomeCoverUploadResult is the type that
         * ClockView.cpPrivacySetting receives.
         */
        void requestCoverUpload(String imagePath);

        /**
         * Takes only cpId, while DetailView's requestDailyList also takes type and lastId. They
         * sit on different interfaces, so neither overloads the other.
         */
        void requestDailyList(String cpId);

        void requestRankData(String cpId, String type);

        void requestRankTags(String cpId);

        /** 某一天的 CP 榜单分类（结果交给 RankTypeView.showRankTypes） */
        void requestRankTypes(String rankDate);

        /** 一个分类的榜单，从 offset 起取 pageSize 条（结果交给 RankListView.showRankList） */
        void updateDailyProgress(String rankType, String rankSubType, int offset, int pageSize);

        /** CP 值明细的一页（结果交给 ValueDetailView.showValueDetail） */
        void showCountTip(String cpId, int pageNumber);
    }

    /**
     * 排行榜视图公共方法。
     */
    interface RankView extends BaseView<HomeView> {

        /**
         * 展示排行榜标签列表
         *
         * @param tagInfo 标签列表数据
         * @param map     额外参数
         */
        void refreshTagList(CommonTagBean tagInfo, HashMap<String, String> map);

        /**
         * 展示排行榜数据
         *
         * @param cpRankBean 榜单数据
         */
        void refreshRankData(CpRankBean cpRankBean);
    }

    /**
     * CP 称号视图。
     */

    interface TitleView extends BaseView<HomeView> {
        void refreshTitleData(CpTitleBean cpTitleBean);

        /**
         * TitleView's refreshTagList takes only the tag bean, while RankView's also takes a map. A
         * class implementing both views gets two overloads, chosen by argument count.
         */
        void refreshTagList(CommonTagBean tagInfo);
    }

    /**
     * CP 设置信息视图。
     */
    interface SettingView extends BaseView<HomeView> {
        void refreshSettingInfo(CPSettingBean cpSettingBean);
    }

    /**
     * 礼物列表视图。
     */
    interface GiftView2 extends BaseView<HomeView> {
        void handleGiftListResult(CpGiftDataBean cpGiftDataBean);
    }

    /**
     * CP 等级信息视图。
     */
    interface LevelView extends BaseView<HomeView> {
        /** 显示 CP 等级信息 */
        void showCpLevelInfo(CpLevelBean responseVo);
    }

    /**
     * 排行榜类型视图。
     */
    interface RankTypeView extends BaseView<HomeView> {
        void showRankTypes(CpRankTypeResult cpRankTypeResult);

        void onRequestFailed(ApiError apiError);

        /**
         * The default routes BaseView's error callback into onRequestFailed, so an implementation
         * only needs to define onRequestFailed. Overriding showError itself bypasses that routing.
         */
        @Override
        default void showError(ApiError apiError) {
            onRequestFailed(apiError);
        }
    }

    /**
     * 排行榜列表视图。
     */
    interface RankListView extends BaseView<HomeView> {
        void showRankList(String rankingType, int page, CpRankListDataBean cpData);

        /** 戒指/状态的结果 */
        void onStatusResult(boolean isRing, boolean status);

        void onRequestFailed(ApiError apiError);

        /**
         * Routes errors the same way as in RankTypeView: showError goes to onRequestFailed.
         */
        @Override
        default void showError(ApiError apiError) {
            onRequestFailed(apiError);
        }
    }

    interface ActionView extends BaseView<HomeView> {
        /**
         * Carries no arguments, so anything the view needs for the upgrade display must come from
         * elsewhere.
         */
        void showUpgrade();
    }

    /**
     * CP 历史记录展示视图。
     */
    interface HistoryView extends BaseView<HomeView> {
        /**
         * The second argument is an int, dateForFilterData, unlike the String dates and timestamps
         * taken by the request methods.
         */
        void initData(CpHistoryListResult cpHistoryBean, int dateForFilterData);

        /** 失败 */
        void showFail(String desc);
    }

    /**
     * 解除 CP 视图。
     */
    interface RelieveView extends BaseView<HomeView> {
        void refreshRelieveData(CpRelieveBean cpRelieveBean);

        /**
         * RelieveView receives two different result types, CpRelieveBean and CpRelieveResult,
         * through separately named callbacks.
         */
        void initUnfoldScreenStatusData(CpRelieveResult cpRelieveResult);
    }

    /**
     * CP 值明细视图。
     */
    interface ValueDetailView extends BaseView<HomeView> {
        void showValueDetail(CpValueDetailResult valueDetailResult);
    }

    /**
     * CP 相册视图。
     */
    interface AlbumView extends BaseView<HomeView> {
        void showAlbumDetail(CpAlbumConfigResult valueDetailResult);

        void showAlbumPhotosList(CpAlbumPhotosResult valueDetailResult);
    }

    /**
     * 收到的 CP 邀请视图。
     */
    interface FromInviteView extends BaseView<HomeView> {
        void initCpFromInviteData(CpFromInviteResult cpFromInviteResult);

    }

    /**
     * CP 邀请成功视图。
     */
    interface InviteSucceedView extends BaseView<HomeView> {
        void initInviteCodeData(CpInviteSucceedResult cpInviteSucceedResult);

    }

    /**
     * CP 告白视图。
     */
    interface LoveConfessionView extends BaseView<HomeView> {
        void initLoveConfession(CpLoveConfessionResult loveConfession);
    }

    /**
     * 发出 CP 邀请视图。
     */
    interface ToInviteView extends BaseView<HomeView> {
        void initInviteCode(CpToInviteResult cpToInviteResult);
    }

    /**
     * CP 首页数据视图。
     */
    interface ClockView extends BaseView<HomeView> {
        void initDataPageData(CpHomeDataResult cpHomeData);

        /**
         * Receives the home data with a clockMessage string, while afterClockData gets a plain
         * BaseBean and a long lastInteractTime.
         */
        void afterClockUpdateData(CpHomeDataResult cpHomeData, String clockMessage);

        void refreshHomeData(CpHomeDataResult cpHomeData, boolean isRefresh);

        void refreshDailyList(CpHomeDataResult cpHomeData);

        void afterClockData(BaseBean cpClockResult, long lastInteractTime);

        void showRemindClockResult(CpRemindClockResult cpClockResult);

        void cpPrivacySetting(CpHomeCoverUploadResult cpHomeCoverUploadResult);
    }
}
