/*
 * Describes one mall item as a flat record of 27 String fields and two boolean flags, with a
 * getter and a setter for each and no logic or validation. Entries of this type fill the list in
 * MallListBean.DataBean.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * Every field is a String or a boolean, so Java serialization of an item needs no other class to
 * be Serializable. No serialVersionUID is declared, so changing the field set makes earlier
 * serialized copies unreadable.
 */
public class MallItemBean implements Serializable {
    private String category;
    private String confirm_pop;
    private String corner_mark;
    private String cover_desc;
    /**
     * current_price, old_price, original_price and price_number are all Strings. Comparing or
     * summing prices needs parsing, and a non-numeric value fails at that step, not here.
     */
    private String current_price;
    /**
     * default_selected, sell_out and set_top are Strings rather than booleans, so checks on them
     * are string comparisons against the parsed value.
     */
    private String default_selected;
    private String detail_url;
    private String dynamic_tag;
    private String id;
    private String img;
    /**
     * img and img_svga are separate fields; setting one never fills the other.
     */
    private String img_svga;
    /**
     * inventory, like_cnt and send_count are likewise Strings, and an unset one reads null rather
     * than any number.
     */
    private String inventory;
    /**
     * isHide and isLast are the only primitive fields, so they read false until set, while every
     * String field reads null.
     */
    private boolean isHide;
    private boolean isLast;
    private String jifen_color;
    private String like_cnt;
    private String name;
    private String old_price;
    private String order_by;
    private String order_type;
    private String original_price;
    private String price_number;
    private String price_unit;
    private String sell_out;
    private String send_count;
    private String set_top;
    private String static_tag;
    private String tag_url;
    private String type;

    public String getCategory() {
        return this.category;
    }

    public String getConfirm_pop() {
        return this.confirm_pop;
    }

    public String getCorner_mark() {
        return this.corner_mark;
    }

    public String getCover_desc() {
        return this.cover_desc;
    }

    public String getCurrent_price() {
        return this.current_price;
    }

    public String getDefault_selected() {
        return this.default_selected;
    }

    public String getDetail_url() {
        return this.detail_url;
    }

    public String getDynamic_tag() {
        return this.dynamic_tag;
    }

    public String getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public String getImg_svga() {
        return this.img_svga;
    }

    public String getInventory() {
        return this.inventory;
    }

    public String getJifen_color() {
        return this.jifen_color;
    }

    public String getLike_cnt() {
        return this.like_cnt;
    }

    public String getName() {
        return this.name;
    }

    public String getOld_price() {
        return this.old_price;
    }

    public String getOrder_by() {
        return this.order_by;
    }

    public String getOrder_type() {
        return this.order_type;
    }

    public String getOriginal_price() {
        return this.original_price;
    }

    public String getPrice_number() {
        return this.price_number;
    }

    public String getPrice_unit() {
        return this.price_unit;
    }

    public String getSell_out() {
        return this.sell_out;
    }

    public String getSend_count() {
        return this.send_count;
    }

    public String getSet_top() {
        return this.set_top;
    }

    public String getStatic_tag() {
        return this.static_tag;
    }

    public String getTag_url() {
        return this.tag_url;
    }

    public String getType() {
        return this.type;
    }

    /**
     * The getter keeps the "is" prefix while the setter is setHide, so bean introspection sees a
     * property named "hide", whereas a field-based mapper such as Gson would match the key isHide.
     */
    public boolean isHide() {
        return this.isHide;
    }

    public boolean isLast() {
        return this.isLast;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConfirm_pop(String confirm_pop) {
        this.confirm_pop = confirm_pop;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setCover_desc(String cover_desc) {
        this.cover_desc = cover_desc;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setDynamic_tag(String dynamic_tag) {
        this.dynamic_tag = dynamic_tag;
    }

    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_svga(String img_svga) {
        this.img_svga = img_svga;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setJifen_color(String jifen_color) {
        this.jifen_color = jifen_color;
    }

    /**
     * Pairs with isLast(). Nothing in this class sets the flag, so it stays false unless a caller
     * does.
     */
    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setLike_cnt(String like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setPrice_number(String price_number) {
        this.price_number = price_number;
    }

    public void setPrice_unit(String price_unit) {
        this.price_unit = price_unit;
    }

    public void setSell_out(String sell_out) {
        this.sell_out = sell_out;
    }

    public void setSend_count(String send_count) {
        this.send_count = send_count;
    }

    public void setSet_top(String set_top) {
        this.set_top = set_top;
    }

    public void setStatic_tag(String static_tag) {
        this.static_tag = static_tag;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
