/*
 * Describes one ring item with thirty-four string fields, a GiveButtonBean and a list of
 * ShowListBean. It also implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so it can
 * be a row in a multi-type list. The isTitle flag picks the row kind: getItemType maps it to
 * TYPE_TITLE or TYPE_NORMAL, so one class fills both header rows and item rows. Seven getters turn
 * null into ""; the rest return what was stored. MineBean, RingBean and RingInfoDataBean all carry
 * instances of it.
 */
package com.obdario.ring.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.live.entity.GiveButtonBean;

import java.io.Serializable;
import java.util.List;

public class RingInfoBean implements Serializable, MultiItemEntity {

    private static final long serialVersionUID = -3106334690350817320L;

    /**
     * getItemType returns one of these two numbers, 0 for a header row and 1 for an item row, so
     * any layout chosen by item type must be keyed on these constants.
     */
    public static final int TYPE_TITLE = 0;  //标题，分组显示使用
    public static final int TYPE_NORMAL = 1;    //正常道具

    /**
     * Defaults to false, so a new instance counts as TYPE_NORMAL until setTitle(true) is called;
     * it is the only input getItemType reads.
     */
    private boolean isTitle;

    private String rid;
    private String number;
    private String text;
    private String type;
    private String is_limited;
    private String image;
    private String image_type;
    private String new_oid;
    private String new_tips;
    private String ring_icon;
    private String image_bg_bottom;
    private String oid_a;
    private String oid_b;
    private String show_price;
    private String layer_text;
    private String name;
    private String price;
    private String image_bg_detail;
    private String oid;
    private String ring_image;
    private String tale;
    private String image_background;
    private String image_dynamic;
    private String price_text;
    private String ring_state;
    private String tag;
    private String gold_icon;
    private String wear_number;
    private String limit_text;

    private String giving_price;
    private String give_oid;
    /**
     * Typed from another package, com.obdario.live.entity, and returned by getGive_button as
     * stored, so it is null unless set.
     */
    private GiveButtonBean give_button;
    private String price_icon;

    private List<ShowListBean> show_list; //分组信息

    private String my_icon_image;
    private String show_limited;

    public String getGive_oid() {
        return give_oid;
    }

    public void setGive_oid(String give_oid) {
        this.give_oid = give_oid;
    }

    public String getImage_type() {
        return image_type;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getLayer_text() {
        return layer_text;
    }

    public void setLayer_text(String layer_text) {
        this.layer_text = layer_text;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Sets the header flag rather than any text: after setTitle(true), getItemType returns 0
     * instead of 1.
     */
    public void setTitle(boolean title) {
        isTitle = title;
    }

    public String getMy_icon_image() {
        return my_icon_image;
    }

    public void setMy_icon_image(String my_icon_image) {
        this.my_icon_image = my_icon_image;
    }

    public String getShow_limited() {
        // An unset show_limited reads as "", so callers can call equals or isEmpty on the result
        // without a null check.
        return show_limited == null ? "" : show_limited;
    }

    public void setShow_limited(String show_limited) {
        this.show_limited = show_limited;
    }

    public List<ShowListBean> getShow_list() {
        // Returned as stored with no empty-list default, so a loop over it needs a null check
        // first.
        return show_list;
    }

    public void setShow_list(List<ShowListBean> show_list) {
        this.show_list = show_list;
    }

    public String getShow_price() {
        // Like show_limited, an unset show_price reads as "" rather than null.
        return show_price == null ? "" : show_price;
    }

    public void setShow_price(String show_price) {
        this.show_price = show_price;
    }

    public String getRid() {
        // An unset rid reads as "", so a comparison such as getRid().equals(other) cannot throw
        // NullPointerException; getOid follows the same rule.
        return rid == null ? "" : rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }


    /**
     * Unlike getRid, this returns null when unset, as most getters here do. Only seven replace
     * null: show_limited, show_price, rid, oid, image_dynamic, gold_icon and limit_text.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRing_icon() {
        return ring_icon;
    }

    public void setRing_icon(String ring_icon) {
        this.ring_icon = ring_icon;
    }

    public String getImage_bg_bottom() {
        return image_bg_bottom;
    }

    public void setImage_bg_bottom(String image_bg_bottom) {
        this.image_bg_bottom = image_bg_bottom;
    }

    public String getOid_a() {
        return oid_a;
    }

    public void setOid_a(String oid_a) {
        this.oid_a = oid_a;
    }

    public String getOid_b() {
        return oid_b;
    }

    public void setOid_b(String oid_b) {
        this.oid_b = oid_b;
    }

    public String getPrice() {
        // Kept as a String and returned as stored; show_price and giving_price are separate
        // fields, and none of them is parsed here.
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage_bg_detail() {
        return image_bg_detail;
    }

    public void setImage_bg_detail(String image_bg_detail) {
        this.image_bg_detail = image_bg_detail;
    }

    public String getOid() {
        return oid == null ? "" : oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getRing_image() {
        return ring_image;
    }

    public void setRing_image(String ring_image) {
        this.ring_image = ring_image;
    }

    public String getTale() {
        return tale;
    }

    public void setTale(String tale) {
        this.tale = tale;
    }

    public String getImage_background() {
        return image_background;
    }

    public void setImage_background(String image_background) {
        this.image_background = image_background;
    }

    public String getImage_dynamic() {
        // Null becomes "", so isEmpty alone tells whether image_dynamic holds a non-empty value.
        return image_dynamic == null ? "" : image_dynamic;
    }

    public void setImage_dynamic(String image_dynamic) {
        this.image_dynamic = image_dynamic;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getRing_state() {
        return ring_state;
    }

    public void setRing_state(String ring_state) {
        this.ring_state = ring_state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGold_icon() {
        return gold_icon == null ? "" : gold_icon;
    }

    public void setGold_icon(String gold_icon) {
        this.gold_icon = gold_icon;
    }

    public String getWear_number() {
        return wear_number;
    }

    public void setWear_number(String wear_number) {
        this.wear_number = wear_number;
    }

    public String getLimit_text() {
        return limit_text == null ? "" : limit_text;
    }

    public void setLimit_text(String limit_text) {
        this.limit_text = limit_text;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_limited() {
        return is_limited;
    }

    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNew_oid() {
        return new_oid;
    }

    public void setNew_oid(String new_oid) {
        this.new_oid = new_oid;
    }

    public String getNew_tips() {
        return new_tips;
    }

    public void setNew_tips(String new_tips) {
        this.new_tips = new_tips;
    }

    public String getGiving_price() {
        return giving_price;
    }

    public void setGiving_price(String giving_price) {
        this.giving_price = giving_price;
    }

    public GiveButtonBean getGive_button() {
        return give_button;
    }

    public void setGive_button(GiveButtonBean give_button) {
        this.give_button = give_button;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    /**
     * Reads only isTitle: true gives TYPE_TITLE (0) and false gives TYPE_NORMAL (1). For example,
     * an item built with new and left unchanged returns 1.
     */
    @Override
    public int getItemType() {
        return isTitle?TYPE_TITLE:TYPE_NORMAL;
    }

}
