/*
 * Listener with a single no-argument notification that carries no change details.
 */
package com.rensavio.media.widget.videolist;

public interface VideoListListener {
    void onChanged();
}
