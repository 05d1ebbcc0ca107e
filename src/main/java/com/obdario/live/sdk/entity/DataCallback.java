/*
 * Receives a byte payload along with the id of its user.
 */
package com.obdario.live.sdk.entity;

public interface DataCallback {
    void onData(String userId, byte[] data);
}
