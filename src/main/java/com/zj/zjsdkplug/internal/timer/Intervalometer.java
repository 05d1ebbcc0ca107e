package com.zj.zjsdkplug.internal.timer;

public class Intervalometer {


    public Intervalometer(int p0, int p1, com.zj.zjsdkplug.internal.splash2.KsSplashAdLoader.KsSplashAdView.CountdownListener p2) {
    }

    public void start() {}

    public void cancel() {}


    public interface Callback {
    
        default void onTick(long millisUntilFinished, int percentage) { }

        default void onFinish() { }
    }

}
