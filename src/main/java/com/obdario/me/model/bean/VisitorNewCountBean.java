/*
 * Carries the Me page badge state in one flat response: int counters per menu entry, a few texts
 * and icons, and nested holders for the share entry, the prop shop's new item, recent visitors,
 * the task carousel, the top area and task rewards. It is a passive holder: getters hand back
 * stored references, ints default to 0 and references to null when a key is absent.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的页红点与提示（VisitorNewCountTask，visitor_new_count）：各菜单的新消息数、新访客、
 * 道具商城新品、任务轮播、顶部展示与任务奖励。
 */
public class VisitorNewCountBean extends BaseBean {

    /**
     * Counters are ints, so an absent key reads as 0, the same value as "nothing new"; a reader
     * cannot tell the two apart.
     */
    private int settings;
    private int verify;
    private int share;
    private int feedback;
    private int nobility;
    private int prop_shop;
    private int task;
    private int super_name;
    private int payment;
    private int income;
    private int watchman;
    private int cp_invited_num;
    /**
     * Unlike the counters above, these are strings and stay null when the response omits them.
     */
    private String cp_new_icon;
    private String nobility_default_tag;
    private ShareSub share_sub;
    private NewGoodsBean new_goods;
    /**
     * Declared as ArrayList, not List, so setTasklist only accepts an ArrayList; each carousel
     * entry is a TaskBean.
     */
    private ArrayList<TaskBean> tasklist;
    /**
     * The visitor count inside arrives as a string, so turning it into a number needs a parse that
     * copes with null and non-digit text.
     */
    private Visitme visitme;
    /**
     * ShowRedbag has no fields, so the only thing it tells a reader is whether it is null.
     */
    private ShowRedbag show_redbag;
    private List<MeTopShowBean> me_top_info;
    private TaskRewardBean task_reward;

    public int getSettings() {
        return settings;
    }

    public void setSettings(int settings) {
        this.settings = settings;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getNobility() {
        return nobility;
    }

    public void setNobility(int nobility) {
        this.nobility = nobility;
    }

    public int getProp_shop() {
        return prop_shop;
    }

    public void setProp_shop(int prop_shop) {
        this.prop_shop = prop_shop;
    }

    public int getTask() {
        return task;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public int getSuper_name() {
        return super_name;
    }

    public void setSuper_name(int super_name) {
        this.super_name = super_name;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getWatchman() {
        return watchman;
    }

    public void setWatchman(int watchman) {
        this.watchman = watchman;
    }

    public int getCp_invited_num() {
        return cp_invited_num;
    }

    public void setCp_invited_num(int cp_invited_num) {
        this.cp_invited_num = cp_invited_num;
    }

    public String getCp_new_icon() {
        return cp_new_icon;
    }

    public void setCp_new_icon(String cp_new_icon) {
        this.cp_new_icon = cp_new_icon;
    }

    public String getNobility_default_tag() {
        return nobility_default_tag;
    }

    public void setNobility_default_tag(String nobility_default_tag) {
        this.nobility_default_tag = nobility_default_tag;
    }

    public ShareSub getShare_sub() {
        return share_sub;
    }

    public void setShare_sub(ShareSub share_sub) {
        this.share_sub = share_sub;
    }

    public NewGoodsBean getNew_goods() {
        return new_goods;
    }

    public void setNew_goods(NewGoodsBean new_goods) {
        this.new_goods = new_goods;
    }

    /**
     * Returns the live list; reordering or removing entries changes what this bean holds.
     */
    public ArrayList<TaskBean> getTasklist() {
        return tasklist;
    }

    public void setTasklist(ArrayList<TaskBean> tasklist) {
        this.tasklist = tasklist;
    }

    public Visitme getVisitme() {
        return visitme;
    }

    public void setVisitme(Visitme visitme) {
        this.visitme = visitme;
    }

    public ShowRedbag getShow_redbag() {
        return show_redbag;
    }

    public void setShow_redbag(ShowRedbag show_redbag) {
        this.show_redbag = show_redbag;
    }

    public List<MeTopShowBean> getMe_top_info() {
        return me_top_info;
    }

    public void setMe_top_info(List<MeTopShowBean> me_top_info) {
        this.me_top_info = me_top_info;
    }

    public TaskRewardBean getTask_reward() {
        return task_reward;
    }

    public void setTask_reward(TaskRewardBean task_reward) {
        this.task_reward = task_reward;
    }

    /** 分享菜单的副图标与副标题 */
    public static class ShareSub implements Serializable {
        /**
         * Either string is null when the response omits it.
         */
        private String subicon;
        private String subtext;

        public String getSubicon() {
            return subicon;
        }

        public void setSubicon(String subicon) {
            this.subicon = subicon;
        }

        public String getSubtext() {
            return subtext;
        }

        public void setSubtext(String subtext) {
            this.subtext = subtext;
        }
    }

    /** 道具商城的新品提示：goods_id 为 "0" 时一直显示 */
    public static class NewGoodsBean implements Serializable {
        /**
         * Kept as a string, so the "0" case is a text match: "00" or " 0" do not equal "0" even
         * though they read as zero.
         */
        private String goods_id;
        private String text;
        /**
         * A raw color string; turning it into a color int is left to whoever reads it.
         */
        private String color;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /** 新访客：new 为新增人数，image 为最新访客头像 */
    public static class Visitme implements Serializable {
        /**
         * Java cannot name a field new, so the field is _new and this annotation maps it to the
         * JSON key "new" for Gson; renaming the field keeps the mapping, but changing the
         * annotation value breaks it.
         */
        @SerializedName("new")
        private String _new;
        private String image;

        public String get_new() {
            return _new;
        }

        public void set_new(String _new) {
            this._new = _new;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /** 我的页顶部红包入口 */
    public static class ShowRedbag implements Serializable {
    }
}
