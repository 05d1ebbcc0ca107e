/*
 * A mutable, non-serializable pair of a text and an int count; the count reads 0 until it is set.
 */
package com.obdario.chat.model.bean;

public class TextCountBean {
    private String text;
    private int count;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
