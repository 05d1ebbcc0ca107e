/*
 * Holds the data of one interactive chat message: a type string, a question with its answer
 * options and answer, icons for the title, question and answer, a hint, a nested question detail
 * object and sticker image fields. All state is private and is reached only through plain getters
 * and setters with no checks, so every field except the boolean reads null until it is set. The
 * class implements Serializable with a fixed version id, so instances can be written out and read
 * back by Java serialization.
 */
package com.obdario.chat.entity;

import com.obdario.model.entity.QuestionMessageEntity;

import java.io.Serializable;
import java.util.List;

public class KitsInfoEntity implements Serializable {

    /**
     * Fixed serialization version id. If it changes, or the fields change incompatibly, instances
     * serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6024836606047776557L;

    /**
     * 用于区分消息是什么玩法
     */
    private String type;

    private String content;

    /**
     * 会话问题
     */
    private String title;

    /**
     * 会话问题的头标
     */
    private String icon_title;

    /**
     * 问题选项
     */
    private List<String> anlist;

    /**
     * 问题回答
     */
    private String answer;

    /**
     * 问题的标题
     */
    private String question;

    /**
     * 问题头标
     */
    private String icon_q;

    /**
     * 答案头标
     */
    private String icon_a;

    /**
     * 提示
     */
    private String hint;

    /**
     * 是否允许重复 答题
     */
    private boolean isTacitAnswerClick = true;

    /**
     * 问题详情
     */
    private QuestionMessageEntity questionMessageEntity;

    /**
     * 表情文件id
     */
    private String image_id;
    /**
     * 表情文件md5
     */
    private String image_md5;
    /**
     * 表情类型
     */
    private String image_type;

    //Get method
    public List<String> getAnlist() {
        // Returns the stored list itself, or null if setAnlist was never called; callers should
        // check for null before iterating.
        return anlist;
    }
    public String getAnswer() {
        return answer;
    }
    public String getContent() {
        return content;
    }
    public String getHint() {
        return hint;
    }
    public String getIcon_a() {
        return icon_a;
    }
    public String getIcon_q() {
        return icon_q;
    }
    public String getIcon_title() {
        return icon_title;
    }
    public String getImage_id() {
        return image_id;
    }
    public String getImage_md5() {
        return image_md5;
    }
    public String getImage_type() {
        return image_type;
    }
    public String getQuestion() {
        return question;
    }
    public QuestionMessageEntity getQuestionMessageEntity() {
        return questionMessageEntity;
    }
    public String getTitle() {
        return title;
    }
    public String getType() {
        return type;
    }

    /**
     * Starts as true from the field initializer, so an instance whose setter is never called
     * reports true, unlike every other field, which starts null.
     */
    public boolean isTacitAnswerClick(){
        return isTacitAnswerClick;
    }
    //Set method
    public void setAnlist(List<String> anlist) {
        // Keeps the caller's list reference without copying it, so later changes to that list show
        // through getAnlist.
        this.anlist = anlist;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setHint(String hint) {
        this.hint = hint;
    }
    public void setIcon_a(String icon_a) {
        this.icon_a = icon_a;
    }
    public void setIcon_q(String icon_q) {
        this.icon_q = icon_q;
    }
    public void setIcon_title(String icon_title) {
        this.icon_title = icon_title;
    }
    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
    public void setImage_md5(String image_md5) {
        this.image_md5 = image_md5;
    }
    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }
    public void setQuestion(String question) {
        this.question = question;
    }
    /**
     * Stores the reference as given, so this object and the caller share one QuestionMessageEntity
     * and edits to it show through getQuestionMessageEntity.
     */
    public void setQuestionMessageEntity(QuestionMessageEntity questionMessageEntity) {
        this.questionMessageEntity = questionMessageEntity;
    }
    /**
     * The setter name drops the "is" prefix that the field keeps, so together with
     * isTacitAnswerClick it forms the JavaBean boolean property tacitAnswerClick.
     */
    public void setTacitAnswerClick(boolean tacitAnswerClick) {
        isTacitAnswerClick = tacitAnswerClick;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setType(String type) {
        this.type = type;
    }
}
