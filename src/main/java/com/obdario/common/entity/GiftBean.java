package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.Gift;

import java.util.List;

/**
 * Gift list response: BaseBean fields plus the gift list in data, an md5 string, packet info, a
 * banner, a time value and a window type, each with a plain getter and setter.
 */
public class GiftBean extends BaseBean {

    /**
     * A String, not a boolean; its values are interpreted by callers.
     */
    private String show_hongbao;
    /**
     * Only stored; no hash is computed or compared in this class.
     */
    private String md5;
    private PacketInfoBean packet_info;
    private BannerBean banner;
    /**
     * Null until set, so callers must handle a missing gift list.
     */
    private List<Gift> data;

    /**
     * An int that reads 0 when never set, unlike the object fields, which read null.
     */
    private int time;
    private String window_type;

    public BannerBean getBanner() {
        return banner;
    }

    public List<Gift> getData() {
        return data;
    }

    public String getMd5() {
        return md5;
    }

    public PacketInfoBean getPacket_info() {
        return packet_info;
    }

    public String getShow_hongbao() {
        return show_hongbao;
    }

    public int getTime() {
        return time;
    }

    public String getWindow_type() {
        return window_type;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public void setData(List<Gift> data) {
        this.data = data;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPacket_info(PacketInfoBean packet_info) {
        this.packet_info = packet_info;
    }

    public void setShow_hongbao(String show_hongbao) {
        this.show_hongbao = show_hongbao;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setWindow_type(String window_type) {
        this.window_type = window_type;
    }
}
