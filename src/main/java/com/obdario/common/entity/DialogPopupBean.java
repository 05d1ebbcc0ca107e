/*
 * Texts for a two-button dialog: a title, body content and labels for the left and right buttons.
 * Fields are plain Strings with no defaults, and the bean holds no actions, so what each button
 * does is decided by the caller that shows the dialog.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class DialogPopupBean implements Serializable {
    private String content;
    private String left_button;
    private String right_button;
    private String title;

    public String getContent() {
        return content;
    }

    public String getLeft_button() {
        return left_button;
    }

    public String getRight_button() {
        return right_button;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeft_button(String left_button) {
        this.left_button = left_button;
    }

    public void setRight_button(String right_button) {
        this.right_button = right_button;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
