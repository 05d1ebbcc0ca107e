/*
 * Beauty processor that hands frames to a BeautyManager only after the manager reports loaded
 * items. init resets the manager's renderer and starts a timer polling hasItems every 300 ms; the
 * first true sets initialized and stops the timer. Until then processFrame returns -1 instead of a
 * texture id. release stops polling and, if ready, pauses the renderer, after which processFrame
 * returns -1 again.
 */
package com.obdario.live.stream.beauty.faceunity;

import android.content.Context;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.live.beauty.BeautyManager;
import com.obdario.live.stream.beauty.BeautyProcessor;

import java.util.Timer;
import java.util.TimerTask;

public class FaceUnityProcessor implements BeautyProcessor {
    
    private BeautyManager beautyManager;
    /**
     * Volatile because the timer thread writes it while frame calls on other threads read it.
     */
    private volatile boolean initialized;
    /**
     * Non-null only while readiness polling is running.
     */
    private Timer timer;
    
    @Override
    public void release() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Shares the lock with processFrame, so renderFrame cannot run while the renderer is being
        // paused.
        synchronized (this) {
            if (!initialized) {
                return;
            }
            initialized = false;
            Logger2.log(getClass().getSimpleName(), "FaceUnityProcessor >>>>>>>>>>>>>>> release");
            beautyManager.pauseRenderer();
        }
    }
    
    @Override
    public void init(Context context, BeautyManager manager){
        this.beautyManager = manager;
        manager.resetRenderer();
        startReadyCheck();
        Logger2.log(FaceUnityProcessor.class.getSimpleName(), "FaceUnityProcessor >>>>>>>>>>>>>>> init");
    }
    
    /**
     * 开始准备就绪检查
     */
    private void startReadyCheck() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (beautyManager.hasItems()) {
                    initialized = true;
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = null;
                }
            }
        }, 300, 300);
    }
    
    @Override
    public void setEnabled(boolean enable) {
        com.faceunity.nama.g.b.a(enable ? 1 : 0);
    }
    
    @Override
    public int processFrame(int inputTextureId, int width, int height) {
        synchronized (this) {
            return initialized ? beautyManager.renderFrame(inputTextureId, width, height) : -1;
        }
    }
}
