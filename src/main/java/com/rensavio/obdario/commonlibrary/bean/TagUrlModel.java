/*
 * Link tag found in text. The constructor sets the display text and url, while the raw html and
 * the index are filled in later by setters and stay null and 0 until then.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 文本中的链接标签：html 为原始标签，content 为显示文字，url 为链接，index 为显示文字在处理后文本中的位置。
 */
public class TagUrlModel implements Serializable {

    private String content;
    private String url;
    private String html;
    /**
     * The default 0 cannot be told apart from a real position at the start of the text, so set it
     * before the index is read.
     */
    private int index;

    public TagUrlModel(String content, String url) {
        this.content = content;
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
