/*
 * Extends CommonTagBean with a data block describing a match between two users. The block holds
 * both avatars and tags, a score with its text and unit, a birthday with its text, an id and the
 * target user id. Every value is a String and is stored without checks. The nested DataBean is
 * static and Serializable, so it can exist apart from the outer bean.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

public class SameDayDoBean extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Static nested holder; an absent data block leaves the outer data field null.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String from_avatar;
        private String to_avatar;
        /**
         * from_tag and to_tag pair with from_avatar and to_avatar, one set for each side of the
         * match.
         */
        private String from_tag;
        private String to_tag;
        /**
         * The score, its text and its unit are three separate strings, so the score is not parsed
         * here and non-numeric text is kept as given.
         */
        private String score;
        private String score_text;
        private String score_unit;
        /**
         * The raw birthday and its display text are stored side by side; nothing here converts
         * between them.
         */
        private String birthday;
        private String birthday_text;
        /**
         * Target user id kept as text, separate from id, which identifies the record itself.
         */
        private String to_userid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public void setFrom_avatar(String from_avatar) {
            this.from_avatar = from_avatar;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public void setTo_avatar(String to_avatar) {
            this.to_avatar = to_avatar;
        }

        public String getFrom_tag() {
            return from_tag;
        }

        public void setFrom_tag(String from_tag) {
            this.from_tag = from_tag;
        }

        public String getTo_tag() {
            return to_tag;
        }

        public void setTo_tag(String to_tag) {
            this.to_tag = to_tag;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getScore_text() {
            return score_text;
        }

        public void setScore_text(String score_text) {
            this.score_text = score_text;
        }

        public String getScore_unit() {
            return score_unit;
        }

        public void setScore_unit(String score_unit) {
            this.score_unit = score_unit;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBirthday_text() {
            return birthday_text;
        }

        public void setBirthday_text(String birthday_text) {
            this.birthday_text = birthday_text;
        }

        public String getTo_userid() {
            return to_userid;
        }

        public void setTo_userid(String to_userid) {
            this.to_userid = to_userid;
        }
    }


}
