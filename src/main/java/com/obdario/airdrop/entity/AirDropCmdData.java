/*
 * Holds one airdrop event's details as plain mutable fields: the gift (id, name, image, count,
 * price), the sender and receiver (id, name, avatar), the room, a close time, an animation type
 * and a finish flag. There is no logic beyond the accessors. Callers fill an instance through the
 * setters and read it back through the getters. Because it implements Serializable, an instance
 * can be written out and restored with Java serialization.
 */
package com.obdario.airdrop.entity;

import java.io.Serializable;

public class AirDropCmdData implements Serializable {

    /**
     * Every field is a String, including counts, prices, times and flags. Callers that compute
     * with gift_num, gift_price or close_time must parse them first and handle null, which is the
     * value of any field that was never set.
     */
    private String gift_image;
    private String sender_avatar;
    private String sender_name;
    private String sender_userid;
    private String airdrop_id;
    private String gift_id;
    private String close_time;
    private String roomid;
    private String gift_num;
    private String receive_avatar;
    private String gift_price;
    private String receive_userid;
    private String receive_name;
    private String gift_name;
    /**
     * anim_type and is_finish are stored as raw strings, and the setters check them against no
     * fixed set of values, so any string or null is accepted.
     */
    private String anim_type;

    private String is_finish;

    /**
     * Getters return the stored reference directly and setters overwrite it without validation, so
     * the object keeps no invariants beyond what its callers keep.
     */
    public String getAirdrop_id() {
        return airdrop_id;
    }

    public String getAnim_type() {
        return anim_type;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_price() {
        return gift_price;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getReceive_avatar() {
        return receive_avatar;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getReceive_userid() {
        return receive_userid;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public String getSender_name() {
        return sender_name;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    public void setAirdrop_id(String airdrop_id) {
        this.airdrop_id = airdrop_id;
    }

    public void setAnim_type(String anim_type) {
        this.anim_type = anim_type;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(String gift_num) {
        this.gift_num = gift_num;
    }

    public void setGift_price(String gift_price) {
        this.gift_price = gift_price;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public void setReceive_avatar(String receive_avatar) {
        this.receive_avatar = receive_avatar;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public void setReceive_userid(String receive_userid) {
        this.receive_userid = receive_userid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public void setSender_userid(String sender_userid) {
        this.sender_userid = sender_userid;
    }
}
