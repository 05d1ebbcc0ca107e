/*
 * Holds a task list response as a tree of plain getter and setter objects: the outer bean carries
 * one DataBean, which holds a list of DailyBean entries and one TopInfo, and TopInfo in turn holds
 * a CreditInfo plus a top_img string. No method does more than read or write its own field, so
 * there is no validation, defaulting or shared state, and every field starts null and stays null
 * until a setter or a field-based mapper fills it. Every scalar value is a String, so counts, sort
 * keys and flags must be parsed or compared as text by callers. Each nested class is static and
 * implements Serializable, matching the outer class.
 */
package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TaskListNewBean extends BaseBean implements Serializable {
    /**
     * Sole payload field; getData returns null when nothing set it, so callers must check it
     * before reaching task_list or top_info.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * UserAboutMeDataBean.DataBean in the same package has the same simple name but is an
     * unrelated type, so code that uses both must qualify each by its outer class.
     */
    public static class DataBean implements Serializable {
        /**
         * Field names keep their snake_case form; a mapper that binds by field name expects the
         * same keys, so renaming a field without an annotation would leave it null after parsing.
         */
        private List<DailyBean> task_list;
        private TopInfo top_info;

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it are seen by
         * every other holder of this DataBean.
         */
        public List<DailyBean> getTask_list() {
            return task_list;
        }

        public TopInfo getTop_info() {
            return top_info;
        }

        public void setTask_list(List<DailyBean> task_list) {
            this.task_list = task_list;
        }

        public void setTop_info(TopInfo top_info) {
            this.top_info = top_info;
        }
    }

    /**
     * Groups the header data, a CreditInfo and a top_img string; both stay null until set.
     */
    public static class TopInfo implements Serializable{
        private CreditInfo credit_info;
        private String top_img;

        public CreditInfo getCredit_info() {
            return credit_info;
        }

        public String getTop_img() {
            return top_img;
        }

        public void setCredit_info(CreditInfo credit_info) {
            this.credit_info = credit_info;
        }

        public void setTop_img(String top_img) {
            this.top_img = top_img;
        }
    }

    /**
     * Holds four String fields with plain accessors; number is text, so a caller that needs
     * arithmetic must parse it and handle a null or non-numeric value itself.
     */
    public static class CreditInfo implements Serializable{
        private String desc;
        private String icon;
        private String number;
        private String tag;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public String getNumber() {
            return number;
        }

        public String getTag() {
            return tag;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * One entry of task_list. All thirty fields are Strings except reward_desc_tips, which is a
     * list, and none has a default, so any key missing from the source stays null.
     */
    public static class DailyBean implements Serializable {
        private String condition;
        /**
         * count, count_down, packetsnum and sort look numeric but are stored as text; for example,
         * the sort values "10" and "9" compare as "10" before "9" when ordered as Strings, so
         * parse them before sorting.
         */
        private String count;
        private String count_down;
        private String desc;
        private String display;
        /**
         * finished, display and is_bold are Strings too, so a check must compare text with equals
         * rather than test a boolean, and must allow for null.
         */
        private String finished;
        private String gender;
        private String icon;
        private String id;
        private String is_bold;
        private String ling_button_text;
        private String packetsnum;
        private String packettype;
        private String reward_desc;
        private String reward_desc_icon;
        private String reward_desc_num;
        private String reward_desc_symbol;
        /**
         * This is the only collection field in the entry; it is held by reference and serializes
         * only if the List instance stored in it is itself serializable.
         */
        private List<String> reward_desc_tips;
        private String reward_desc_unit;
        private String reward_type;
        private String scene_type;
        private String sort;
        private String status;
        private String subtitle;
        private String tag;
        private String task_name;
        private String task_title;
        private String task_type;
        private String title;
        private String user_list;

        public String getCondition() {
            return condition;
        }

        public String getCount() {
            return count;
        }

        public String getCount_down() {
            return count_down;
        }

        public String getDesc() {
            return desc;
        }

        public String getDisplay() {
            return display;
        }

        public String getFinished() {
            return finished;
        }

        public String getGender() {
            return gender;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getIs_bold() {
            return is_bold;
        }

        public String getLing_button_text() {
            return ling_button_text;
        }

        public String getPacketsnum() {
            return packetsnum;
        }

        public String getPackettype() {
            return packettype;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public String getReward_desc_icon() {
            return reward_desc_icon;
        }

        public String getReward_desc_num() {
            return reward_desc_num;
        }

        public String getReward_desc_symbol() {
            return reward_desc_symbol;
        }

        /**
         * Hands out the stored list reference, which is null when unset, so iterate it only after
         * a null check.
         */
        public List<String> getReward_desc_tips() {
            return reward_desc_tips;
        }

        public String getReward_desc_unit() {
            return reward_desc_unit;
        }

        public String getReward_type() {
            return reward_type;
        }

        public String getScene_type() {
            return scene_type;
        }

        public String getSort() {
            return sort;
        }

        public String getStatus() {
            return status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }

        public String getTask_name() {
            return task_name;
        }

        public String getTask_title() {
            return task_title;
        }

        public String getTask_type() {
            return task_type;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_list() {
            return user_list;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCount_down(String count_down) {
            this.count_down = count_down;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_bold(String is_bold) {
            this.is_bold = is_bold;
        }

        public void setLing_button_text(String ling_button_text) {
            this.ling_button_text = ling_button_text;
        }

        public void setPacketsnum(String packetsnum) {
            this.packetsnum = packetsnum;
        }

        public void setPackettype(String packettype) {
            this.packettype = packettype;
        }

        public void setReward_desc(String reward_desc) {
            this.reward_desc = reward_desc;
        }

        public void setReward_desc_icon(String reward_desc_icon) {
            this.reward_desc_icon = reward_desc_icon;
        }

        public void setReward_desc_num(String reward_desc_num) {
            this.reward_desc_num = reward_desc_num;
        }

        public void setReward_desc_symbol(String reward_desc_symbol) {
            this.reward_desc_symbol = reward_desc_symbol;
        }

        /**
         * Stores the caller's list directly, so later edits the caller makes to that list show
         * through this entry.
         */
        public void setReward_desc_tips(List<String> reward_desc_tips) {
            this.reward_desc_tips = reward_desc_tips;
        }

        public void setReward_desc_unit(String reward_desc_unit) {
            this.reward_desc_unit = reward_desc_unit;
        }

        public void setReward_type(String reward_type) {
            this.reward_type = reward_type;
        }

        public void setScene_type(String scene_type) {
            this.scene_type = scene_type;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setTask_name(String task_name) {
            this.task_name = task_name;
        }

        public void setTask_title(String task_title) {
            this.task_title = task_title;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_list(String user_list) {
            this.user_list = user_list;
        }
    }
}
