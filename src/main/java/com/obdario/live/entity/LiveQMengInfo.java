/*
 * Holds the chat-box command state for a live room: several string fields such as buy URL, bind
 * and open flags, a remark, a spray count and a unit text, plus two int counters. Per the doc
 * comment, indexvalue is the current amount and maxvalue is the limit, where -1 means unlimited.
 * The strings start as null and the ints start as 0. toString prints all eight fields for logging.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 类描述:直播间聊天框口令信息实体类
 */

public class LiveQMengInfo implements Serializable {

    /**
     * buyurl :
     * isbind :
     * isopen :
     * remark : 主播数已满5个，需VIP才能参与活动，是否开通VIP？
     * spraynum :
     * unittxt :
     * indexvalue : 0   当前数值
     * maxvalue : 0  最大数值 -1无限制

     */

    private String buyurl = null;
    private String isbind = null;
    private String isopen = null;
    private String remark = null;
    private String spraynum = null;
    private String unittxt = null;
    // indexvalue和maxvalue是喷麦的当前值和最大值的标识
    private int indexvalue = 0;
    /**
     * -1 means no limit, so a check such as indexvalue < maxvalue must handle -1 separately. For
     * example, with indexvalue 3 and maxvalue -1 that test is false even though no cap applies.
     */
    private int maxvalue = 0;

    public String getBuyurl() {
        return buyurl;
    }

    public int getIndexvalue() {
        return indexvalue;
    }

    public String getIsbind() {
        return isbind;
    }

    public String getIsopen() {
        return isopen;
    }

    public int getMaxvalue() {
        return maxvalue;
    }

    public String getRemark() {
        return remark;
    }

    public String getSpraynum() {
        return spraynum;
    }

    public String getUnittxt() {
        return unittxt;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public void setIndexvalue(int indexvalue) {
        this.indexvalue = indexvalue;
    }

    public void setIsbind(String isbind) {
        this.isbind = isbind;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }

    public void setMaxvalue(int maxvalue) {
        this.maxvalue = maxvalue;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSpraynum(String spraynum) {
        this.spraynum = spraynum;
    }

    public void setUnittxt(String unittxt) {
        this.unittxt = unittxt;
    }

    /**
     * Strings print in quotes, so a null field shows as 'null'. The two ints print as plain
     * numbers.
     */
    @Override
    public String toString() {
        return "LiveQMengInfo{" +
                "buyurl='" + buyurl + '\'' +
                ", isbind='" + isbind + '\'' +
                ", isopen='" + isopen + '\'' +
                ", remark='" + remark + '\'' +
                ", spraynum='" + spraynum + '\'' +
                ", unittxt='" + unittxt + '\'' +
                ", indexvalue=" + indexvalue +
                ", maxvalue=" + maxvalue +
                '}';
    }
}
