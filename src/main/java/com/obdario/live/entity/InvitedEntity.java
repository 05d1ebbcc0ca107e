/*
 * Serializable holder with public fields for one invite-reward response; both totals are kept as
 * strings, not numbers.
 */
package com.obdario.live.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请领红包接口的返回：usernum 为已邀请人数，moneynum 为已得红包金额，data 为受邀人的红包列表。
 */
public class InvitedEntity implements Serializable {

    public String usernum;
    public String moneynum;
    public List<LiveRedPacket> data;
}
