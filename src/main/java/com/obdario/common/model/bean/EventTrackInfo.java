/*
 * One tracking record of four public strings, read and written directly with no accessors.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class EventTrackInfo implements Serializable {
    public String click_num;
    public String common_key;
    public String id;
    public String timestamp;
}
