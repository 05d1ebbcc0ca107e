/*
 * Serializable call extension that carries one game string through plain accessors.
 */
package com.rensavio.im.data.avc;

import java.io.Serializable;

public class CallExt implements Serializable {
    private String game;

    public void setGame(String game) {
        this.game = game;
    }

    public String getGame() {
        return game;
    }
}
