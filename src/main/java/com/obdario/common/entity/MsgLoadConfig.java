/*
 * Holds message-loading settings as text: a page limit and two upload time values, all null until
 * set.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class MsgLoadConfig implements Serializable{
    /**
     * Kept as a String, so a caller must parse it and handle null or non-numeric text before using
     * it as a count.
     */
    private String page_limit;
    private String anr_upload_time;
    private String block_upload_time;

    public String getPage_limit() {
        return page_limit;
    }

    public void setPage_limit(String page_limit) {
        this.page_limit = page_limit;
    }

    public String getAnr_upload_time() {
        return anr_upload_time;
    }

    public void setAnr_upload_time(String anr_upload_time) {
        this.anr_upload_time = anr_upload_time;
    }

    public String getBlock_upload_time() {
        return block_upload_time;
    }

    public void setBlock_upload_time(String block_upload_time) {
        this.block_upload_time = block_upload_time;
    }
}
