/*
 * Models a game invitation response: the BaseBean subclass wraps one Game record, which may in
 * turn hold a Result. Game keeps every server value as a string. It takes its display name from
 * name or, when that is empty, from gametype through the GameType and GameName constants. The
 * nested interfaces only hold constants, all of them strings, so callers compare them with equals
 * and not numerically.
 */
package com.obdario.chat.entity;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 游戏邀请
 */
public class GameEntity extends BaseBean implements Serializable {

    /**
     * Null until set, so callers check it before reading the game.
     */
    private Game data;

    public Game getData() {
        return data;
    }

    public void setData(Game data) {
        this.data = data;
    }

    /**
     * One game's state. Because it is Serializable and holds a Result field, Result must also be
     * Serializable for a Game to serialize.
     */
    public static class Game implements Serializable {
        private String bubble_after;
        private String bubble_before;
        private String call_desc;
        private String createtime;
        private String game_id;
        private String gamestatus;
        private String gametime;
        /**
         * Compared against the GameType constants by isWZQGame and isBTZGame, which in turn drive
         * the getGameName fallback.
         */
        private String gametype;
        private String is_game_match;
        private String name;
        private String otherId;
        private Result result;
        private String room_code;
        private String room_play_uid;
        private String show_call;
        private String url;

        public String getBubble_after() {
            return bubble_after;
        }

        public String getBubble_before() {
            return bubble_before;
        }

        public String getCall_desc() {
            return call_desc;
        }

        public String getCreatetime() {
            return createtime;
        }

        /**
         * Prefers the explicit name and lets gametype decide only when StringUtils2.isNotEmpty
         * rejects name. For example, an empty name with gametype "2" gives GAME_BTZ_NAME, while
         * gametype "7" gives an empty string rather than null.
         */
        public String getGameName()
        {
            if(StringUtils2.isNotEmpty(name)) {
                return name;
            } else {
                if(isWZQGame()) {
                    return GameEntity.GameName.GAME_WZQ_NAME;
                } else if(isBTZGame()) {
                    return GameEntity.GameName.GAME_BTZ_NAME;
                } else {
                    return "";
                }
            }
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGamestatus() {
            return gamestatus;
        }

        public String getGametime() {
            return gametime;
        }

        public String getGametype() {
            return gametype;
        }

        public String getIs_game_match() {
            return is_game_match;
        }

        public String getName() {
            return name;
        }

        public String getOtherId() {
            return otherId;
        }

        public Result getResult() {
            return result;
        }

        public String getRoom_code() {
            return room_code;
        }

        public String getRoom_play_uid() {
            return room_play_uid;
        }

        public String getShow_call() {
            return show_call;
        }

        public String getUrl() {
            return url;
        }

        public void setBubble_after(String bubble_after) {
            this.bubble_after = bubble_after;
        }

        public void setBubble_before(String bubble_before) {
            this.bubble_before = bubble_before;
        }

        public void setCall_desc(String call_desc) {
            this.call_desc = call_desc;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGamestatus(String gamestatus) {
            this.gamestatus = gamestatus;
        }

        public void setGametime(String gametime) {
            this.gametime = gametime;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public void setIs_game_match(String is_game_match) {
            this.is_game_match = is_game_match;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOtherId(String otherId) {
            this.otherId = otherId;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
        }

        public void setRoom_play_uid(String room_play_uid) {
            this.room_play_uid = room_play_uid;
        }

        public void setShow_call(String show_call) {
            this.show_call = show_call;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Calling equals on the constant rather than on gametype means the comparison itself
         * cannot throw. The match is exact text, so " 1" or "01" is not counted as this type.
         */
        public boolean isWZQGame() {
            return GameEntity.GameType.GAME_WZQ_TYPE.equals(StringUtils2.nullToEmpty(gametype));
        }

        /**
         * Same exact-text test against GAME_BTZ_TYPE. The two type codes differ, so at most one of
         * these checks is true for any gametype.
         */
        public boolean isBTZGame() {
            return GameEntity.GameType.GAME_BTZ_TYPE.equals(StringUtils2.nullToEmpty(gametype));
        }


        public int getGameImage(boolean isMine) {
            return 0;
        }
    }

    /**
     * Outcome of a finished game. It is nested in GameEntity, not inside Game, so it is referenced
     * as GameEntity.Result.
     */
    public static class Result implements Serializable {
        private String avatar;
        private String winId;

        public String getAvatar() {
            return avatar;
        }

        public String getWinId() {
            return winId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setWinId(String winId) {
            this.winId = winId;
        }
    }

    /**
     * Fallback display names returned by getGameName when name is empty. Interface fields are
     * implicitly public static final.
     */
    public interface GameName
    {
        String GAME_WZQ_NAME = "五子棋";
        String GAME_BTZ_NAME = "鼻涕猪";
    }

    /**
     * Codes matched against Game.gametype. Changing a value changes which games isWZQGame and
     * isBTZGame recognise.
     */
    public interface GameType
    {
        String GAME_WZQ_TYPE = "1";
        String GAME_BTZ_TYPE = "2";
    }

    /**
     * String codes, so compare them with equals, because == only matches when both sides are the
     * same String instance.
     */
    public interface GameStatus
    {
        String STATUS_INVITING = "1";//邀请
        String STATUS_REFUSE = "2";//拒绝
        String STATUS_RECEIVE = "3";//接收
        String STATUS_INVALID = "4";//无效
        String STATUS_COMPLETE = "5";//完成
        String STATUS_OPEN_FAIL = "6";//打开失败
    }

    /**
     * 游戏状态（游戏h5页面内）
     */
    public interface GameH5Status
    {
        String GameStatusIdle = "0";//初始
        String GameStatusLoading = "1";//加载中
        String GameStatusLoaded = "2";//开始游戏
        String GameStatusPlaying = "3";//游戏中
        String GameStatusEnd = "4";//游戏正常结束
        String GameStatusExit = "5";//其他玩家强制退出房间，你所处的房间被销毁
    }

    /**
     * 游戏结束状态（游戏h5页面内）
     */
    public interface ReasonCode
    {
        String NORMAL = "1";//正常 游戏正常结束
        String ERROR_QUIT = "2";//异常退出 游戏出现错误退出游戏，正常只有游戏出错才会这样，游戏开始后还没结束就退出，系统是关不掉游戏的，所以这里是异常退出
        String USER_QUIT = "3";//用户退出 用户部主动点击退出游戏按钮退出游戏
        String NOT_START = "4";//游戏没有开始 游戏的时候点发送弹窗，结果我现在退出了，游戏没有开始过
    }

    /**
     * 游戏的状态结果
     */
    public interface GameH5ResultStatus
    {
        /**
         * NORMAL here is "0", unlike ReasonCode.NORMAL, which is "1", so the two NORMAL constants
         * are not interchangeable.
         */
        String NORMAL = "0";//正常
        String USER_INVITE = "1";//用户主动发起游戏(每局结束之后提示用户H5页面返回)
        String BE_INVITE = "2";//用户被邀请游戏(每局结束之后提示用户H5页面返回)
        String OTHER_LEAVE = "3";//对方离开返回(每局结束之后提示用户H5页面返回)
    }

}
