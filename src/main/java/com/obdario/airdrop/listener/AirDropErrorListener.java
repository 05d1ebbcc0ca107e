/*
 * Callback that receives an air drop error code and its description.
 */
package com.obdario.airdrop.listener;

public interface AirDropErrorListener {

    public void onAirDropError(String errorCode, String errorDesc);
}
