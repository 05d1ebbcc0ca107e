/*
 * Holds one question with its answers as plain data: the question's id and text, a title line, a
 * day string and a list of AnswerListBean entries. Gson fills the fields by name, building one
 * AnswerListBean from each element of the answer_list array. Both classes are Serializable, so the
 * question and its answers can be passed as one object.
 */
package com.obdario.cp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 查看问题与回答信息
 */
public class CpQuestionAnswersHistoryBean implements Serializable {

    /**
     * question_id : 3
     * question : 什么样的相亲属于鬼图片相亲？
     * order_num_title : 答案消耗 1 个关注值
     */

    private String question_id;
    private String question;
    private String order_num_title;
    /**
     * Null when the JSON has no answer_list key; no getter here substitutes an empty list, so
     * callers check before iterating.
     */
    private List<AnswerListBean> answer_list;

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public String getDaytime() {
        return daytime;
    }

    /**
     * Declared after its getter, but field order does not affect Gson, which maps it from the
     * daytime key.
     */
    private String daytime;

    public String getOrder_num_title() {
        return order_num_title;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    public void setDaytime(String daytime) {
        this.daytime = daytime;
    }

    public void setOrder_num_title(String order_num_title) {
        this.order_num_title = order_num_title;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }


    /**
     * One answer inside answer_list; it has the same user and button fields as
     * CpQuestionAnswersBean plus answer_id and answer_comment_id, but it is a separate type, so a
     * value of one cannot be used where the other is expected.
     */
    public static class AnswerListBean implements Serializable {

        private String userid;
        private String gender;
        private String avatar;
        private String nickname;
        /**
         * Maps the JSON key content to contentX, as CpQuestionAnswersBean does.
         */
        @SerializedName("content")
        private String contentX;
        private String botton_text;
        private String tag;
        private String botton_tag;
        /**
         * Both ids are held as strings; Gson also accepts a JSON number here and stores its text,
         * and nothing here parses them back to numbers.
         */
        private String answer_id;
        private String answer_comment_id;

        public String getAnswer_comment_id() {
            return answer_comment_id;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getBotton_tag() {
            return botton_tag;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public String getContentX() {
            return contentX;
        }

        public String getGender() {
            return gender;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTag() {
            return tag;
        }

        public String getUserid() {
            return userid;
        }

        public void setAnswer_comment_id(String answer_comment_id) {
            this.answer_comment_id = answer_comment_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
