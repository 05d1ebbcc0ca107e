/*
 * Single static entry point that only calls ShareUtils.fetchShareConfig().
 */
package com.obdario.init.loader;

import com.obdario.share.ShareUtils;

/**
 * 恢复登录用户后要重新拉取的启动数据（分享配置）；在工作线程调用。
 */
public class StartupLoader {

    public static void load() {
        ShareUtils.fetchShareConfig();
    }
}
