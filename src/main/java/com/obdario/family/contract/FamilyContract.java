package com.obdario.family.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.family.data.bean.AdFamilyBean;
import com.obdario.family.data.bean.FamilyCheckbean;
import com.obdario.family.data.bean.FamilyForbiddenConfigBean;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.family.entity.CheckJoinFamilyBean;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.family.entity.FamilyFollowBean;
import com.obdario.family.entity.GiftUsersBean;

/**
 * 家族契约类
 * <p>
 * 发送请求         -> requestXXX()
 * doAfterAscTaskSuccess   -> onXXX()
 */
public interface FamilyContract {

    /**
     * Presenter side of the contract: each request method starts an async call, and its result
     * comes back through the matching view callback.
     */
    interface FamilyView extends BasePresenter {

        /**
         * 家族信息获取
         */
        void requestFamilyCheck();

        /**
         * 礼物打赏
         *
         * @param giftNo  礼物编号
         */
        void requestGiftReceive(String giftNo, String tgiftNo, String giftCount);

        /**
         * 礼物打赏用户列表
         *
         * @param familyId 家族id
         */
        void requestGiftUsers(String familyId);

        /**
         * 家族推荐列表
         */
        void requestAdFamily();

        /**
         * 前置条件检查
         *
         * @param familyId 家族id
         */
        void checkJoinFamily(String familyId);

        /**
         * 加入家族
         *
         * @param userId
         * @param code
         */
        void joinFamily(String userId, String code);

        /**
         * 获取广场和排行榜列表
         *
         * @param familyId   家族id
         * @param familyName 家族名称
         */
        void requestSquareList(String familyId, String familyName);

        /**
         * 发送家族信息
         *
         * @param flag         聊天发送标志
         * @param familyId     家族id
         * @param familyName   家族名称
         * @param message      发送信息
         */
        void sendFamilyMessage(int flag, String familyId, String familyName, String message);

        /**
         * 发送家族聊天信息
         *
         * @param flag          家族发送标志
         * @param sendGroupFlag 群组发送标志
         * @param familyId      家族id
         * @param familyName    家族名称
         * @param message       发送内容
         * @param systemParams  系统信息
         */
        void sendFamilyGroupMessage(int flag, boolean sendGroupFlag, String familyId, String familyName, String message, String systemParams);

        /**
         * 消息列表
         *
         * @param status     状态
         * @param page       页码
         * @param actionType 操作类型，回调时原样返回
         * @param pageSize   每页数量
         */
        void requestAtMeMessages(String status, String page, int actionType, int pageSize);

        /**
         * 申请信息
         *
         * @param status
         * @param apply_id
         */
        void requestFollow(String status, String apply_id);

        /**
         * 禁言获取
         *
         * @param familyId
         */
        void requestForbiddenConfig(String familyId);

        /**
         * 禁言被禁言用户
         *
         * @param familyId
         * @param userId
         */
        void forbidFamilyMember(String familyId, String userId);
    }

    /**
     * 家族信息获取
     */
    /**
     * 家族详情页使用的 Presenter：FamilyView 的请求，另有关注 / 取消关注家族。
     */
    interface Presenter extends FamilyView {

        /**
         * 关注（"1"）或取消关注（"2"）家族，结果回到 FamilyFollowView.onFollow
         */
        default void followFamily(String familyId, String status) {
            requestFollow(status, familyId);
        }
    }

    interface FamilyFollowView extends BaseView<Presenter> {

        /**
         * 加入家族前置条件检查
         *
         * @param entity
         */
        void onCheckJoinFamily(CheckJoinFamilyBean entity);

        /**
         * 加入家族
         *
         * @param entity
         */
        void onJoinFailed(JoinFamilyEntity entity);

        /**
         * @param entity
         */
        void onFollow(FamilyFollowBean entity);
    }

    interface GiftUsersView extends BaseView<FamilyView> {

        /**
         * @param entity
         */
        void onGiftUsers(GiftUsersBean entity);
    }

    interface JoinFamilyView extends BaseView<FamilyView> {

        /**
         * @param entity
         */
        void onJoinFamily(JoinFamilyEntity entity);

        /** 加入失败，同 onError */
        default void onJoinFamilyError(com.rensavio.android.sdk.net.ApiError error) {
        }

        @Override
        default void onError(com.rensavio.android.sdk.net.ApiError error) {
            onJoinFamilyError(error);
        }
    }

    /**
     * 打赏
     */
    interface GiftReceiveView extends BaseView<FamilyView> {

        void onGiftReceive(GiftReceiveBean entity);

        /** 请求失败，同 onError */
        default void onLoadError(com.rensavio.android.sdk.net.ApiError error) {
        }

        @Override
        default void onError(com.rensavio.android.sdk.net.ApiError error) {
            onLoadError(error);
        }
    }

    /**
     * 家族信息获取Call View
     */
    interface SquareView extends BaseView<FamilyView> {

        void onSquareList(ChatSquareListBean entity, String familyId);

        void onAdFamily(AdFamilyBean entity);

        void onFamilyCheck(FamilyCheckbean entity);
    }

    /**
     * 消息提醒接口
     */
    interface AtMeMessageView extends BaseView<FamilyView> {

        void onAtMeMessages(FamilyAtMeMessageResult entity, int actionType);

        /**
         * Receives the "resultStr" tip after a successful send; despite the name, it is not called
         * for transport failures.
         */
        void onMessageError(int code, String message);
    }

    /**
     * 家族禁言
     */
    interface ForbiddenConfigView extends BaseView<FamilyView> {

        void onForbiddenConfig(FamilyForbiddenConfigBean forbiddenConfigBean);

        void onForbiddenResult(BaseBean result, String userId);
    }
}
