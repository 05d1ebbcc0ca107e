/*
 * Serializable holder for an answer record of three strings: answers, question id and time, each
 * with a plain getter and setter and no checks.
 */
package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * 答题埋点数据对象类
 */

public class AnswersDartBean implements Serializable {
    private String answers;
    private String questionId;
    private String time;

    public String getAnswers() {
        return answers;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getTime() {
        return time;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
