/*
 * Bundles one question, its list of answers, an id, a type and a free-text answer. It extends
 * ParserBase and is Serializable. The no-arg constructor keeps the defaults: empty strings, a null
 * question and an empty answer list. The four-argument constructor stores its arguments as given.
 */
package com.obdario.model.entity;

import com.obdario.model.net.parser.ParserBase;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionMessageEntity extends ParserBase implements Serializable {
    private static final long serialVersionUID = 1L;
    private String            qaid             = "";
    private String            type             = "";
    private QuestionEntity    question         = null;
    /**
     * The empty default list lets a no-arg instance be iterated at once. setAnswer or the
     * constructor can still put null here.
     */
    private ArrayList<AnswerEntity>   answer           = new ArrayList<AnswerEntity>();

    /**
     * Unlike the other strings, this starts as null. The constructor does not set it and toString
     * leaves it out.
     */
    private String  answerContent;

    public QuestionMessageEntity(String qaid, String type, QuestionEntity question, ArrayList<AnswerEntity> answer) {
        this.qaid = qaid;
        this.type = type;
        this.question = question;
        // The caller's list is stored by reference, so later changes to it show up here.
        this.answer = answer;
    }

    public QuestionMessageEntity() {

    }

    public ArrayList<AnswerEntity> getAnswer() {
        return answer;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public String getQaid() {
        return qaid;
    }

    public QuestionEntity getQuestion() {
        return question;
    }

    public String getType() {
        return type;
    }

    public void setAnswer(ArrayList<AnswerEntity> answer) {
        this.answer = answer;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setQaid(String qaid) {
        this.qaid = qaid;
    }

    public void setQuestion(QuestionEntity question) {
        this.question = question;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Nested output comes from QuestionEntity.toString and from each AnswerEntity's toString
        // through the list's own toString. A null question prints as "null".
        return "QuestionMessageEntity [qaid=" + qaid + ", type=" + type + ", question=" + question + ", answer="
                + answer + "]";
    }

}
