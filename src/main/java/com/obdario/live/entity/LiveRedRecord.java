/*
 * Stores one red packet record as six string fields, each with a plain getter and setter, and all
 * of them printed by toString.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveRedRecord implements Serializable {

    /**
     * Every field starts as an empty string, so a freshly built record returns "" from each getter
     * instead of null. A getter only returns null after null is passed to its setter.
     */
    private String fromtype = "";
    private String packetsid = "";
    private String packetsname = "";
    private String packetsstatus = "";
    private String remark = "";
    private String userid = "";

    public String getFromtype() {
        return fromtype;
    }

    public String getPacketsid() {
        return packetsid;
    }

    public String getPacketsname() {
        return packetsname;
    }

    public String getPacketsstatus() {
        return packetsstatus;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserid() {
        return userid;
    }

    public void setFromtype(String fromtype) {
        this.fromtype = fromtype;
    }

    public void setPacketsid(String packetsid) {
        this.packetsid = packetsid;
    }

    public void setPacketsname(String packetsname) {
        this.packetsname = packetsname;
    }

    public void setPacketsstatus(String packetsstatus) {
        this.packetsstatus = packetsstatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Unlike LiveRedPacket, this toString prints every field of the class, each one wrapped in
        // quotes.
        return "LiveRedRecord{" +
                "fromtype='" + fromtype + '\'' +
                ", packetsid='" + packetsid + '\'' +
                ", packetsname='" + packetsname + '\'' +
                ", packetsstatus='" + packetsstatus + '\'' +
                ", remark='" + remark + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
