/*
 * Callbacks that the countdown thread uses for an empty list, each countdown tick, and entity play
 * and ready events.
 */
package com.obdario.airdrop.listener;

import com.obdario.chat.entity.AirDropEntity;

public interface AirDropViewCallback {

    void onListEmpty();

    public void onEntityReady(AirDropEntity entity);

    public void onCountdownTick(String time);

    public void onEntityPlay(AirDropEntity entity);

}
