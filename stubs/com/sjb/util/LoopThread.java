/*
 * Stand-in for LoopThread of an audio/animation helper library (com.sjb.util), not served on any
 * registry: a thread whose run loop goes on while running is true; stopRunning and stopLoop end it.
 */
package com.sjb.util;

public class LoopThread extends Thread {

    public volatile boolean running;

    public void stopRunning() {
        running = false;
    }

    public void stopLoop() {
        running = false;
    }
}
