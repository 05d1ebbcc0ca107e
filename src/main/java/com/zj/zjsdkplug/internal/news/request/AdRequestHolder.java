/*
 * Holds what a news page request carries: app id, style, category, theme, mode and two listeners.
 * The second constructor copies these from an AdRequest2, turning its integer adStyle into a
 * string and taking its request and action listeners, while category, theme and mode keep their
 * defaults. AdActionListener and AdRequestListener are concrete classes with empty callbacks, so
 * callers override only the events they need.
 */
package com.zj.zjsdkplug.internal.news.request;

public class AdRequestHolder {


    public String appId;

    public com.zj.zjsdkplug.internal.news.request.AdRequestHolder.AdActionListener controller;

    public int mode;

    public java.lang.String category;

    public java.lang.String style;

    public java.lang.String theme;

    public AdRequestListener listener;

    public AdRequestHolder() {
    }

    /**
     * request must be non-null, because its fields are read without a check.
     */
    public AdRequestHolder(AdRequest2 request) {
        this.appId = request.appId;
        // The number is kept as text, e.g. adStyle 2 becomes "2".
        this.style = String.valueOf(request.adStyle);
        this.listener = request.requestListener;
        this.controller = request.actionListener;
    }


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


    /** what the placement asks of the news page: the app, its ad style and the ads shown in it */
    public static class AdRequest2 {
        public final String appId;
        public int adStyle;
        public String interstitialId;
        public String nativeExpressId;
        public String bannerId;
        public AdRequestListener requestListener;
        public AdActionListener actionListener;

        public AdRequest2(String appId) {
            this.appId = appId;
        }
    }


    public static class AdRequestListener {
    
        public void onFailed(int errorCode, String msg) { }

        /**
         * Forwards to onFailed, so a subclass that overrides only onFailed still receives failures
         * reported under either name.
         */
        public void onFailure(int errorCode, String msg) {
            onFailed(errorCode, msg);
        }

        public void onSuccess() { }
    }

}
