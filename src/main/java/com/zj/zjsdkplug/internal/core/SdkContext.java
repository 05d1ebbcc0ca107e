package com.zj.zjsdkplug.internal.core;

/** the plug-in's context holder: the SDK core, which keeps the host's context */
public class SdkContext {

    public static class Holder {
        /**
         * Forwards to SdkCore's singleton; no separate instance is kept here.
         */
        public static SdkCore getInstance() {
            return SdkCore.getInstance();
        }
    }
}
