/*
 * Listener for the start of playback, float progress updates and stop.
 */
package com.obdario.starwish.callback;

public interface PlaybackCallback {
    void onStart();
    
    void onProgress(float v);
    
    void onStop();
}
