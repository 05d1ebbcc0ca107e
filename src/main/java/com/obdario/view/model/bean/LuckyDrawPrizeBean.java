package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class LuckyDrawPrizeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null until setList runs; an empty list and a null one are both passed through exactly as
         * given.
         */
        private List<ListData> list;

        public List<ListData> getList() {
            return list;
        }

        public void setList(List<ListData> list) {
            this.list = list;
        }
    }

    public static class ListData implements Serializable {

        private List<PrizeList> prize_list;
        /**
         * tag is a String with no fixed set of values here, so any branching on it happens in the
         * reader.
         */
        private String tag;
        private String issue;
        private String text_left;
        private String text_right;

        public List<PrizeList> getPrize_list() {
            return prize_list;
        }

        public String getIssue() {
            return issue;
        }

        public String getTag() {
            return tag;
        }

        public String getText_left() {
            return text_left;
        }

        public String getText_right() {
            return text_right;
        }

        public void setPrize_list(List<PrizeList> prize_list) {
            this.prize_list = prize_list;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText_left(String text_left) {
            this.text_left = text_left;
        }

        public void setText_right(String text_right) {
            this.text_right = text_right;
        }
    }

    /**
     * Importing both this class and LuckyDrawPrizeInfoBean.PrizeList by simple name in one file
     * does not compile; qualify one of them with its outer class.
     */
    public static class PrizeList implements Serializable {

        private String code;
        private String prize_level;
        /**
         * Each PrizeList repeats issue even though its ListData parent also has one, and nothing
         * here keeps the two equal.
         */
        private String issue;
        private String prize_name;
        private String level_name;
        private String userid;
        private String nickname;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getCode() {
            return code;
        }

        public String getIssue() {
            return issue;
        }

        public String getLevel_name() {
            return level_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrize_level() {
            return prize_level;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public String getUserid() {
            return userid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrize_level(String prize_level) {
            this.prize_level = prize_level;
        }

        public void setPrize_name(String prize_name) {
            this.prize_name = prize_name;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
