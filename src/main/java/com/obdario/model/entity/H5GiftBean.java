/*
 * Serializable pair of a gift id and a count. Both are kept as strings and are null until set.
 */
package com.obdario.model.entity;

import java.io.Serializable;

public class H5GiftBean implements Serializable {


    /**
     * giftId : 1025
     * giftCount : 1
     */

    private String giftId;
    /**
     * Stored as text, so a numeric count must be parsed by whoever reads it.
     */
    private String giftCount;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

}
