/*
 * Holds a message id, the sender's user id and a GameEntity.Game in a Serializable holder;
 * serializing it succeeds only if that Game type is serializable too.
 */
package com.obdario.game.model;

import com.obdario.chat.entity.GameEntity;

import java.io.Serializable;

public class H5GameMsgBean implements Serializable{

    private String msgId;
    private String fromUserId;
    private GameEntity.Game game;

    public String getFromUserId() {
        return fromUserId;
    }

    public GameEntity.Game getGame() {
        return game;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setGame(GameEntity.Game game) {
        this.game = game;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
