package com.rensavio.android.sdk.status;

/**
 * Toast 样式配置，由服务端的 toast 配置转换而来（见 CommonModuleServiceImpl#initToastConfig）。
 */
public class SdkStatus {

    /**
     * 居中显示 (server "center" is "1").
     */
    public boolean visible;
    /**
     * Server "top" is "1".
     */
    public boolean enabled;
    /**
     * Server "other" is "1".
     */
    public boolean locked;
    /**
     * Text colour, 0 when not configured.
     */
    public int index;
    /**
     * Background colour, 0 when not configured.
     */
    public int count;
    /**
     * Corner radius of the background in pixels.
     */
    public int total;
}
