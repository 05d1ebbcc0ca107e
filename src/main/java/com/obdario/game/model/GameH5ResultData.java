/*
 * Holds the fields of a game result as plain strings, with a getter and setter per field and no
 * logic or validation, so any field never set reads back as null.
 */
package com.obdario.game.model;

import java.io.Serializable;

/**
 * Serializable lets an instance travel in a Bundle or Intent extra; every field is a String, so it
 * serializes with no extra work.
 */
public class GameH5ResultData implements Serializable {
    /**
     * Scores and the daily game count are kept as text, so callers must parse them, and a null or
     * non-numeric value fails at that point, not here.
     */
    private String from_score;
    private String from_user;
    private String msg_id;
    private String reason_code;
    private String room_code;
    private String to_score;
    private String to_user;
    private String today_games;
    private String winner;

    public String getFrom_score() {
        return from_score;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getReason_code() {
        return reason_code;
    }

    public String getRoom_code() {
        return room_code;
    }

    public String getTo_score() {
        return to_score;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getToday_games() {
        return today_games;
    }

    public String getWinner() {
        return winner;
    }

    public void setFrom_score(String from_score) {
        this.from_score = from_score;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setReason_code(String reason_code) {
        this.reason_code = reason_code;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setTo_score(String to_score) {
        this.to_score = to_score;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setToday_games(String today_games) {
        this.today_games = today_games;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
