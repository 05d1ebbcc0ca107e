/*
 * Holds one live-room item record, which the class comment describes as a wheel gift, mount or
 * heat entry, as twenty-one String properties with plain getters and setters and no logic between
 * them. Every value is kept as text, prices, durations and flags included, so callers parse
 * numbers such as gold or timelong themselves. Nineteen fields start with non-null defaults, while
 * comefrom and my_icon_image start as null. Implementing Serializable lets the whole record be
 * written and read as one object.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 修改备注:直播转盘礼物，座驾，热度等信息实体类
 */

public class LiveCar implements Serializable {

    /**
     * id : 2
     * carname : 座驾类型名字
     * gold : 价格
     * goldtxt : 钻石
     * pic : 文件地址url
     * pic_small : 直播预览url
     * text : 简介
     * timelong : 播放时长
     * isSelect : 如果是转盘礼物，是否选中了
     * endtime : 到期时间
     * isshow : 可在直播间展示
     * gifttype : 礼物文件类型 1png 2gif 3svga
     * "product_id": "3",
     * "pric": "3.0",
     * "market_price": "5.0"
     * "pic_tag": "new",
     * "pay_modes": "2",
     */
    private String id = "";
    private String carname = "";
    private String gold = "";
    private String goldtxt = "";
    private String pic = "";
    private String pic_small = "";
    private String text = "";
    private String timelong = "";
    /**
     * Starts as "0" rather than empty, so a fresh instance already has a definite value for the
     * wheel-gift selection flag described above.
     */
    private String isSelect = "0";
    private String endtime = "";
    private String isshow = "";
    /**
     * The doc comment gives 1, 2 and 3 as png, gif and svga; nothing here checks the value, so any
     * other string is stored unchanged.
     */
    private String gifttype = "";
    private String product_id = "";
    private String product_pic = "";
    /**
     * Price text such as "3.0" in the sample. It is independent of gold and market_price, and this
     * class never parses or compares them.
     */
    private String pric = "";
    private String market_price = "";
    private String pic_tag = "";
    private String pay_modes = "";
    private String title = "";
    /**
     * Has no initialiser, unlike the fields above, so getComefrom returns null until setComefrom
     * is called.
     */
    private String comefrom;// 用于分区礼物
    /**
     * Also starts as null, so code reading it must handle null even though the neighbouring fields
     * default to "".
     */
    private String my_icon_image; // 卡包座驾大图

    public String getCarname() {
        return carname;
    }

    /**
     * Like every setter here, it stores whatever it is given, null included, so the empty-string
     * defaults only hold until a setter is called with null.
     */
    public void setCarname(String carname) {
        this.carname = carname;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getGoldtxt() {
        return goldtxt;
    }

    public void setGoldtxt(String goldtxt) {
        this.goldtxt = goldtxt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the raw string. It reads "0" on a fresh instance, but after setIsSelect(null) a call
     * such as getIsSelect().equals("1") throws.
     */
    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMy_icon_image() {
        return my_icon_image;
    }

    public void setMy_icon_image(String my_icon_image) {
        this.my_icon_image = my_icon_image;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic_small() {
        return pic_small;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public String getPic_tag() {
        return pic_tag;
    }

    public void setPic_tag(String pic_tag) {
        this.pic_tag = pic_tag;
    }

    public String getPric() {
        return pric;
    }

    public void setPric(String pric) {
        this.pric = pric;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_pic() {
        return product_pic;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimelong() {
        return timelong;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints the nineteen defaulted fields, from id through title. comefrom and my_icon_image
        // are not part of the output, so log lines never show them.
        return "LiveCar{"
                + "id='" + id + '\''
                + ", carname='" + carname + '\''
                + ", gold='" + gold + '\''
                + ", goldtxt='" + goldtxt + '\''
                + ", pic='" + pic + '\''
                + ", pic_small='" + pic_small + '\''
                + ", text='" + text + '\''
                + ", timelong='" + timelong + '\''
                + ", isSelect='" + isSelect + '\''
                + ", endtime='" + endtime + '\''
                + ", isshow='" + isshow + '\''
                + ", gifttype='" + gifttype + '\''
                + ", product_id='" + product_id + '\''
                + ", product_pic='" + product_pic + '\''
                + ", pric='" + pric + '\''
                + ", market_price='" + market_price + '\''
                + ", pic_tag='" + pic_tag + '\''
                + ", pay_modes='" + pay_modes + '\''
                + ", title='" + title + '\''
                + '}';
    }
}
