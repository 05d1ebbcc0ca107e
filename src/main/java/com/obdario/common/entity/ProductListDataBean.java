/*
 * Describes one recharge product: its ids, price and currency, titles, tags, per-channel reduction
 * texts, and the font-size, bold and color strings for its titles and price text. Every value,
 * including price and the sizes, is a String with no parsing or checking here, so conversion and
 * null handling fall to the reader. Most fields have a getter and setter named after the field;
 * the two reduction texts are the exceptions noted below.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class ProductListDataBean implements Serializable {
    private String currency;
    private String icon;
    private String id;
    /**
     * price is a String, so sorting or summing needs parsing first; as text, "12" and "12.00" are
     * not equal.
     */
    private String price;
    private String static_tag;
    private String title;
    /**
     * wx_reduce_text and ali_reduce_text hold separate texts for the two channels; neither falls
     * back to the other when null.
     */
    private String wx_reduce_text;
    private String ali_reduce_text;
    /**
     * appstore_buyid sits beside id as a second identifier; neither is derived from the other.
     */
    private String appstore_buyid;
    /**
     * default_selected is a flag string; this class does not ensure that only one product in a
     * list has it set.
     */
    private String default_selected;
    private String description;
    private String dynamic_tag;
    private String list_title;
    /**
     * The bold and font-size values for list_title are strings, so a size such as "16" must be
     * converted before any numeric use.
     */
    private String list_title_font_bold;
    private String list_title_font_size;
    /**
     * This pay_modes belongs to one product and is separate from the page-level pay_modes in
     * ProductListBean.
     */
    private String pay_modes;
    private String price_text;
    private String price_text_font_size;
    private String price_text_tag;
    private String price_text_tag_font_size;
    private String subtitle;
    private String subtitle_color;
    private String subtitle_font_size;
    private String title_color;
    private String title_unit;

    /**
     * This is a camel-case accessor for wx_reduce_text; its setter is setWxReduceText further
     * down.
     */
    public String getWxReduceText() {
        return wx_reduce_text;
    }

    /**
     * Writes ali_reduce_text, while the matching getter just below is named getAli_reduce_text, so
     * a search by one name will not find the other.
     */
    public void setAiLiPayReduceText(String ali_reduce_text) {
        this.ali_reduce_text = ali_reduce_text;
    }

    public String getAli_reduce_text() {
        return ali_reduce_text;
    }

    public String getAppstore_buyid() {
        return appstore_buyid;
    }

    public String getCurrency() {
        return currency;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getStatic_tag() {
        return static_tag;
    }

    public String getTitle() {
        return title;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public String getDescription() {
        return description;
    }

    public String getDynamic_tag() {
        return dynamic_tag;
    }

    public String getList_title() {
        return list_title;
    }

    public String getList_title_font_bold() {
        return list_title_font_bold;
    }

    public String getList_title_font_size() {
        return list_title_font_size;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getPrice_text_font_size() {
        return price_text_font_size;
    }

    public String getPrice_text_tag() {
        return price_text_tag;
    }

    public String getPrice_text_tag_font_size() {
        return price_text_tag_font_size;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public String getSubtitle_font_size() {
        return subtitle_font_size;
    }

    public String getTitle_color() {
        return title_color;
    }

    public String getTitle_unit() {
        return title_unit;
    }

    public void setAppstore_buyid(String appstore_buyid) {
        this.appstore_buyid = appstore_buyid;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatic_tag(String static_tag) {
        this.static_tag = static_tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This setter pairs with getWxReduceText above.
     */
    public void setWxReduceText(String wx_reduce_text) {
        this.wx_reduce_text = wx_reduce_text;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDynamic_tag(String dynamic_tag) {
        this.dynamic_tag = dynamic_tag;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setList_title_font_bold(String list_title_font_bold) {
        this.list_title_font_bold = list_title_font_bold;
    }

    public void setList_title_font_size(String list_title_font_size) {
        this.list_title_font_size = list_title_font_size;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setPrice_text_font_size(String price_text_font_size) {
        this.price_text_font_size = price_text_font_size;
    }

    public void setPrice_text_tag(String price_text_tag) {
        this.price_text_tag = price_text_tag;
    }

    public void setPrice_text_tag_font_size(String price_text_tag_font_size) {
        this.price_text_tag_font_size = price_text_tag_font_size;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public void setSubtitle_font_size(String subtitle_font_size) {
        this.subtitle_font_size = subtitle_font_size;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public void setTitle_unit(String title_unit) {
        this.title_unit = title_unit;
    }

}
