/*
 * Models the server reply to a game invitation as a BaseBean subclass whose data field wraps one
 * GameInfo record. GameInfo stores every value, including identifiers, statuses and the game URL,
 * as a string with plain accessors and no defaults, so any field the reply leaves out reads back
 * as null. Unlike GameEntity.Game, it derives nothing and has no helper checks.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 游戏邀请返回数据
 */
public class GameInfoEntity extends BaseBean implements Serializable {

    /**
     * Null until set, so callers check it before reading GameInfo values.
     */
    private GameInfo data;

    public GameInfo getData() {
        return data;
    }

    public void setData(GameInfo data) {
        this.data = data;
    }

    /**
     * Separate from GameEntity.Game even where the names match, as with gametype and call_desc.
     * Nothing here converts one into the other, so data moves between them only by copying fields.
     */
    public static class GameInfo implements Serializable {

        private String call_desc;
        private String from;
        private String  game_id;
        /**
         * Stored as text, and nothing here restricts it to the GameEntity.GameStatus codes.
         */
        private String  game_status;
        private String  game_url;
        /**
         * No helper here tests this against GameEntity.GameType, so callers compare it themselves
         * with equals.
         */
        private String  gametype;
        private String  invite_status;
        private String  msg_id;
        private String  roomcode;
        private String  roomid;
        private String  show_call;
        private String  to;
        /**
         * Unlike GameEntity.Result, the winner's avatar sits directly on this record rather than
         * in a nested object.
         */
        private String  winner_avatar;

        public String getCall_desc() {
            return call_desc;
        }

        public String getFrom() {
            return from;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_status() {
            return game_status;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getGametype() {
            return gametype;
        }

        public String getInvite_status() {
            return invite_status;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getShow_call() {
            return show_call;
        }

        public String getTo() {
            return to;
        }

        public String getWinner_avatar() {
            return winner_avatar;
        }

        public void setCall_desc(String call_desc) {
            this.call_desc = call_desc;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_status(String game_status) {
            this.game_status = game_status;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public void setInvite_status(String invite_status) {
            this.invite_status = invite_status;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setRoomcode(String roomcode) {
            this.roomcode = roomcode;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setShow_call(String show_call) {
            this.show_call = show_call;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setWinner_avatar(String winner_avatar) {
            this.winner_avatar = winner_avatar;
        }
    }
}
