package com.zj.zjsdkplug.internal.common;

public class CountDownTimer2 {


    public void cancel() {}

    public CountDownTimer2(int p0, int p1, com.zj.zjsdkplug.internal.splash.CountdownListener p2) {
    }


    public interface CountDownListener {
    }

    public com.zj.zjsdkplug.internal.common.CountDownTimer2 start() { return null; }

    public CountDownTimer2(long p0, long p1, com.zj.zjsdkplug.internal.common.CountDownTimer2.CountDownListener p2) {
    }

    public CountDownTimer2(long p0, com.zj.zjsdkplug.internal.common.CountDownTimer2.CountDownListener p1) {
    }

    public CountDownTimer2(int p0, com.zj.zjsdkplug.internal.common.CountDownTimer2.CountDownListener p1) {
    }

}
