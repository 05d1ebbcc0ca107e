/*
 * Holds the result of opening a box: a ChatBoxSendBean.BoxInfoBean, a title, a description and a
 * list of card image strings. The nested Status interface lists the String codes "0", "1" and "2".
 */
package com.obdario.chat.entity;

import com.obdario.chat.model.bean.ChatBoxSendBean;

import java.io.Serializable;
import java.util.List;

public class ChatBoxEntity implements Serializable {


    /**
     * box_info : {"airdrop_id":50009,"airdrop_status":0,"box_id":50009,"level":1,"level_title":"专属红包"}
     * card_list : 卡片图片地址列表
     * title : 恭喜您在高能盒子中获得的物品
     * desc : 盛典开避剩
     */

    private ChatBoxSendBean.BoxInfoBean box_info;
    private String title;
    private String desc;
    /**
     * Per the sample, a list of card image addresses; the getter returns the stored list itself,
     * and it is null if the payload lacks it.
     */
    private List<String> card_list;


    /**
     * String codes for the waiting, complete and invalid states; nothing in this class reads them,
     * so compare them as text, for example "0" rather than 0.
     */
    public interface Status{
        /**
         * 待领取
         */
        String WAIT = "0";
        /**
         * 完成
         */
        String COMPLETE  = "1";
        /**
         * 失效
         */
        String INVALID  = "2";
    }

    public ChatBoxSendBean.BoxInfoBean getBox_info() {
        return box_info;
    }

    public List<String> getCard_list() {
        return card_list;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public void setBox_info(ChatBoxSendBean.BoxInfoBean box_info) {
        this.box_info = box_info;
    }

    public void setCard_list(List<String> card_list) {
        this.card_list = card_list;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
