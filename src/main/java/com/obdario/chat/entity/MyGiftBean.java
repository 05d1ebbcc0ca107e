/*
 * Extends BaseBean with a gift list, a sender ranking list, a count and two display strings. count
 * and show_giftwall are Strings, so no numeric or boolean value is enforced. Both lists are stored
 * and returned by reference and are null until they are set.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.nearby.entity.GiftUserBean;
import com.obdario.nearby.entity.MyGift;

import java.util.List;

public class MyGiftBean extends BaseBean {
    /**
     * count is independent of the size of data; nothing here keeps the two equal, so a count of
     * "10" can sit beside a list of any length.
     */
    private String count;
    private List<MyGift> data;
    private List<GiftUserBean> send_gift_ranking;
    private String send_text;
    private String show_giftwall;
    public String getCount() {
        return count;
    }
    public List<MyGift> getData() {
        return data;
    }
    public List<GiftUserBean> getSend_gift_ranking() {
        return send_gift_ranking;
    }
    public String getSend_text() {
        return send_text;
    }
    public String getShow_giftwall() {
        return show_giftwall;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public void setData(List<MyGift> data) {
        this.data = data;
    }
    public void setSend_gift_ranking(List<GiftUserBean> send_gift_ranking) {
        this.send_gift_ranking = send_gift_ranking;
    }
    public void setSend_text(String send_text) {
        this.send_text = send_text;
    }
    public void setShow_giftwall(String show_giftwall) {
        this.show_giftwall = show_giftwall;
    }
}
