/*
 * Extends BaseBean with a DataBean payload describing one question and its answer context, plus
 * two sibling value types it references. DataBean links to a RightButtonBean through right_button
 * and to a ToAnswerBean through to_info. These two are static nested classes of the result, not of
 * DataBean, so code names them as CpAnswersDetailsResult.RightButtonBean and
 * CpAnswersDetailsResult.ToAnswerBean. All scalar values, ids and limits included, are Strings,
 * and each object or field left unset reads back as null.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CpAnswersDetailsResult extends BaseBean {


    /**
     * Null until set, and every getter beneath it may also return null, so callers check each
     * level before reading.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field is a String or a nested bean; none is computed from another, so a setter must be
     * called for every value that is needed.
     */
    public static class DataBean implements Serializable {

        private String question;
        private String gender;
        private String avatar;
        private String title;
        /**
         * Points to a RightButtonBean, a separate type from the RightButtonBean in
         * CpFromInviteResult even though both hold text and tag.
         */
        private RightButtonBean right_button;
        private String default_text;
        private String nickname;
        private String question_id;
        /**
         * Holds a nested ToAnswerBean with its own content, user fields and button values; null
         * when never set.
         */
        private ToAnswerBean to_info;
        private String answer_id;
        /**
         * Kept as text, so any numeric use needs parsing first; a null or non-numeric value makes
         * Integer.parseInt throw NumberFormatException.
         */
        private String text_max;
        private String daytime;
        private String cp_id;
        private String answer_comment_id;
        /**
         * The Gson annotation maps the JSON key content onto contentX, so the Java name differs
         * from the wire name. Renaming the field keeps the mapping, but removing the annotation
         * would leave contentX unfilled from content.
         */
        @SerializedName("content")
        private String contentX;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public RightButtonBean getRight_button() {
            return right_button;
        }

        public void setRight_button(RightButtonBean right_button) {
            this.right_button = right_button;
        }

        public String getDefault_text() {
            return default_text;
        }

        public void setDefault_text(String default_text) {
            this.default_text = default_text;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public ToAnswerBean getTo_info() {
            return to_info;
        }

        public void setTo_info(ToAnswerBean to_info) {
            this.to_info = to_info;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public String getText_max() {
            return text_max;
        }

        public void setText_max(String text_max) {
            this.text_max = text_max;
        }

        public String getDaytime() {
            return daytime;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }

        public String getCp_id() {
            return cp_id;
        }

        public void setCp_id(String cp_id) {
            this.cp_id = cp_id;
        }

        public String getAnswer_comment_id() {
            return answer_comment_id;
        }

        public void setAnswer_comment_id(String answer_comment_id) {
            this.answer_comment_id = answer_comment_id;
        }

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

    }


    /**
     * Two-field value type, text and tag, both kept as Strings with plain accessors.
     */
    public static class RightButtonBean implements Serializable {

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    public static class ToAnswerBean implements Serializable {

        /**
         * botton_tag and botton_text are spelled as the keys they bind to by field name; changing
         * the spelling changes which values get bound.
         */
        private String botton_tag;
        /**
         * Same mapping as in DataBean: the key content fills contentX.
         */
        @SerializedName("content")
        private String contentX;
        private String nickname;
        private String avatar;
        private String userid;
        private String botton_text;
        private String gender;
        private String tag;

        public String getBotton_tag() {
            return botton_tag;
        }

        public void setBotton_tag(String botton_tag) {
            this.botton_tag = botton_tag;
        }

        public String getContentX() {
            return contentX;
        }

        public void setContentX(String contentX) {
            this.contentX = contentX;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getBotton_text() {
            return botton_text;
        }

        public void setBotton_text(String botton_text) {
            this.botton_text = botton_text;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
