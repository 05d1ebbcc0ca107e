/*
 * Implements the room presenter: each request method creates a new asynchronous task, and the
 * task's callback forwards the result to a view. An instance is built with exactly one of three
 * view kinds and registers itself on that view, so the other two view fields stay null. Every
 * callback that touches a view checks it for null first, so results meant for another view kind
 * are dropped without error. release clears all views, so responses that arrive afterwards are
 * dropped the same way. No request state is kept between calls.
 */
package com.obdario.contract;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ChatEmojiListBean;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.task.AirDropActionTask;
import com.obdario.airdrop.task.CallAirDropTask;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.asynctask.CheckRedPacketAsynacTask;
import com.obdario.chat.asynctask.ChatEmojiListTask;
import com.obdario.chat.asynctask.GameInfoTask;
import com.obdario.chat.asynctask.GameTask;
import com.obdario.chat.asynctask.RequestStringAsyncTask;
import com.obdario.chat.asynctask.StringResultTask;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.chatroom.request.RoomRequestTask;
import com.obdario.common.asynctask.BottomMenuTask;
import com.obdario.common.entity.BottomMenuBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.asynctask.FamilyQueryTask2;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.obdario.family.asynctask.RoomUserStatusTask;
import com.obdario.family.data.bean.RoomUserStatusBean;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.match.task.MatchQuickMsgTask;
import com.obdario.nearby.asynctask.AdInfoTask;
import com.obdario.nearby.asynctask.UserProfileSyncTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.user.model.UserInfo;

import java.util.Map;

public class ContractPresenter implements Contract.Presenter {

    /**
     * Only the field passed to the constructor is non-null, and release sets it back to null.
     */
    private Contract.RoomView roomView;
    private Contract.ResultView resultView;
    private Contract.AdView adView;

    /**
     * Binds to a RoomView and registers this presenter on it. resultView and adView stay null, so
     * results from queryStatus, submitForm, submitFamilyInfo and loadAd reach no view.
     */
    public ContractPresenter(Contract.RoomView roomView) {
        this.roomView = roomView;
        this.roomView.setPresenter(this);
    }

    /**
     * Binds to a ResultView. Only queryStatus, submitForm and submitFamilyInfo deliver anything to
     * it.
     */
    public ContractPresenter(Contract.ResultView view ) {
        this.resultView = view;
        resultView.setPresenter(this);
    }


    /**
     * Binds to an AdView. Only loadAd delivers anything to it.
     */
    public ContractPresenter(Contract.AdView view ) {
        this.adView = view;
        adView.setPresenter(this);
    }

    /**
     * Nothing happens on start; requests run only when a load or submit method is called.
     */
    @Override
    public void start() {
    }

    @Override
    public void loadEmojiList(String param) {
        new ChatEmojiListTask(new AsyncTaskCallback<ChatEmojiListBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChatEmojiListBean result) {

            }

            @Override
            public void doAfterAscTaskError(ApiError result) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }, param).executeTask(new String[0]);
    }

    @Override
    public void joinFamily(String from , String invitecode) {
        new JoinFamilyTask(from, invitecode, new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                if (roomView != null)
                    roomView.showJoinFamily(result);
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null) {
                    // Some failures carry a JoinFamilyEntity as their payload. Those are shown
                    // through showJoinFamily in the same way as a success, and any other failure
                    // goes to showError.
                    if (result.getData() instanceof JoinFamilyEntity) {
                        roomView.showJoinFamily((JoinFamilyEntity) result.getData());
                    } else {
                        roomView.showError(result);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void loadPairInfo(String params , String type) {
        new RequestStringAsyncTask(new ResultListener2() {
            @Override
            public void onPrepare(int status, Map<String, Object> map) {

            }

            @Override
            public void onCancel(int reqCode, Map<String, Object> map) {

            }

            @Override
            public void onError(int status, Map<String, Object> map) {

            }

            @Override
            public void onSuccess(int status, Map<String, Object> map) {

            }
        }).executeTask(new String[]{params , type});
    }

    @Override
    public void loadQuickMessages(String param) {
        // On success only the list in result.data is shown; failures go to the generic showError.
        new MatchQuickMsgTask(new AsyncTaskCallback<MatchQuickMsgListData>() {
            @Override
            public void doAfterAscTaskSuccess(MatchQuickMsgListData result) {
                if (roomView != null)
                    roomView.showQuickMessages(result .data);
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null)
                    roomView.showError(result);
            }

            @Override
            public void dobeforeAscTask() {

            }
        } , param).executeTask(new String[0]);
    }

    @Override
    public void doAirDropAction(String userid) {
        // userid is passed to the task and also handed back to the view with the result or error
        // code.
        new AirDropActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (roomView != null)
                    roomView.showUserInfo(userid , result);
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null) {
                    // 状态码大于5000时作为业务错误交给界面展示
                    if (result.getCode() > 5000) {
                        // For example, code 5001 goes to showErrorCode together with its message
                        // and code, while code 5000 or anything lower goes to showError.
                        roomView.showErrorCode(userid , result.getMessage(), result.getCode());
                    } else {
                        roomView.showError(result);
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        },userid).executeTask(new String[0]);
    }

    @Override
    public void queryStatus(String type, String roomid) {
        // The task arguments are type, the fixed strings "0" and "1000", then roomid. The
        // "resultStr" value is cast to String and handed to showFamilyResult as it is.
        new FamilyQueryTask2(new ResultListener2() {
            @Override
            public void onPrepare(int status, Map<String, Object> map) {

            }

            @Override
            public void onCancel(int reqCode, Map<String, Object> map) {

            }

            @Override
            public void onError(int status, Map<String, Object> map) {

            }

            @Override
            public void onSuccess(int status, Map<String, Object> map) {
                if (resultView != null){
                    String result = (String)map.get("resultStr");
                    resultView.showFamilyResult(result);
                }
            }
        }).executeTask(new String[]{type, "0", "1000", roomid});
    }

    @Override
    public void loadRoomUserStatus(String roomid, String meshowid) {
        // Only the inner info bean is shown. A null result or null info shows nothing, and
        // failures reach no view.
        new RoomUserStatusTask(new AsyncTaskCallback<RoomUserStatusBean>() {
            @Override
            public void doAfterAscTaskSuccess(RoomUserStatusBean result) {
                if (roomView != null && result != null && result.getInfo() != null) {
                    roomView.showRoomUserStatus(result.getInfo());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, roomid, meshowid).executeTask(new Void[0]);
    }

    @Override
    public void loadAd(String type) {
        // The constant 11 goes to the task constructor and type is the single task argument. The
        // "adInfo" entry is cast before the view check, and it reaches showAd as null if it is
        // absent.
        new AdInfoTask(new ResultListener2() {
            @Override
            public void onPrepare(int status, Map<String, Object> map) {

            }

            @Override
            public void onCancel(int reqCode, Map<String, Object> map) {

            }

            @Override
            public void onError(int status, Map<String, Object> map) {

            }

            @Override
            public void onSuccess(int status, Map<String, Object> map) {
                AdInfo adInfo = (AdInfo) map.get("adInfo");
                if (adView != null)
                    adView.showAd(adInfo);
            }
        },11).executeTask(new String[]{String.valueOf(type)});
    }

    @Override
    public void submitForm(String id , String activation , String type) {
        // The constant 81 goes to the task constructor. The arguments are ordered activation, id,
        // type, which differs from this method's parameter order.
        new RoomRequestTask(new ResultListener2() {
            @Override
            public void onPrepare(int status, Map<String, Object> map) {

            }

            @Override
            public void onCancel(int reqCode, Map<String, Object> map) {

            }

            @Override
            public void onError(int status, Map<String, Object> map) {

            }

            @Override
            public void onSuccess(int status, Map<String, Object> map) {

                if (resultView != null){
                    String result = (String)map.get("resultStr");
                    resultView.showFormResult(result);
                }

            }
        }, 81).executeTask(new String[]{activation, id, type});
    }

    @Override
    public void verifyCode(String mdid , String showid, String type) {
        // type goes to the task constructor, and mdid and showid are the task arguments. Unlike
        // the other requests here, this one starts with execute rather than executeTask.
        new StringResultTask(new ResultListener2() {
            @Override
            public void onPrepare(int status, Map<String, Object> map) {

            }

            @Override
            public void onCancel(int reqCode, Map<String, Object> map) {

            }

            @Override
            public void onError(int status, Map<String, Object> map) {

            }

            @Override
            public void onSuccess(int status, Map<String, Object> map) {
                if (roomView != null) {
                    // Only a String stored under "result" is shown; a null map or any other kind
                    // of value shows nothing.
                    if (map != null && map.get("result") instanceof String) {
                        roomView.showResult((String) map.get("result"));
                    }
                }
            }
        }, type).execute(new String[]{mdid, showid});
    }

    /**
     * Drops every view reference. Callbacks of tasks still running then find null and skip, so no
     * view is called after release.
     */
    @Override
    public void release() {
        adView = null;
        roomView = null;
        resultView = null;
    }

    @Override
    public void loadBottomMenu(String roomid , String liveType) {
        // The trailing true is passed to the task unchanged. Only a non-null data list reaches
        // showBottomMenu, and failures reach no view.
        new BottomMenuTask(new AsyncTaskCallback<BottomMenuBean>() {
            @Override
            public void doAfterAscTaskSuccess(BottomMenuBean result) {
                if (roomView != null && result != null && result.getData() != null)
                    roomView.showBottomMenu(result.getData());
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        } ,roomid,  liveType , true).executeTask(new String[0]);
    }

    @Override
    public void loadRoomGame(String roomid, String userid) {
        // GameTask gets the literal "room", then userid and roomid. Here userid is the value the
        // interface calls the game type.
        new GameTask("room", userid, roomid, new AsyncTaskCallback<GameEntity>() {
            @Override
            public void doAfterAscTaskSuccess(GameEntity result) {
                if(null != result && result.getData() != null && roomView != null){
                    // A response without data shows nothing.
                    GameEntity.Game game = result.getData();
                    // Before showing the game, sets its status to "1" and copies userid into its
                    // game type, overwriting whatever the response held.
                    game.setGamestatus("1");
                    game.setGametype(userid);
                    roomView.showGame(game);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null){
                    // Replaces the error payload with an empty GameEntity before showError, so the
                    // view always receives a GameEntity as the error data.
                    result.setData(new GameEntity());
                    roomView.showError(result);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void submitFamilyInfo(String type ,String activation , String intro , String from) {
        // The constant 9 goes to the task constructor, with the arguments ordered type,
        // activation, intro, from. The "resultStr" value is passed to showStatusResult.
        new FamilyRequestTask(new ResultListener2() {

            @Override
            public void onPrepare(int status, Map<String, Object> map) {

            }

            @Override
            public void onCancel(int reqCode, Map<String, Object> map) {

            }

            @Override
            public void onError(int status, Map<String, Object> map) {

            }

            @Override
            public void onSuccess(int status, Map<String, Object> map) {
                if (resultView != null){
                    String result = (String)map.get("resultStr");
                    resultView.showStatusResult(result);
                }

            }
        }, 9).executeTask(new String[]{type , activation , intro, from});
    }

    @Override
    public void callAirDrop(@NonNull CallAirDropRequest param) {
        // On success result.data is shown. Failures use showNetError rather than the generic
        // showError that the other room requests use.
        new CallAirDropTask(new AsyncTaskCallback<CallAirDropResult>() {
            @Override
            public void doAfterAscTaskSuccess(CallAirDropResult result) {
                if (roomView != null) {
                    roomView.showAirDrop(result.data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null)
                    roomView.showNetError(result);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, param).executeTask(new String[0]);
    }

    @Override
    public void loadGameInfo(String roomid, String gameType, String category, String meshowid, String liveType,
                             String user_id , boolean sendMessage) {
        // GameInfoTask takes roomid last, after gameType, category, meshowid, liveType and
        // user_id.
        new GameInfoTask(gameType, category, meshowid, liveType, user_id, roomid, new AsyncTaskCallback<GameInfoEntity>() {
            @Override
            public void doAfterAscTaskSuccess(GameInfoEntity result) {
                if(null != result && result.getData() != null){
                    // The result is suppressed only when user_id is "3" and sendMessage is true.
                    // For example, ("3", true) shows nothing, while ("3", false) or ("2", true)
                    // calls showGameInfo.
                    if ( !"3".equals(user_id) || !sendMessage) {
                        if (roomView != null)
                            roomView.showGameInfo(result.getData());
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null)
                    roomView.showError(result);
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void checkRedPacket(String roomid , LiveRedPacket packet) {
        // A null packet returns at once, so no task starts and no view is called.
        if (packet == null)
            return;
        // The packet id and roomid go to the task. The callback keeps the packet itself and
        // returns it alongside the check result.
        new CheckRedPacketAsynacTask(new AsyncTaskCallback<CheckRedPacketAsynacTask.CheckRedPacketBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckRedPacketAsynacTask.CheckRedPacketBean result) {
                if (roomView != null)
                    roomView.showRedPacketCheck(packet, result);
            }

            @Override
            public void doAfterAscTaskError(ApiError result) {
                if (roomView != null)
                    roomView.showError(result);
            }

            @Override
            public void dobeforeAscTask() {

            }
        } , packet.getPacketsid() ,roomid).executeTask(new String[0]);
    }

    @Override
    public void sendGift(String showid, Gift gift, String isDiaosi , boolean sendMessage) {
        // A null or empty showid returns at once, with no request and no view call.
        if (StringUtils2.isNullOrEmpty(showid)) {
            return;
        }
        // The first two location entries are sent as strings; String.valueOf turns a null Double
        // into the text "null".
        Double[] location = ApplicationBase.getLocation();
        new UserProfileSyncTask(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean object) {
                // Only a UserInfo result is forwarded, and isDiaosi is passed in the message
                // position of showGiftSent.
                if (roomView != null && object instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) object;
                    roomView.showGiftSent(userInfo, gift, isDiaosi, sendMessage);
                }
            }
        }).executeTask(new String[]{showid , String.valueOf(location[0]), String.valueOf(location[1])});
    }

}
