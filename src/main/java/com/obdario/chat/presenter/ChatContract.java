package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.entity.ChatBoxEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.InviteFamilyCardBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.chat.model.bean.ChatBoxSendBean;
import com.obdario.chat.model.bean.ChatInfoCardResultBean;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.obdario.common.entity.MenuData;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LivePayNoticeBean;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.user.model.UserInfo;

import java.util.List;

/**
 * 聊天
 */
public interface ChatContract {
    /**
     * The banner and notice view. Callbacks may arrive after the screen closes, so implementations
     * must handle late calls.
     */
    interface AdView extends BaseView<Presenter> {

        /** The ad message could not be loaded: the ad is hidden. */
        default void onAdMessageFailed() {
            hideAd();
        }
        /**
         * 显示banner广告
         *
         * @param adMessageBean
         */
        void showAdMessage(AdMessageBean adMessageBean);

        /**
         * 显示泡泡提醒
         *
         * @param noticeDialogBean
         * @param extra
         */
        void showNoticeDialog(NoticeDialogBean noticeDialogBean, String extra);

        /**
         * 设置用户标签
         *
         * @param taginfolist
         * @param type
         */
        void setTagList(List<String> taginfolist, boolean type);

        /**
         * 显示常用语
         *
         * @param commonTagBean
         */
        void showCommonTag(CommonTagBean commonTagBean);

        /**
         * 隐藏广告
         */
        void hideAd();

        /**
         * 广告错误
         *
         * @param apiError
         */
        void showAdError(ApiError apiError);
    }

    /**
     * 加载礼物
     */
    interface GiftView2 extends BaseView<Presenter> {

        /** The live pay notice failed to load, shown like a gift error. */
        default void showLivePayNoticeError(ApiError apiError) {
            showGiftError(apiError);
        }
        /**
         * 显示礼物展示界面
         * @param gift
         */
        void showGift(Gift gift);

        /**
         * 礼物消息提示
         *
         * @param livePayNoticeBean
         */
        void showLivePayNotice(LivePayNoticeBean livePayNoticeBean);

        /**
         * 礼物赠送成功
         *
         * @param gift
         */
        void onGiftSent(Gift gift);

        /**
         * 礼物错误
         *
         * @param apiError
         */
        void showGiftError(ApiError apiError);
    }

    /**
     * 设置成功
     */
    interface SuccessView extends BaseView<Presenter> {
        /**
         * 设置成功
         */
        void onSuccess();
    }

    /**
     * 加载用户信息数据
     */
    interface UserInfoView extends BaseView<Presenter> {
        /**
         * 显示基本信息
         */
        void showUserInfo(UserInfo userInfo);
    }

    /**
     * The main chat view. Each show method receives data from asynchronous work, so UI updates
     * must happen on the main thread.
     */
    interface View2 extends BaseView<Presenter> {

        /** The game request failed, shown like a network error. */
        default void showGameError(ApiError apiError) {
            showNetError(apiError);
        }

        /** The function menu; showMenu hands the menus here. */
        default void refreshFunctionMenu(List<MenuData> menus) {
        }

        /** Opens the gift panel (from a message link). */
        default void showGiftPanel() {
        }

        /** A big expression picked in the panel (repeat count, name, picture, default set). */
        default void onExpressionSelected(int repeatCount, String expressName, String expressPic, boolean isDefault) {
        }

        /** A game picked in the game panel. */
        default void onGameInfoSelected(com.obdario.chat.entity.GameInfoEntity.GameInfo info) {
        }


        /**
         * 显示守护信息
         *
         * @param resultBean
         */
        void showGuardianInfo(GuardianInfoResult resultBean);

        /**
         * 显示搭讪
         *
         * @param bean
         */
        void showAccostInfo(AccostInfo bean);

        /**
         * 显示聊天状态
         *
         * @param state
         * @param message
         * @param root
         * @param isOldMsg 是否是历史消息
         */
        void showChatState(int state, String message, String root, boolean isOldMsg);

        /**
         * 显示发送结果
         *
         * @param data
         * @param message
         */
        void showSendResult(ChatBoxSendBean data, ChatMessage message);

        /**
         * 显示进度条
         *
         * @param msg
         */
        void showProgress(String msg);

        /**
         * 显示网络错误
         *
         * @param e
         */
        void showNetError(ApiError e);

        /**
         * 显示基类型操作结果信息
         *
         * @param result
         */
        void showResult(BaseBean result);

        /**
         * 显示基类信息
         *
         * @param result
         */
        void showBaseBean(BaseBean result);

        /**
         * 显示公告
         *
         * @param notice
         */
        void showNoticeText(String key, String notice);

        /**
         * 显示礼物
         *
         * @param key
         */
        void showGiftPanel(String key);

        /**
         * 显示聊天信息
         *
         * @param type
         * @param data
         */
        void showChatBox(String type, ChatBoxEntity data);

        /**
         * 显示聊天框
         *
         * @param type
         * @param data
         */
        void showChatKit(ChatKitResult data, String type);

        /**
         * 显示对话框按钮
         *
         * @param data
         */
        void showDialogButton(DialogButton data);

        /**
         * 显示快捷消息
         *
         * @param data
         */
        void showQuickMessages(MatchQuickMsgListData data);

        /**
         * 显示游戏
         *
         * @param data
         */
        void showGame(GameEntity.Game data);

        /**
         * 显示游戏信息
         *
         * @param data
         */
        void showGameInfo(GameInfoEntity.GameInfo data);

        /**
         * 显示爱情树
         *
         * @param loveTreeResult
         */
        void showLoveTree(LoveTreeResult loveTreeResult);


        /**
         * 显示资料卡
         *
         * @param user_id
         * @param infoCardBeans
         */
        void showUserInfoCard(String user_id, ChatInfoCardResultBean.InfoCardBean infoCardBeans);

        /**
         * 显示信息卡详细信息
         *
         * @param data
         */
        void showInfoCardDetail(ChatInfoCardResultBean.InfoCardBean data);

        /**
         * 显示菜单
         *
         * @param menus
         */
        void showMenu(List<MenuData> menus);

        /**
         * 显示家族邀请卡
         *
         * @param data
         */
        void showInviteFamilyCard(InviteFamilyCardBean data);

        /**
         * 显示家族
         *
         * @param joinFamilyEntity
         */
        void showJoinFamilyResult(JoinFamilyEntity joinFamilyEntity);

        /**
         * 加入家族失败
         *
         * @param joinFamilyEntity
         */
        void onJoinFamilyFailed(JoinFamilyEntity joinFamilyEntity);

        /**
         * 设为状态输入
         *
         * @param editing
         */
        void setEnabledState(boolean editing);
    }

    /**
     * The chat presenter; every result is delivered through the View2 methods.
     */
    interface Presenter extends BasePresenter {

        /** Gift list of a buyer for a scene and room. */
        void showDialog(String buyerId, String type, String roomId);

        /** The ad message of the chat list. */
        void loadAdMessage();

        /** The peer's profile; it arrives at the UserInfoView (see showEmotionPanel). */
        default void requestUserInfo(String userId) {
            showEmotionPanel(userId);
        }

        /** The gift shop list of a scene (see showInfo, which runs the gift shop task). */
        default void requestGiftList(String comefrom) {
            showInfo(comefrom);
        }

        /** A view going away drops its listeners from the presenter (destroy). */
        default void deleteListener() {
            destroy();
        }

        /** start() under the name the chat screen uses. */
        default void loadData() {
            start();
        }
        /**
         * 初始化
         */
        void reset();

        void onChangeRoom(String value, String password);

        void setLabel(String label, String content);

        void hideKeyboard();

        void showEmotionPanel(String value);

        void onSelect(String type, String value);

        /**
         * 显示信息
         *
         * @param title
         * @param content
         */
        void showAlert(String title, String content);

        /**
         * 显示提示信息
         *
         * @param title
         * @param content
         * @param eventType
         */
        void showPrompt(String title, String content, String eventType);

        void showDetail(String type, String key, String value, String message);

        void showStatusError(int errno, String message);

        void showInfo(String content);

        void showWarning(String content);

        void showNotice(String content);

        /**
         * 添加快速消息
         *
         * @param key
         * @param type
         * @param content
         */
        void addQuickMessage(String key, String type, String content);

        /**
         * 更新未读
         *
         * @param content
         */
        void updateUnread(String content);

        /**
         * 刷新聊天数据
         */
        void refresh();

        /**
         * 发送聊天消息
         *
         * @param content
         * @param message
         */
        void sendChatMessage(String content, ChatMessage message);

        /**
         * 显示亲蜜度
         *
         * @param px
         * @param data
         * @param message
         * @param info
         * @param imgItems
         */
        void showQinmidu(boolean px, String data, String message, String info, List<QinmiduViewConfig> imgItems);

        /**
         * 发送消息
         * @param type
         * @param key
         * @param value
         * @param message
         * @param eventSource
         * @param isRefreshMessage
         */
        void sendMessageWithExtra(String type, String key, String value, String message, String eventSource, boolean isRefreshMessage);

        /**
         * 列出消息数据
         *
         * @param contents
         * @param isOldMsg
         */
        void setMessageList(List<String> contents, boolean isOldMsg);

        /**
         * 发送礼物
         *
         * @param type
         * @param message
         */
        void sendGiftMessage(String type, String message);

        /**
         * 隐藏加载
         */
        void dismissLoading();

        /**
         * 群聊加入
         *
         * @param joinType
         */
        void joinFamily(String joinType);

        /**
         * 显示消息
         *
         * @param content
         */
        void clearDialog(String content);


        /**
         * 设置备注
         *
         * @param content
         * @param type
         */
        void setRemark(String content, String type);


        /**
         * 加载好友信息
         *
         * @param message
         * @param key
         */
        void loadFriendInfo(String message, String key);

        /**
         * 显示标签
         *
         * @param content
         * @param message
         */
        void showTagInfo(String content, String message);

        /**
         * 显示支付提示
         *
         * @param type
         * @param message
         * @param eventSource
         */
        void showPayTip(String type, String message, String eventSource);

        /**
         * 开启聊天窗口
         *
         * @param content
         * @param type
         */
        void openChatWindow(String content, String type);

        /**
         * 加载信息卡数据
         *
         * @param content
         */
        void showInfoCard(String content);

        /**
         * 设置优惠券
         *
         * @param type
         * @param content
         */
        void setCoupon(String type, String content);

        /**
         * 显示礼物提示
         *
         * @param content
         * @param message
         */
        void showGiftTip(String content);

        /**
         * 设置标题
         *
         * @param type
         * @param key
         */
        void setTitle(String type, String key);

        /**
         * 显示礼物提示信息
         *
         * @param content
         */
        void showGiftTipWithText(String content, String message);

        /**
         * Returns the intimacy display configs that are passed to findViewConfig.
         */
        List<QinmiduViewConfig> getViewConfigs();

        /**
         * 获取亲蜜度配置
         *
         * @param username
         * @param usernameMax
         * @return
         */
        QinmiduViewConfig findViewConfig(String username, List<QinmiduViewConfig> usernameMax);

        /**
         * 设置状态
         *
         * @param success
         * @param status
         */
        void setStatus(String success, String status);
    }
}
