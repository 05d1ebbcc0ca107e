/*
 * Listener for turning the microphone and the camera on or off.
 */
package com.obdario.v.game.view;

public interface SwitchListener {

    void setMicEnabled(boolean isEnabled);
    void setCameraEnabled(boolean isEnabled);
}
