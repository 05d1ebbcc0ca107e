/*
 * Describes one gift event in a live room: the gift's id, name, price and image, plus the sender's
 * and receiver's ids, avatars and nicknames. It also carries display settings: multiplier,
 * version, count, animation type, entry point, who sent it, and two boolean flags. Everything is
 * plain storage with getters listed first and setters after, and there is no logic linking the
 * fields. Most strings start as null, but giftCount, anim_type and giftNum start as "0" and both
 * booleans start as false.
 */
package com.obdario.live.entity;

import java.io.Serializable;

/**
 * 修改备注:直播间礼物实体类
 */
public class LiveGift implements Serializable {

    /**
     * id : 1
     * name : 真心
     * price : 1
     * comefrom : 1   //入口 1跑道 2

     */
    private String id;
    private String name;
    private String price;
    private String image;
    private String giftSenderId;// 礼物的发送者ID
    private String giftSenderAvatar;// 礼物的发送者头像地址
    private String giftReceiverId;// 礼物的接受者ID
    private String giftReceiverAvatar;// 礼物的接受者头像地址
    private String giftSender;// 礼物的发送者昵称
    private String giftReceiver;// 礼物的接受者昵称
    private String multi;// 是否多倍(值为1则触发倍数效果)
    private String version;    // 礼物版本
    /**
     * Starts as "0" so a fresh gift reads as zero rather than null. It is a string, so callers
     * parse it before doing any arithmetic.
     */
    private String giftCount = "0";
    /**
     * Also defaults to "0". Callers choose the animation from this string, and this class accepts
     * any value.
     */
    private String anim_type = "0";
    /**
     * Has no default, so it is null until set. The doc comment above lists 1 as the runway entry.
     */
    private String comefrom;
    /**
     * Defaults to "0", like giftCount. The two fields are stored separately, and nothing here
     * keeps them consistent.
     */
    private String giftNum = "0";
    private String sendAnchorOrViceA;//送礼人是主播或连麦人 主播数据下传直报主播 连麦人下传直报连麦人 0不展示 1连麦人 2主播
    /**
     * The getter is isFromBlindBox and the setter is setFromBlindBox, so JavaBeans-style tools see
     * a property called fromBlindBox while the field itself is named isFromBlindBox.
     */
    private boolean isFromBlindBox = false;
    /**
     * False by default. Only setMustPlay changes it, and nothing in this class decides when it
     * should be true.
     */
    private boolean mustPlay = false;

    public String getAnim_type() {
        return anim_type;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getGiftReceiver() {
        return giftReceiver;
    }

    public String getGiftReceiverAvatar() {
        return giftReceiverAvatar;
    }

    public String getGiftReceiverId() {
        return giftReceiverId;
    }

    public String getGiftSender() {
        return giftSender;
    }

    public String getGiftSenderAvatar() {
        return giftSenderAvatar;
    }

    public String getGiftSenderId() {
        return giftSenderId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMulti() {
        return multi;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSendAnchorOrViceA() {
        return sendAnchorOrViceA;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Boolean getter, named isFromBlindBox rather than getFromBlindBox, following the JavaBeans
     * is-prefix rule for boolean properties.
     */
    public boolean isFromBlindBox() {
        return isFromBlindBox;
    }

    public boolean isMustPlay() {
        return mustPlay;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setFromBlindBox(boolean fromBlindBox) {
        isFromBlindBox = fromBlindBox;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public void setGiftReceiver(String giftReceiver) {
        this.giftReceiver = giftReceiver;
    }

    public void setGiftReceiverAvatar(String giftReceiverAvatar) {
        this.giftReceiverAvatar = giftReceiverAvatar;
    }

    public void setGiftReceiverId(String giftReceiverId) {
        this.giftReceiverId = giftReceiverId;
    }

    public void setGiftSender(String giftSender) {
        this.giftSender = giftSender;
    }

    public void setGiftSenderAvatar(String giftSenderAvatar) {
        this.giftSenderAvatar = giftSenderAvatar;
    }

    public void setGiftSenderId(String giftSenderId) {
        this.giftSenderId = giftSenderId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public void setMustPlay(boolean mustPlay) {
        this.mustPlay = mustPlay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSendAnchorOrViceA(String sendAnchorOrViceA) {
        this.sendAnchorOrViceA = sendAnchorOrViceA;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
