/*
 * Describes a two-button prompt: a message plus a label and a tag for each of a left and a right
 * button. All five strings have no default and stay null until set, so readers must handle a
 * missing button or tag. Each tag is held apart from its label, which lets a caller read what a
 * chosen button stands for without relying on its text.
 */
package com.obdario.dynamic.entity;

import java.io.Serializable;

public class DeleteButtonBean implements Serializable {

    private String content;
    private String left_button;
    /**
     * Paired with left_button; it stays null if only the label was set.
     */
    private String left_tag;
    private String right_button;
    /**
     * Paired with right_button, in the same way as left_tag.
     */
    private String right_tag;

    public String getContent() {
        return content;
    }

    public String getLeft_button() {
        return left_button;
    }

    public String getLeft_tag() {
        return left_tag;
    }

    public String getRight_button() {
        return right_button;
    }

    public String getRight_tag() {
        return right_tag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeft_button(String left_button) {
        this.left_button = left_button;
    }

    public void setLeft_tag(String left_tag) {
        this.left_tag = left_tag;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

    public void setRight_tag(String right_tag) {
        this.right_tag = right_tag;
    }

}
