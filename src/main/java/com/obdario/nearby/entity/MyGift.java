/*
 * A Serializable holder for one gift record, so instances can travel in an Intent or Bundle. Every
 * field is a String, so numeric ones such as num and price must be parsed by the caller.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 * 用户收到的一种礼物及其数量（礼物墙 / 我的礼物列表的一项），Gift.getGift 由它复制出可赠送的礼物。
 */
public class MyGift implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing
     * or renaming fields changes it and stops older serialized instances from being read.
     */
    private String id;
    private String name;
    private String image;
    /**
     * The count of this gift held, kept as text, for example "3".
     */
    private String num;
    private String price;
    private String jifen;
    private String category;
    private String desc;
    private String friendly;
    private String multi;
    private String anim_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFriendly() {
        return friendly;
    }

    public void setFriendly(String friendly) {
        this.friendly = friendly;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }
}
