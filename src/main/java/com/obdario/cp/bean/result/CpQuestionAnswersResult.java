/*
 * Holds the reply for the CP question-and-answer screen: the current question and its id, an
 * answer id, a list of CpQuestionAnswersBean answers, a day string, a title, change-question text
 * with a DialogButton popup, and a right button. Every member is a bare field with accessors, so
 * unset values are null and no ids are parsed. RightButton is this reply's own tag/text pair and
 * plays the role the ButtonBean classes play in sibling results.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.cp.bean.CpQuestionAnswersBean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 提问回答bean
 */
public class CpQuestionAnswersResult extends BaseBean {

    /**
     * Null until set, and callers must null-check before reading the question or answers.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Kept as a String, separate from question_id. Nothing here ties it to any entry in
         * answer_list.
         */
        private String answer_id;
        /**
         * May be null or empty. The setter stores the caller's list reference without copying.
         */
        private List<CpQuestionAnswersBean> answer_list;
        /**
         * A plain text value, held next to change_questions_pop. The popup's contents come from
         * the DialogButton type used by the chat package.
         */
        private String change_questions;
        private DialogButton change_questions_pop;
        private String daytime;
        private String question;
        private String question_id;
        /**
         * Uses this class's own RightButton type, so a ButtonBean from another result class can't
         * be assigned here.
         */
        private RightButton right_button;
        private String title;

        public String getAnswer_id() {
            return answer_id;
        }

        public List<CpQuestionAnswersBean> getAnswer_list() {
            return answer_list;
        }

        public String getChange_questions() {
            return change_questions;
        }

        public DialogButton getChange_questions_pop() {
            return change_questions_pop;
        }

        public String getDaytime() {
            return daytime;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public RightButton getRight_button() {
            return right_button;
        }

        public String getTitle() {
            return title;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public void setAnswer_list(List<CpQuestionAnswersBean> answer_list) {
            this.answer_list = answer_list;
        }

        public void setChange_questions(String change_questions) {
            this.change_questions = change_questions;
        }

        public void setChange_questions_pop(DialogButton change_questions_pop) {
            this.change_questions_pop = change_questions_pop;
        }

        public void setDaytime(String daytime) {
            this.daytime = daytime;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public void setRight_button(RightButton right_button) {
            this.right_button = right_button;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A tag/text pair with no behaviour, matching the shape of the ButtonBean classes in sibling
     * results.
     */
    public static class RightButton implements Serializable{
        private String tag;
        private String text;

        public String getTag() {
            return tag;
        }

        public String getText() {
            return text;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
