/*
 * Immutable pair of primary and backup stream URLs.
 */
package com.obdario.live.sdk.entity;

public class StreamAddress {
    // 主推拉流地址
    private String primaryUrl;
    // 备用推拉流地址
    private String backupUrl;

    public StreamAddress(String primaryUrl, String backupUrl) {
        this.primaryUrl = primaryUrl;
        this.backupUrl = backupUrl;
    }

    public String getPrimaryUrl() {
        return primaryUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    /**
     * True only when both URLs are non-null; their content is not checked.
     */
    public boolean isValid() {
        return primaryUrl != null && backupUrl != null;
    }
}
