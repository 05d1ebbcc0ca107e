package com.zj.zjsdkplug.internal.news.request;

public class AdRequestHolder {


    public String appId;

    public com.zj.zjsdkplug.internal.news.request.AdRequestHolder.AdActionListener controller;

    public int mode;

    public java.lang.String category;

    public java.lang.String style;

    public java.lang.String theme;

    public boolean listener;


    public static class AdActionListener {
            public void stop() {}
            public void resume() {}
            public Object setInterval(long p0) { return null; }
            public void setDelay(long p0) {}
            public void pause() {}
            public void release() {}
    
        public void onAdClicked() { }

        public void onAdClosed() { }

        public void onAdCompleted() { }

        public void onAdShown() { }

        public void onTimerStart(long dur) { }

        public void onTimerEnd(long dur) { }
    }


    public static class AdRequest2 {
    }


    public static class AdRequestListener {
    
        public void onFailed(int errorCode, String msg) { }

        public void onSuccess() { }
    }

}
