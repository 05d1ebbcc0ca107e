/*
 * Lets a click handler serve as an AirDropErrorListener. onAirDropError forwards its arguments
 * unchanged to onAirDropClick, so implementers write only onAirDropClick.
 */
package com.obdario.drop.listener;

import com.obdario.airdrop.listener.AirDropErrorListener;

/**
 * 点击空投礼物：空投礼物视图按 AirDropErrorListener 回调（空投 id，点击的键），转给 onAirDropClick。
 */
public interface AirDropClickListener extends AirDropErrorListener {

    void onAirDropClick(String airdropId, String extra);

    @Override
    default void onAirDropError(String airdropId, String extra) {
        onAirDropClick(airdropId, extra);
    }
}
