/*
 * Static entry points to the ad configuration manager singleton, plus a holder for two server-sent
 * request switches. Both getInstance methods return the same AdConfigManager instance.
 * ReportConfigStore keeps its flags in volatile fields, so a change made on one thread is seen by
 * threads checking them later.
 */
package com.zj.zjsdkplug.internal.config;

/**
 * 配置仓库入口
 */
public class ConfigRepository {

    public static com.zj.zjsdkplug.internal.config.manager.AdConfigManager getInstance() {
        return com.zj.zjsdkplug.internal.config.manager.AdConfigManager.getInstance();
    }

    public static class HttpClientHolder {

        /**
         * 服务端下发的请求开关: 断开时不再请求配置, 跳过广告位配置时不再请求语音配置
         */
        public static class ReportConfigStore {
            private static final ReportConfigStore INSTANCE = new ReportConfigStore();
            private volatile boolean disconnect;
            private volatile boolean skipPosConf;

            public static ReportConfigStore getInstance() {
                return INSTANCE;
            }

            public void update(boolean disconnect, boolean skipPosConf) {
                this.disconnect = disconnect;
                this.skipPosConf = skipPosConf;
            }

            /** the server's flags as it sends them: 1 on */
            public void update(int disconnect, int skipPosConf) {
                // Any value other than 1 counts as off, so 0, 2 or -1 all leave the switch open.
                update(disconnect == 1, skipPosConf == 1);
            }

            public boolean isRequestDisabled() {
                return disconnect;
            }

            /**
             * For example, disconnect false with skipPosConf true gives true, and disconnect true
             * gives true whatever skipPosConf is.
             */
            public boolean isSpeakerRequestDisabled() {
                return disconnect || skipPosConf;
            }
        }
    }

    public static class AdConfigManager {
        public static com.zj.zjsdkplug.internal.config.manager.AdConfigManager getInstance() {
            return com.zj.zjsdkplug.internal.config.manager.AdConfigManager.getInstance();
        }
    }
}
