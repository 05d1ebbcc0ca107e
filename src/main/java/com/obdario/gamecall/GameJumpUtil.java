/*
 * Opens an H5 game in the full-screen SetHelpActivity from a chat room, a one-to-one chat or the
 * match loading screen, and writes invite and result states back into the stored chat message that
 * carries the game. Each launch path checks the process-wide ApplicationBase.isGameLaunched flag
 * and then sets it, together with isGameWebShowing and gameRoomCode, before starting the activity,
 * so later launches are ignored until that flag is cleared elsewhere. The launch URL carries game
 * id, room code, session token and user id as query parameters, while extras carry the other
 * user's id and a scene code. The status methods map server codes to a gamestatus string and save
 * it through ChatMessageDao, and notifyGameResult forwards results over the event bus only while
 * the game screen is in front.
 */
package com.obdario.gamecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.model.service.IICallService;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;

public class GameJumpUtil {

    /**
     * Starts the game described by gameInfo only if the invite belongs to the screen the user is
     * on and a call is active. A non-empty roomid selects the chat-room path; otherwise the
     * context must be a NewChatActivity, and any other context returns without doing anything.
     */
    public static void startGameFromRoom(Context context, GameInfoEntity.GameInfo gameInfo, int type) {
        // The room code goes into the URL and the global state, and the message id locates the
        // stored chat message, so both are required.
        if (gameInfo == null || context == null
                || StringUtils2.isBlank(gameInfo.getRoomcode())
                || StringUtils2.isBlank(gameInfo.getMsg_id())) {
            return;
        }
        // Prevents a second game from opening while one is marked as launched; the flag is set
        // below but never cleared in this class.
        if (ApplicationBase.isGameLaunched) {
            return;
        }

        if(StringUtils2.isNotEmpty(gameInfo.getRoomid())) {//聊天室聊天状态下
            if (ChatRoomChatActivity.instance == null
                    || !gameInfo.getRoomid().equals(ChatRoomManager.getInstance().getRoomId())) { // 判断是否当前房间
                return;
            }

            // Proceeds only when IICallService.callState is exactly 1; any other value returns
            // before any global flag is touched.
            if (IICallService.callState != 1) {
                return;
            }

            // The globals are set before startActivity so that a startGameFromRoom or
            // startGameFromMatch call arriving while the screen opens hits the isGameLaunched
            // guard.
            ApplicationBase.isGameWebShowing = true;
            ApplicationBase.isGameLaunched = true;
            ApplicationBase.gameRoomCode = gameInfo.getRoomcode();

            // The peer is whichever of from/to is not the current user: from "A", to "B" and
            // current user "B" gives "A". If the current user is neither, the sender is used.
            String otherUid = UserSession.getInstance().getUserId().equals(
                    gameInfo.getFrom()) ? gameInfo.getTo() : gameInfo.getFrom();
            Intent intent = new Intent(context, SetHelpActivity.class);
            // The query is built by plain concatenation: '?' is appended directly after game_url
            // and no value is URL-encoded.
            intent.putExtra("url",
                    gameInfo.getGame_url()
                            + "?game_id=" + gameInfo.getGame_id()
                            + "&roomcode=" + gameInfo.getRoomcode()
                            + "&_token=" + UserSession.getInstance().getUserToken()
                            + "&_userid=" + UserSession.getInstance().getUserId());
            intent.putExtra("common_key_full_screen_web", true);
            intent.putExtra("common_key_is_game_web", true);
            intent.putExtra("common_key_game_room_code", gameInfo.getRoomcode());

            intent.putExtra("common_key_game_user_id", otherUid);
            intent.putExtra("common_key_game_show_call", gameInfo.getShow_call());
            intent.putExtra("common_key_game_call_desc", gameInfo.getCall_desc());
            intent.putExtra("common_key_game_type", gameInfo.getGametype());
            // Scene is "4" when type is 1 and "3" for any other type; the one-to-one path always
            // uses "1" and the match path "2".
            intent.putExtra("common_key_game_scene", type == 1? "4" : "3");
            context.startActivity(intent);

            // A configured game interval, when present, replaces GameCallManager's timeout before
            // recordCallTime stores the time for this room code; only this path changes the
            // timeout.
            if (StringUtils2.isNotEmpty(ApplicationBase.getConfig().getGame_interval_time())) {
                GameCallManager.getInstance().setTimeoutSeconds(ApplicationBase.getConfig().getGame_interval_time());
            }
            GameCallManager.getInstance().recordCallTime(gameInfo.getRoomcode());

        } else if (context instanceof NewChatActivity) {
            ChatMessageDao messageDao = ChatMessageDao.getInstance(UserSession.getInstance().getUserId());
            // If the message is not stored for the current user, the game is not started.
            ChatMessage message = messageDao.getMessageByMsgId(gameInfo.getMsg_id());
            if (message == null) {
                return;
            }

            String otherUid = UserSession.getInstance().getUserId().equals(message.getFromUserid()) ?
                    message.getToUserid() : message.getFromUserid();

            // The chat on screen must be with the message's peer; nullToEmpty keeps a null peer id
            // from throwing inside equals.
            if(NewChatBaseActivity.currentChat == null
                    || !StringUtils2.nullToEmpty(otherUid).equals(NewChatActivity.chatUserId)){
                return;
            }

            if (IICallService.callState != 1) {
                return;
            }

            ApplicationBase.isGameWebShowing = true;
            ApplicationBase.isGameLaunched = true;
            ApplicationBase.gameRoomCode = gameInfo.getRoomcode();

            Intent intent = new Intent(context, SetHelpActivity.class);
            intent.putExtra("url",
                    gameInfo.getGame_url()
                            + "?game_id=" + gameInfo.getGame_id()
                            + "&roomcode=" + gameInfo.getRoomcode()
                            + "&_token=" + UserSession.getInstance().getUserToken()
                            + "&_userid=" + UserSession.getInstance().getUserId());
            intent.putExtra("common_key_full_screen_web", true);
            intent.putExtra("common_key_is_game_web", true);
            intent.putExtra("common_key_game_room_code", gameInfo.getRoomcode());
            intent.putExtra("common_key_game_user_id", otherUid);
            intent.putExtra("common_key_game_scene", "1");
            intent.putExtra("common_key_game_show_call", gameInfo.getShow_call());
            intent.putExtra("common_key_game_call_desc", gameInfo.getCall_desc());
            intent.putExtra("common_key_game_type", gameInfo.getGametype());
            // Unlike the chat-room path, no call time or timeout is recorded here.
            context.startActivity(intent);
        }
    }


    /**
     * Starts a game reached through matching, and only when the context is a
     * GameMatchLoadingActivity. It is the only path that passes the message id as an extra; it
     * records the call time for the room code but leaves the timeout unchanged.
     */
    public static void startGameFromMatch(Context context, String gameUrl, String roomCode, String gameId, String msgId, String goddess_userid,
                                           String from, String show_call, String call_desc, String gametype) {
        if (context == null || StringUtils2.isBlank(roomCode) || StringUtils2.isBlank(gameId)) {
            return;
        }
        if (ApplicationBase.isGameLaunched) {
            return;
        }

        if (!(context instanceof GameMatchLoadingActivity)) {
            return;
        }

        // Set before startActivity for the same reason as in startGameFromRoom.
        ApplicationBase.isGameWebShowing = true;
        ApplicationBase.isGameLaunched = true;
        ApplicationBase.gameRoomCode = roomCode;

        String otherUid;
        // The peer is goddess_userid when it is non-empty and is not the current user, otherwise
        // from. With goddess "G" and current user "U" the peer is "G"; with goddess "U" it is
        // from.
        if(StringUtils2.isNotEmpty(goddess_userid) && !UserSession.getInstance().getUserId().equals(goddess_userid)){
            otherUid = goddess_userid;
        }else {
            otherUid = from;
        }
        Intent intent = new Intent(context, SetHelpActivity.class);
        intent.putExtra("url",
                gameUrl
                        + "?game_id=" + gameId
                        + "&roomcode=" + roomCode
                        + "&_token=" + UserSession.getInstance().getUserToken()
                        + "&_userid=" + UserSession.getInstance().getUserId());
        intent.putExtra("common_key_full_screen_web", true);
        intent.putExtra("common_key_is_game_web", true);
        intent.putExtra("common_key_game_room_code", roomCode);
        intent.putExtra("common_key_game_msg_id", msgId);
        intent.putExtra("common_key_game_user_id", otherUid);
        intent.putExtra("common_key_game_scene", "2");
        intent.putExtra("common_key_game_show_call", show_call);
        intent.putExtra("common_key_game_call_desc", call_desc);
        intent.putExtra("common_key_game_type", gametype);
        context.startActivity(intent);

        GameCallManager.getInstance().recordCallTime(roomCode);
    }

    /**
     * Stores invite_status as the message's gamestatus, but only for "2", "3" or "4"; any other
     * value leaves the message unchanged. The mapped int only filters the codes: the original
     * invite string is what gets saved, and no result is set.
     */
    public static void sendInviteStatus(GameInfoEntity.GameInfo gameInfo) {
        String msgId = gameInfo.getMsg_id();
        if (StringUtils2.isBlank(msgId)) {
            return;
        }

        String inviteStatus = gameInfo.getInvite_status();
        if (StringUtils2.isBlank(inviteStatus)) {
            return;
        }

        int gamestatus = -1;
        switch (inviteStatus) {
            case "2":
                gamestatus = 1;
                break;
            case "3":
                gamestatus = 0;
                break;
            case "4":
                gamestatus = 2;
                break;
        }

        // Every matched case maps to 0, 1 or 2, so this is true exactly when the switch matched.
        if (gamestatus == 0 || gamestatus == 1 || gamestatus == 2) {
            updateGameStatus(msgId, inviteStatus, null);
        }
    }

    /**
     * Reason codes "1" to "3" save gamestatus "5" with a Result whose winId is the winner, and "4"
     * saves "6" without a result; other codes change nothing. For example, reason_code "2" maps to
     * 1, which leads to updateGameStatus(msgId, "5", result).
     */
    public static void sendGameResultMessage(GameH5ResultData gameResult) {
        String msgId = gameResult.getMsg_id();
        if (StringUtils2.isBlank(msgId)) {
            return;
        }

        String resultStatus = gameResult.getReason_code();
        if (StringUtils2.isBlank(resultStatus)) {
            return;
        }

        int gamestatus = -1;
        switch (resultStatus) {
            case "1":
                gamestatus = 0;
                break;
            case "2":
                gamestatus = 1;
                break;
            case "3":
                gamestatus = 2;
                break;
            case "4":
                gamestatus = 3;
                break;
        }

        if (gamestatus == 0 || gamestatus == 1 || gamestatus == 2) {
            GameEntity.Result result = new GameEntity.Result();
            result.setWinId(gameResult.getWinner());
            updateGameStatus(msgId, "5", result);
        } else if (gamestatus == 3) {
            updateGameStatus(msgId, "6", null);
        }
    }

    /**
     * Posts the result under EVENT_CODE_0074 only when the activity tracked by
     * ActivityLifecycleManager is a SetHelpActivity and isGameWebShowing is true; otherwise the
     * result is dropped. Both the reference and its target are null-checked because a weak
     * reference can be cleared.
     */
    public static void notifyGameResult(GameH5ResultData result) {
        WeakReference<Activity> activityRef = ActivityLifecycleManager.getInstance().getCurrentActivityRef();
        if (activityRef != null) {
            Activity activity = activityRef.get();
            if (activity != null && ApplicationBase.isGameWebShowing) {
                if (activity instanceof SetHelpActivity) {
                    KeyedValue keyedValue = new KeyedValue<>("EVENT_CODE_0074", result);
                    EventBusManager.getInstance().sendEvent(keyedValue);
                }
            }
        }
    }

    /**
     * Loads the message through the DAO for the user id kept in shared preferences under "userid",
     * unlike the launch path, which uses UserSession. It saves only when the message has a user
     * ext holding an H5 game. An empty gamestatus or a null result leaves that field as it was,
     * and addOrUpdateMessage persists the changed message.
     */
    private static void updateGameStatus(String msgId, String gamestatus, GameEntity.Result result) {
        String user = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        ChatMessageDao dao = ChatMessageDao.getInstance(user);
        ChatMessage chatMessage = dao.getMessageByMsgId(msgId);
        if (chatMessage == null) {
            return;
        }
        // The returned message must carry exactly the requested id before it is modified.
        if (!msgId.equals(chatMessage.getMsgID())){
            return;
        }

        if (chatMessage.getUserExt() == null) {
            return;
        }
        if (chatMessage.getUserExt().getH5Game() == null) {
            return;
        }

        GameEntity.Game gameEntity = chatMessage.getUserExt().getH5Game();
        if (StringUtils2.isNotEmpty(gamestatus)) {
            gameEntity.setGamestatus(gamestatus);
        }
        if (result != null) {
            gameEntity.setResult(result);
        }
        dao.addOrUpdateMessage(chatMessage);
    }
}
