/*
 * Defines the MVP contract for room screens: one Presenter interface that starts network requests,
 * and three view interfaces (RoomView, ResultView, AdView) that receive the results. Each view
 * extends BaseView with this Presenter, so a view is handed the presenter it talks to.
 * ContractPresenter implements Presenter and sends each response to whichever view it was built
 * with. Views only display what they are given, and presenters only request and forward.
 */
package com.obdario.contract;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.entity.MenuData;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.user.model.UserInfo;

import java.util.List;

public interface Contract {

    /**
     * Receives the room screen results. The presenter also calls showError on it for most
     * failures, which RoomView inherits from BaseView rather than declaring here.
     */
    interface RoomView extends BaseView<Presenter> {
        /**
         * 展示空投消息
         */
        void showAirDrop(CallAirDropBean result);

        /**
         * 展示当前用户在房间的状态
         */
        void showRoomUserStatus(RoomUserStatusBean.DataBean result);

        /**
         * 展示房间内游戏
         */
        void showGame(GameEntity.Game data);

        /**
         * 展示房间内游戏状态
         */
        void showGameInfo(GameInfoEntity.GameInfo info);

        /**
         * 底部菜单
         */
        void showBottomMenu(List<MenuData> list);

        /**
         * 展示领取红包结果
         */
        void showRedPacketCheck(LiveRedPacket packet , CheckRedPacketAsynacTask.CheckRedPacketBean checkRedPacketBean);

        /**
         * 展示礼物发送结果
         */
        void showGiftSent(UserInfo userInfo, Gift gift, String message, boolean sendMessage);

        /**
         * 展示接口返回结果
         */
        void showResult(String result);

        /**
         * 展示接口返回的数据
         */
        void showUserInfo(String userId, BaseBean result);

        /**
         * 展示接口返回的错误码
         */
        void showErrorCode(String userId, String showtext, int status);

        /**
         * 展示加入家族结果
         */
        void showJoinFamily(JoinFamilyEntity result);

        /**
         * 展示错误消息
         */
        void showNetError(ApiError result);

        /**
         * 展示快捷语列表
         */
        void showQuickMessages(List<MatchQuickMessageBean> list);


    }

    /**
     * Every method returns nothing: each one starts an asynchronous request, and any result
     * arrives later through a view callback. start and release come from BasePresenter.
     */
    interface Presenter extends BasePresenter {
        /**
         * 加载表情列表
         */
        void loadEmojiList(String param);

        /**
         * 加载快捷语
         */
        void loadQuickMessages(String type);

        /**
         * 获取空投相关的信息
         * @param request
         */
        void callAirDrop(@NonNull CallAirDropRequest request);

        /**
         * 请求红包检测接口
         * @param roomId 房间id
         * @param packet 红包
         */
        void checkRedPacket(String roomId , LiveRedPacket packet);

        /**
         * 获取底部菜单列表
         */
        void loadBottomMenu(String roomId, String type);

        /**
         * 请求房间内游戏数据
         */
        void loadRoomGame(String roomId , String gameType);

        /**
         * 查询家族信息
         */
        void queryStatus(String type , String roomid);

        /**
         * 获取用户自己在房间的状态
         */
        void loadRoomUserStatus(String roomid , String familyid);

        /**
         * 加载广告位信息. The result goes only to AdView.showAd, so only a presenter bound to an AdView
         * displays it.
         */
        void loadAd(String position);

        /**
         * 提交表单接口
         */
        void submitForm(String familyid , String roomid , String type);

        /**
         * 提交家族信息
         */
        void submitFamilyInfo(String type , String activation , String intro , String from);

        /**
         * 验证验证码
         */
        void verifyCode(String type , String activation , String device_id);

        /**
         * 执行空投操作
         */
        void doAirDropAction(String category);

        /**
         *  游戏信息查询
         */
        void loadGameInfo(String roomId , String gameId , String category , String showId , String liveType , String userId , boolean rouletteFinished);

        /**
         * 获取用户信息后展示送礼结果
         */
        void sendGift(String userId , Gift gift , String isDiaosi , boolean sendMessage);

        /**
         * 请求配对信息
         */
        void loadPairInfo(String type , String params);

        /**
         * 加入家族
         */
        void joinFamily(String from , String invitecode);
    }


    /**
     * Receives raw response strings from the family and form requests; the presenter passes them
     * through without parsing.
     */
    interface ResultView extends BaseView<Contract.Presenter> {
        /**
         * Gets the "resultStr" value from the queryStatus response.
         */
        void showFamilyResult(String result);
        /**
         * Gets the "resultStr" value from the submitFamilyInfo response.
         */
        void showStatusResult(String result);
        /**
         * Gets the "resultStr" value from the submitForm response.
         */
        void showFormResult(String result);
    }


    /**
     * A view that only displays advert information; it uses the same Presenter type as the other
     * views.
     */
    interface AdView extends BaseView<Contract.Presenter>{
        /**
         * Gets the AdInfo from loadAd, which may be null if the response map has no "adInfo"
         * entry.
         */
        void showAd(AdInfo result);
    }
}
