/*
 * Settings holder whose public fields are filled by its Builder and read directly. The Builder
 * creates one DspConfig up front, and build returns that same object. Setters called after build
 * therefore still change it, and a second build returns the same instance. Unset fields stay null
 * or false.
 */
package com.garlaren.dsp;

import java.util.LinkedList;

/** the DSP's start settings, made by its builder */
public class DspConfig {

    public String appId;
    public boolean debug;
    public boolean personalRecommend;
    public boolean programmaticRecommend;
    public String wxOpenId;
    public LinkedList<String> hosts;
    public DspCustomController customController;
    public DspInitCallback initCallback;

    public static class Builder {
        private final DspConfig config = new DspConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder personalRecommend(boolean on) { config.personalRecommend = on; return this; }
        public Builder programmaticRecommend(boolean on) { config.programmaticRecommend = on; return this; }
        public Builder wxOpenId(String wxOpenId) { config.wxOpenId = wxOpenId; return this; }
        /**
         * The list is stored as given, not copied, so later changes to it show in the config.
         */
        public Builder hosts(LinkedList<String> hosts) { config.hosts = hosts; return this; }
        public Builder customController(DspCustomController controller) { config.customController = controller; return this; }
        public Builder initCallback(DspInitCallback callback) { config.initCallback = callback; return this; }
        public DspConfig build() { return config; }
    }


    /**
     * Both methods have empty bodies, so a subclass overrides only onFail or onSuccess.
     */
    public static class DspInitCallback {
    
        public void onFail(int code, String message) { }

        public void onSuccess() { }
    }

}
