package com.zj.zjsdkplug.internal.news.request;

public class AdRequestHolder {


    public Object appId;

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
    }


    public static class AdRequest2 {
    }


    public static class AdRequestListener {
    }

}
