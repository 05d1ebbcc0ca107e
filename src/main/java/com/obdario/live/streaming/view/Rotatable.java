/*
 * A view that can be turned by a whole number of degrees.
 */
package com.obdario.live.streaming.view;

public interface Rotatable {
    void setRotationDegrees(int degrees, boolean animate);
}
