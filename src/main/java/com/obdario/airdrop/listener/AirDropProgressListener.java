/*
 * Callback that reports air drop progress as an integer value.
 */
package com.obdario.airdrop.listener;

public interface AirDropProgressListener {

    void onProgress(int value);

}
