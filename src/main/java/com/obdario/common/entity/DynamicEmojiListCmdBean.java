/*
 * Pairs a userid with a list of DynamicEmojiData, matching the sample below in which each list
 * entry carries an id, an icon and a smallicon.
 */
package com.obdario.common.entity;

import com.obdario.chat.model.bean.DynamicEmojiData;

import java.io.Serializable;
import java.util.List;

public class DynamicEmojiListCmdBean implements Serializable {

    /**
     * userid : 1
     * dynamic_emoji : [{"id":0,"icon":"string","smallicon":"string"},{"id":1,"icon":"string","smallicon":"string"},{"id":2,"icon":"string","smallicon":"string"}]
     */

    private String userid;
    /**
     * Null until set; a caller reading the list must handle both null and an empty list.
     */
    private List<DynamicEmojiData> dynamic_emoji;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public List<DynamicEmojiData> getDynamic_emoji() {
        return dynamic_emoji;
    }

    public void setDynamic_emoji(List<DynamicEmojiData> dynamic_emoji) {
        this.dynamic_emoji = dynamic_emoji;
    }


}
